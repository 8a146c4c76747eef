/*
 * Carries the error of a failed episode request onto the main thread. LoadCallback.onError posts
 * an instance to the loader's main handler. run logs the code and message, clears the loader's
 * requesting flag, and reports the error to the loader's listener with the original fromTab value.
 */
package com.kwad.sdk.contentalliance.tube;

import com.kwad.sdk.core.log.Logger2;

public class ErrorRunnable implements Runnable {
	private static short[] stringData = {-26362, -26361, -26324, -26341, -26341, -26362, -26341, -26285, -23352, -23356, -23345,
			-23346, -23407, -23410, -23336, -23308, -23308, -23354, -23336, -23348, -23407, -23410, -23336, -22605,
			-22638, -22651, -22654, -22623, -22654, -22654, -22653, -22613, -22648, -22650, -22653, -22614, -22650,
			-22647, -22650, -22656, -22654, -22635};

	public final LoadCallback loadCallback;

	public final int errorCode;
	public final String msg;

	// Decodes an XOR-obfuscated string from stringData.
	private static String decodeString(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (stringData[start + index] ^ key);
		}
		return new String(chars);
	}

	public ErrorRunnable(LoadCallback loadCallback, int errorCode, String msg) {
		this.loadCallback = loadCallback;
		this.errorCode = errorCode;
		this.msg = msg;
	}

	@Override
	public void run() {
		// errorCode is formatted as an int and msg as a string within the decoded pattern.
		String inner = decodeString(0, 8, -26263) + String.format(decodeString(8, 23, -23381), errorCode, msg);
		Logger2.error(decodeString(23, 42, -22553), inner);
		// requesting is cleared before the listener is notified, so a requestEpisodes call made
		// from inside onError is sent.
		TubeAdLoader.getRequesting(loadCallback.tubeAdLoader).set(false);
		// failLoad reaches the listener only if it is still set; after release the listener is
		// null, so only the flag reset takes effect.
		TubeAdLoader.failLoad(loadCallback.tubeAdLoader, loadCallback.fromTab, errorCode, msg);
	}
}
