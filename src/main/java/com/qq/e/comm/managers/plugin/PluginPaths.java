/*
 * Resolves the fixed file locations used for plugin management, all inside application-private
 * directories obtained through Context.getDir, which creates the directory if it does not exist.
 * Two directory names are built once, at class load, from decoded strings passed through
 * SystemUtil.buildNewPathByProcessName. Every file getter places its own decoded file name under
 * the plugin directory. getBaseDir returns the second directory itself.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.util.SystemUtil;

import java.io.File;

public class PluginPaths {
	/**
	 * Static initializers run in textual order, so this table must stay above the two name fields;
	 * moved below them, decode would read a null array during class loading.
	 */
	private static short[] encodedChars = { 4328, 4306, 4348, 4348, 4306, 4334, 4322, 4320, 4306, 4349, 4321, 4344, 4330, 4324, 4323, 1424, 1450, 1412, 1412, 1450, 1430, 1434, 1432, 1450, 1425, 1424, 1421, 3049, 3052, 3064, 3069, 3048, 3065, 3011, 3056, 3071, 7951, 7948, 7964, 7991, 7960, 7940, 7965, 7951, 7937, 7942, 8006, 7942, 7949, 7952, 7964, 8868, 8871, 8887, 8860, 8883, 8879, 8886, 8868, 8874, 8877, 8941, 8877, 8870, 8891, 8887, 8941, 8880, 8874, 8868, 3056, 3059, 3043, 3016, 3047, 3067, 3042, 3056, 3070, 3065, 3001, 3069, 3062, 3045, 6230, 6229, 6213, 6254, 6209, 6237, 6212, 6230, 6232, 6239, 6175, 6235, 6224, 6211, 6175, 6210, 6232, 6230, 7258, 7257, 7241, 7266, 7245, 7249, 7240, 7258, 7252, 7251, 7187, 7241, 7248, 7245, 3274, 3273, 3289, 3314, 3293, 3265, 3288, 3274, 3268, 3267, 3203, 3289, 3264, 3293, 3203, 3294, 3268, 3274 };
	/**
	 * Computed once per class load. The plugin, info, backup and temp getters all resolve under
	 * this one directory, so renames between those files stay within a single directory.
	 */
	public static String pluginDirName = SystemUtil.buildNewPathByProcessName(decode(0, 15, 4237));
	public static String baseDirName = SystemUtil.buildNewPathByProcessName(decode(15, 27, 1525));

	public static File getPluginDirFile(Context context) {
		// Each call asks getDir again, so the directory is recreated if it was deleted between
		// calls.
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(27, 36, 2972));
	}

	public static File getPluginFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(36, 51, 8040));
	}

	public static File getPluginInfoFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(51, 70, 8899));
	}

	public static File getBackupInfoFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(70, 84, 2967));
	}

	public static File getBackupPluginFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(84, 102, 6193));
	}

	public static File getTempPluginFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(102, 116, 7229));
	}

	public static File getTempInfoFile(Context context) {
		return new File(context.getDir(pluginDirName, Context.MODE_PRIVATE), decode(116, 134, 3245));
	}

	public static File getBaseDir(Context context) {
		return context.getDir(baseDirName, Context.MODE_PRIVATE);
	}

	// XOR-decodes characters [start, end) of the table with the given key
	private static String decode(int start, int end, int key) {
		// Produces end - start characters, so decode(0, 15, ...) yields a 15-character name. start
		// must not exceed end, and end must lie within the table, or this throws during class
		// loading or on the getter call.
		char[] buf = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			buf[i] = (char)(encodedChars[start + i] ^ key);
		}
		return new String(buf);
	}

}
