/*
 * An unchecked exception that carries an integer status code and a non-null message, with Kotlin
 * data-class style accessors, copy methods, value equality and a text form. ResultMapper throws it
 * when a result's code is not 200, so subscribers receive it through onError.
 */
package app.net.error;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiException extends RuntimeException  {
    private static short[] ENCODED = {7163, 7148, 7148, 7153, 7148, 7123, 7163, 7149, 7149, 7167, 7161, 7163, 3508, 3491,
            3491, 3518, 3491, 3484, 3508, 3490, 3490, 3504, 3510, 3508, 17247, 17262, 17271, 17243, 17254, 17277, 17275,
            17262, 17258, 17271, 17265, 17264, 17206, 17275, 17260, 17260, 17265, 17260, 17245, 17265, 17274, 17275,
            17187, 17049, 17045, 17104, 17095, 17095, 17114, 17095, 17144, 17104, 17094, 17094, 17108, 17106, 17104,
            17032, 18548};

    /**
     * Both getStatusCode and component1 return this same value, and getErrorMessage and component2
     * likewise return message.
     */
    public final int code;
    @NotNull

    public final String message;


    public ApiException(int code, @NotNull String message) {
        super(message);
        // The Kotlin intrinsic rejects a null message before any field is set, although super has
        // already received it.
        Intrinsics.checkParameterIsNotNull(message, decode(0, 12, 7070));

        this.code = code;
        this.message = message;
    }

    public final int getStatusCode() {
        return this.code;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.message;
    }

    public final int component1() {
        return this.code;
    }

    @NotNull
    public final String component2() {
        return this.message;
    }

    @NotNull
    public final ApiException copy(int code, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, decode(12, 24, 3537));
        return new ApiException(code, message);
    }

    // Uses the receiver's values for the arguments whose bits are set in mask.
    public static ApiException copy(ApiException receiver, int code, String message, int mask, Object obj) {
        if ((mask & 1) != 0) {
            code = receiver.code;
        }

        if ((mask & 2) != 0) {
            message = receiver.message;
        }

        return receiver.copy(code, message);
    }


    @Override
    public boolean equals(@Nullable Object o) {
        // Two exceptions are equal when they are the same object or share both code and message;
        // causes and stack traces play no part.
        if (this != o) {
            if (o instanceof ApiException) {
                ApiException other = (ApiException)o;
                if (this.code == other.code && Intrinsics.areEqual(this.message, other.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is code times 31 plus the message hash, which matches equals so that equal
        // exceptions hash alike. For example, code 2 with message hash h gives 62 + h.
        int result = this.code;
        String message = this.message;
        result = result * 31 + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        // Places the code and the message between three fixed text pieces decoded from the slices
        // [24,47), [47,62) and [62,63) of ENCODED.
        return decode(24, 47, 17182) + this.code + decode(47, 62, 17077) + this.message + decode(62, 63, 18525);
    }

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
