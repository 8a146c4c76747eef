/*
 * Downloads a plugin, checks it and installs it at the paths given by PluginPaths. downloadPlugin
 * extracts a version number from the download location, drops versions below 1292, and submits a
 * high-priority GET. Its DownloadCallback streams the response body into a temp file while hashing
 * it. Only when Md5Verifier accepts that hash for the plugin name are an info file written and
 * both temp files renamed into place. The outcome then goes to PM through the listener.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.Md5Verifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginUpdater {
	/**
	 * Must stay above VERSION_PATTERN, because static initializers run top to bottom and the
	 * pattern is decoded from this table.
	 */
	private static short[] encodedChars = { 11633, 11637, 11567, 11571, 11562, 11576, 11574, 11569, 11523, 11633, 11579, 11578, 11559, 11634, 11639, 11523, 11579, 11636, 11638, 11523, 11633, 11573, 11582, 11565, 11633, 11637, 1112, 4587, 4586, 4584, 4589, 4586, 4577, 4516, 4596, 4584, 4593, 4579, 4589, 4586, 4516, 4594, 4577, 4598, 4599, 4589, 4587, 4586, 4516, 4589, 4599, 4516, 4599, 4585, 4581, 4584, 4584, 4577, 4598, 4516, 4592, 4588, 4581, 4586, 4516, 4581, 4599, 4599, 4577, 4592, 4516, 4596, 4584, 4593, 4579, 4589, 4586, 4516, 4594, 4577, 4598, 4599, 4589, 4587, 4586, 458, 8342, 8412, 8407, 8399, 8406, 8404, 8407, 8409, 8412, 8344, 8415, 8401, 8398, 8413, 8344, 8397, 8392, 4627, 4622, 4618, 4610, 4628, 4627, 4614, 4631, 4632, 4613, 4610, 4609, 4616, 4629, 4610, 4632, 4616, 4624, 4617, 4632, 4631, 4619, 4626, 4608, 4622, 4617, 4733 };
	public static final Pattern VERSION_PATTERN = Pattern.compile(decode(0, 26, 11615));
	public final Context context;
	/**
	 * The callback casts this to PM.PluginListener to reach its manager for PM notifications.
	 * While it is null, neither success nor failure is reported anywhere but the log.
	 */
	public FileUtils listener;
	public Executor executor;

	public PluginUpdater(Context context, Executor executor) {
		this.context = context.getApplicationContext();
		this.executor = executor;
	}

	public void setListener(FileUtils fileUtils) {
		this.listener = fileUtils;
	}

	public void downloadPlugin(String pluginName, String location) {
		if (StringUtil.isEmpty(pluginName) || StringUtil.isEmpty(location)) {
			return;
		}
		boolean check = true;
		Matcher matcher = VERSION_PATTERN.matcher(location);
		// Group 1 supplies the version when the whole location matches; otherwise a decoded
		// fallback string is parsed, and unparseable text yields 0. For example, a group 1 of 1300
		// passes the check below, while 1200 or a parse failure (0) is only logged.
		final int version = StringUtil.parseInteger(matcher.matches() ? matcher.group(1) : decode(26, 27, 1128), 0);
		if (version < 1292) {
			GDTLogger.i(decode(27, 85, 4484) + version + decode(85, 86, 486) + (1292) + decode(86, 103, 8376));
			check = false;
		}
		if (check) {
			GDTLogger.d(decode(103, 130, 4679) + (System.nanoTime()));
			// The callback carries the extracted version and the plugin name, and the executor is
			// passed along with the request.
			PlainRequest request = new PlainRequest(location, Request.Method.GET, null);
			NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, new DownloadCallback(pluginName,
					version), executor);
		}
	}

	public class DownloadCallback implements NetworkCallBack {
		public final String pluginName;
		public final int version;

		public DownloadCallback(String pluginName, int version) {
			this.pluginName = pluginName;
			this.version = version;
		}

		@Override
		public void onResponse(Request request, Response response) {
			// Any status other than 200 skips the download and is reported as an error that
			// includes the status code.
			if (response.getStatusCode() == 200) {
				boolean success = false;
				try {
					File pluginTempFile = PluginPaths.getTempPluginFile(context);
					File infoTempFile = PluginPaths.getTempInfoFile(context);
					// The file is hashed while it is being written, so the digest covers exactly
					// the bytes copied without a second read.
					String pluginFileMD5 = downloadAndHash(response, pluginTempFile);
					// Md5Verifier decides whether this hash is acceptable for the plugin name. A
					// rejected file is deleted and nothing is installed.
					if (Md5Verifier.getInstance().verify(pluginName, pluginFileMD5)) {
						boolean success1 = true;
						try {
							// The info file holds the version number, a separator and the plugin
							// name, in that order.
							StringUtil.writeTo(version + decodeMessage(102, 107, 8887) + pluginName, infoTempFile);
						} catch (IOException e) {
							success1 = false;
							GDTLogger.d(decodeMessage(107, 138, 9417));
						}
						// The && chain fixes the order: nothing is renamed if writing the info
						// file failed, and the info file is renamed only after the plugin file
						// moved. If the second rename fails, the new plugin is left in place
						// without its new info file.
						boolean fileMoved =
								success1 && FileUtil.renameTo(pluginTempFile, PluginPaths.getPluginFile(context))
										&& FileUtil.renameTo(infoTempFile, PluginPaths.getPluginInfoFile(context));
						success = fileMoved;
						GDTLogger.d(decodeMessage(138, 155, 12660) + (success));
						if (!success) {
							reportError(decodeMessage(138, 155, 12660) + (success));
						} else if (listener != null) {
							PM.onPluginDownloaded(((PM.PluginListener)listener).manager);
						}
					} else {
						pluginTempFile.delete();
						GDTLogger.d(String.format(decodeMessage(19, 70, 9605), pluginName, pluginFileMD5));
						reportError(String.format(decodeMessage(19, 70, 9605), pluginName, pluginFileMD5));
					}
				} catch (Throwable t) {
					// Anything thrown, including from the PM calls, is logged and reported. The
					// finally block then logs a timestamp and the plugin name on every path.
					GDTLogger.d(decodeMessage(155, 191, 8555));
					reportError(t.getMessage());
				} finally {
					GDTLogger.d(decodeMessage(75, 102, 4985) + (System.nanoTime()) + decodeMessage(70, 75, 12780) + pluginName);
				}
			} else {
				GDTLogger.d(decodeMessage(191, 245, 14753) + response.getStatusCode());
				reportError(decodeMessage(191, 245, 14753) + response.getStatusCode());
			}
		}

		@Override
		public void onException(Exception e) {
			GDTLogger.w(decodeMessage(11, 19, 3555), e);
			reportError(e.getMessage());
		}

		/**
		 * Returns the hex digest of everything copied, or null if the digest or any stream
		 * operation fails. In that case the partly written target file stays in place.
		 */
		private String downloadAndHash(Response response, File targetFile) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(decodeMessage(8, 11, 436));
				in = response.getStreamContent();
				out = new FileOutputStream(targetFile);
				byte[] buf = new byte[1024];
				int bytesRead;
				// Reads in 1024-byte chunks until read returns -1 or 0. Each chunk updates the
				// digest and is then written to the file.
				while ((bytesRead = in.read(buf)) > 0) {
					messageDigest.update(buf, 0, bytesRead);
					out.write(buf, 0, bytesRead);
				}
				// Both streams are closed before the digest is returned, so the file is complete
				// on disk. The finally block closes them again on every path.
				FileUtil.tryClose(in);
				FileUtil.tryClose(out);
				return Md5Util.byteArrayToHexString(messageDigest.digest());
			} catch (IOException | NoSuchAlgorithmException e) {
				GDTLogger.e(decodeMessage(0, 8, 4876), e);
			} finally {
				FileUtil.tryClose(in);
				FileUtil.tryClose(out);
			}
			return null;
		}

		private void reportError(String msg) {
			// With no listener set, errors are passed neither to PM nor to BaseDownloadService.
			if (listener != null) {
				PM.onPluginUpdateFailed(((PM.PluginListener)listener).manager);
				BaseDownloadService.reportError(new Exception(msg), msg);
			}
		}

		// XOR-decodes characters [start, end) of this callback's table with the given key
		private String decodeMessage(int start, int end, int key) {
			char[] buf = new char[end - start];
			for (int i = 0; i < end - start; i++) {
				buf[i] = (char)(messageChars[start + i] ^ key);
			}
			return new String(buf);
		}

		private final short[] messageChars = { 30200, 30396, 28894, 24058, 17142, 24764, 19470, 19764, 505, 496, 385, 27415, 26707, 28209, 17173, 23577, 32339, 21217, 21467, 9667, 9700, 9708, 9705, 9637, 9713, 9706, 9637, 9712, 9717, 9697, 9700, 9713, 9696, 9637, 9717, 9705, 9712, 9698, 9708, 9707, 9637, 9714, 9709, 9708, 9705, 9696, 9637, 9715, 9696, 9719, 9708, 9699, 9724, 9708, 9707, 9698, 9641, 9718, 9708, 9698, 9656, 9632, 9718, 9641, 9704, 9697, 9648, 9656, 9632, 9718, 12759, 12703, 12677, 12683, 12753, 4909, 4912, 4916, 4924, 4906, 4909, 4920, 4916, 4905, 4902, 4920, 4927, 4909, 4924, 4907, 4902, 4925, 4918, 4910, 4919, 4905, 4917, 4908, 4926, 4912, 4919, 4931, 8852, 8852, 8852, 8852, 8852, 9344, 9350, 9356, 9393, 9386, 9388, 9401, 9405, 9376, 9382, 9383, 9449, 9374, 9377, 9376, 9381, 9388, 9449, 9372, 9401, 9389, 9384, 9405, 9388, 9449, 9369, 9381, 9404, 9390, 9376, 9383, 12580, 12568, 12545, 12563, 12573, 12570, 12577, 12548, 12560, 12565, 12544, 12561, 12583, 12545, 12567, 12567, 12622, 8510, 8453, 8448, 8453, 8452, 8476, 8453, 8494, 8467, 8456, 8462, 8475, 8479, 8450, 8452, 8453, 8523, 8508, 8451, 8450, 8455, 8462, 8523, 8510, 8475, 8463, 8458, 8479, 8462, 8523, 8507, 8455, 8478, 8460, 8450, 8453, 14821, 14798, 14806, 14799, 14829, 14798, 14784, 14789, 14721, 14833, 14797, 14804, 14790, 14792, 14799, 14721, 14827, 14784, 14803, 14721, 14834, 14805, 14784, 14805, 14804, 14802, 14721, 14788, 14803, 14803, 14798, 14803, 14733, 14803, 14788, 14802, 14801, 14798, 14799, 14802, 14788, 14721, 14802, 14805, 14784, 14805, 14804, 14802, 14721, 14786, 14798, 14789, 14788, 14748 };
	}

	// XOR-decodes characters [start, end) of the table with the given key
	private static String decode(int start, int end, int key) {
		char[] buf = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			buf[i] = (char)(encodedChars[start + i] ^ key);
		}
		return new String(buf);
	}
}
