/*
 * Exception holding a string code and a display message beside the wrapped cause. The int
 * constructor turns codes into strings, so 1002 is stored as "1002". The fields are public and
 * have setters, so both can change after construction. toString prints the code and message in
 * brackets, joined by a two-character separator from the encoded table.
 */
package app.vod.api.error;

public final class ApiException extends Exception {
    private static short[] encoded = {4659, 4655, 4661, 4648, 4656, 4646, 4645, 4651, 4642, 9077, 9065, 9075, 9070, 9078,
            9056, 9059, 9069, 9060, 8005, 8018, 8018, 8015, 8018, 8035, 8015, 8004, 8005, 552, 575, 575, 546, 575, 526,
            546, 553, 552, 9592, 9583, 9583, 9586, 9583, 9552, 9592, 9582, 9582, 9596, 9594, 9592, 20577, 20589};
    public String code;
    /**
     * Kept apart from Throwable's own message; getMessage is not overridden, so super(cause) makes
     * it return the cause's toString.
     */
    public String message;

    public final String getCode() {
        return this.code;
    }

    public final String getErrorMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The separator comes from entries 48–49 XORed with 20557.
        return "[" + this.code + decode(48, 50, 20557) + this.message + "]";
    }

    public ApiException(Throwable cause, String code, String message) {
        super(cause);
        this.code = code;
        this.message = message;
    }

    public ApiException(Throwable cause, int code, String message) {
        this(cause, String.valueOf(code), message);
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    // Decodes an XOR-encoded segment of the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
