/*
 * Turns any throwable from a network call into an ApiException with a code and a display message
 * decoded from the table. The checks run in order: a network-layer ApiException keeps its status
 * code, and a Retrofit HttpException gets a prefixed HTTP status, with the JSON error body read
 * only for status 400. Parse errors map to 1001, refused connections to 1002, timeouts to 1006,
 * SSL handshake failures to 1005, and everything else to 1000. A 400 body can also clear a stored
 * preferences file or show a toast. ErrorResumeFunction calls it through the Companion singleton.
 */
package app.vod.api.error;

import android.net.ParseException;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiExceptionHandler {
    /**
     * Stateless holder; every call goes through this one static instance.
     */
    public static final ApiExceptionHandler.Companion Companion = new ApiExceptionHandler.Companion();

    public static final class Companion {
        private static short[] encoded = {627, 2695, 2699, 2688, 2689, 5714, 5716, 5698, 5717, 5752, 5700, 5704, 5704, 5708,
                5710, 5698, 29838, 29981, 31490, 30035, 19921, 25867, 19375, 2137, 2119, 2131, 4560, 4553, 4565, 4564,
                4597, 4568, 4560, 4575, 4569, 4558, 4500, 4565, 4554, 4558, 4585, 4558, 4552, 4563, 4564, 4573, 4498,
                4504, 4567, 4553, 4573, 4504, 4499, -25649, 31866, 18697, -25315, -4300, -25649, 27189, 17462, -32267,
                -25619, 1689, 1688, 1688, 1691, 1682, 23324, 23185, -21613, 18408, -20140, -20574, -20508, 17311, 30987,
                -21217, -25944, 24335, -29723, -25944, 18520, -25524, 25441, 29614, -28334, -28764, 31763, 32158,
                -29540, 24807, -28985, 26292, -21648, 17667, -18550, -22148};

        /**
         * Reading or parsing a 400 error body can throw; those exceptions propagate to the caller
         * instead of being mapped.
         */
        public final ApiException toApiException(Throwable throwable) throws IOException, JSONException {
            if (throwable instanceof app.net.error.ApiException) {
                return new ApiException(throwable, ((app.net.error.ApiException)throwable).getStatusCode(), throwable.getMessage());
            } else if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException)throwable;
                // Only the 400 branch fills this, so every other status ends up with the fallback
                // message below.
                String message = "";
                if (httpException.code() == 400) {
                    Response response = httpException.response();
                    ResponseBody errorBody;
                    String errorString;
                    if (response != null && (errorBody = response.errorBody()) != null) {
                        errorString = errorBody.string();
                    } else {
                        errorString = null;
                    }

                    JSONObject jsonObject = new JSONObject(errorString);
                    // optInt yields 0 when the key is missing or not numeric, so such a body
                    // triggers neither the 403 nor the -10000 branch.
                    int code = jsonObject.optInt(decode(1, 5, 2788));
                    if (code == 403) {
                        // This compares the code inside the body, not the HTTP status. A body code
                        // of 403 wipes the named preferences store, and passing true commits the
                        // change synchronously.
                        SPUtils.getInstance(decode(5, 16, 5671)).clear(true);
                    }
                    if (code == -10000) {
                        String string = decode(16, 23, 4131);
                        Object[] args = new Object[0];
                        ToastUtils.showShort(string, args);
                    }
                    // optString returns an empty string when the key is absent, which the check
                    // below then replaces.
                    message = jsonObject.optString(decode(23, 26, 2100));
                }

                if (message == null || message.length() == 0) {
                    message = decode(53, 63, 4152);
                }

                String codePrefix = decode(63, 68, 1704);
                // Example: a 404 has no body read, so it gets the prefix plus "404" and the
                // entries 53–63 fallback. A 418 is not listed, so it gets the entries 68–74
                // message.
                switch (httpException.code()) {
                    case 400:
                    case 401:
                    case 403:
                    case 404:
                    case 408:
                    case 500:
                    case 502:
                    case 503:
                    case 504:
                        return new ApiException(throwable, codePrefix + httpException.code(), message);
                    default:
                        return new ApiException(throwable, codePrefix + httpException.code(), decode(68, 74, 9293));
                }
            } else if (!(throwable instanceof JsonParseException) && !(throwable instanceof JSONException) && !(throwable instanceof ParseException)) {
                if (throwable instanceof ConnectException) {
                    return new ApiException(throwable, 1002, decode(74, 78, 8250));
                } else if (!(throwable instanceof ConnectTimeoutException) && !(throwable instanceof SocketTimeoutException)) {
                    // ConnectTimeoutException and SocketTimeoutException both land on 1006 below.
                    // SSLHandshakeException gets 1005, and any other throwable, such as a plain
                    // IOException, falls to 1000.
                    return throwable instanceof SSLHandshakeException ? new ApiException(throwable, 1005, decode(78, 84, 4457)) : new ApiException(throwable, 1000, decode(84, 88, 1099));
                } else {
                    return new ApiException(throwable, 1006, decode(88, 94, 834));
                }
            } else {
                return new ApiException(throwable, 1001, decode(94, 98, 8851));
            }
        }

        public Companion() {
        }

        // Decodes an XOR-encoded segment of the table above.
        private static String decode(int start, int end, int key) {
            // Builds end − start chars by XORing each table entry with key; for example, decode(1,
            // 5, 2788) reads four entries.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }
    }
}
