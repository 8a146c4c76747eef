/*
 * Pairs a plugin file with a state file and decides whether that pair is usable. loadState reads
 * the state file and takes a revision number and a version string from it. It keeps them only when
 * Md5Verifier accepts the version against the MD5 of the plugin file, and only then are the public
 * version and revision fields set. moveFiles relocates both files without changing which paths
 * this object refers to.
 */
package com.qq.e.comm.managers.plugin;

import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.Md5Verifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;

public class PluginState {
	public final File pluginFile;
	public final File stateFile;
	public String version;
	public int revision;

	public boolean loadState() {
		try {
			if (stateFile.exists() && pluginFile.exists()) {
				String customState = StringUtil.readAll(stateFile);
				// split treats the decoded separator as a regular expression. Any result other
				// than exactly two parts, such as a missing or repeated separator, leaves the
				// state unloaded.
				String[] customStates = customState.split(decode(0, 5, 8682));
				if (customStates.length == 2) {
					String version = customStates[1];
					// A non-numeric first part falls back to revision 0 instead of failing the
					// load.
					int revision = StringUtil.parseInteger(customStates[0], 0);
					Md5Verifier verifier = Md5Verifier.getInstance();
					File file = this.pluginFile;
					boolean isValid = file != null && file.exists() && verifier.verify(version, Md5Util.encode(file));
					// The fields are written only after verification passes, so a failed load
					// keeps whatever values they held before.
					if (isValid) {
						this.version = version;
						this.revision = revision;
						return true;
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including an unreadable state file, is logged and treated the same as
			// an invalid state.
			GDTLogger.d(decode(5, 36, 2802));
		}
		return false;
	}

	public PluginState(File pluginFile, File stateFile) {
		this.pluginFile = pluginFile;
		this.stateFile = stateFile;
	}

	public boolean moveFiles(File dstPluginFile, File dstStateFile) {
		boolean success = true;
		// Equal paths are skipped rather than renamed onto themselves. The state file moves only
		// if the plugin move succeeded; if that second move fails, the plugin stays at its new
		// path and false is returned. pluginFile and stateFile are final and keep the old paths.
		if (!dstPluginFile.equals(pluginFile)) {
			success = FileUtil.renameTo(pluginFile, dstPluginFile);
		}
		if (success && !dstStateFile.equals(stateFile)) {
			success = FileUtil.renameTo(stateFile, dstStateFile);
		}
		return success;
	}

	public String getVersion() {
		return version;
	}

	public int getRevision() {
		return revision;
	}

	// XOR-decodes characters [start, end) of the table with the given key
	private static String decode(int start, int end, int key) {
		char[] buf = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			buf[i] = (char)(encodedChars[start + i] ^ key);
		}
		return new String(buf);
	}

	private static short[] encodedChars = { 8649, 8649, 8649, 8649, 8649, 2743, 2698, 2705, 2711, 2690, 2694, 2715, 2717, 2716, 2770, 2693, 2714, 2715, 2718, 2711, 2770, 2705, 2714, 2711, 2705, 2713, 2715, 2716, 2709, 2770, 2690, 2718, 2695, 2709, 2715, 2716 };
}
