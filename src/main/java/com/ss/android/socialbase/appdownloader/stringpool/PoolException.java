/*
 * Checked exception for string-pool errors. Its message is built from an optional message, an
 * optional ErrorInfo target name wrapped in decoded text, and an optional cause. Error code and
 * position are copied from the ErrorInfo when one is given. The cause is kept in a public field,
 * and printStackTrace prints it after this exception's message.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

public class PoolException extends Exception {
    private static short[] encodedStrings = new short[] {6468,7136,7096,7079,7099,7073,7100,7073,7079,7078,7154,7166,7159,1583,1581,1593,1599,1577,1576,1644,1582,1589,1654,1644,27104,27131,27061,27070,27048,27055,27070,27071,27131,27070,27043,27064,27070,27051,27055,27058,27060,27061,27131,27058,27048,27105};
    // Decodes the characters in [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Stays -1 when no ErrorInfo is supplied, as does position.
     */
    public int errorCode = -1;
    public int position = -1;
    /**
     * Kept separately because the super call passes only the message, so Throwable.getCause() does
     * not report this value.
     */
    public Throwable cause;
    public PoolException(String message, ErrorInfo errorInfo, Throwable cause) {
        // Each of the three parts is dropped when its input is null, so with all three null the
        // message is empty.
        super((message == null ? "" : message + decode(0, 1, 6500))  + (errorInfo == null ? "" : decode(1, 11, 7112) + errorInfo.getTargetName() + decode(11, 13, 7127)) + (cause != null ? decode(13, 24, 1612) + cause : ""));
        if (errorInfo != null) {
            errorCode = errorInfo.getErrorCode();
            position = errorInfo.getPosition();
        }
        this.cause = cause;
    }

	@Override public void printStackTrace() {
	    if (cause == null) {          // No nested exception.
	        super.printStackTrace();
	    }
	    else {                        // Print this and the nested exception's stack trace.
	        synchronized (System.err) {  // Guard against other threads.
	        	// This branch prints only this exception's message and a decoded suffix, not its
	        	// own frames, followed by the cause's full trace.
	        	System.err.println(super.getMessage() + decode(24, 46, 27099));
	        	cause.printStackTrace();
	        }
	    }
	}
}
