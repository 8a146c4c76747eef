/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and packs the status code
 * and body text into an HttpResult. postForm and postJson each build a body string and hand it to
 * post, which sets one of two decoded values for a request property depending on its isJson flag.
 * Both request paths catch every exception and pass it to setErrorResult, which stores an
 * ErrorCode's code and message instead, with timeouts kept apart from other failures. Request
 * methods, property names and the charset are stored as XOR-encoded shorts in encodedChars and
 * rebuilt by decodeString.
 */
package com.kwad.sdk.core.network.kwai;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.SdkBuildConfig;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ConnectionHelper;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.HeaderProvider;
import com.kwad.sdk.core.network.HttpResult;
import com.kwad.sdk.crash.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpUrlConnectionUtils {
    /**
     * Every literal string the class uses lives here; each caller names a half-open index range
     * plus an XOR key, so inserting or removing elements shifts every range after that point.
     */
    private static short[] encodedChars =
            {9858, 9885, 9857, 9862, 8991, 9011, 9010, 9000, 9017, 9010, 9000, 9073, 8968, 8997, 9004, 9017, 5755, 5738, 5738, 5750, 5747, 5753, 5755, 5742, 5747, 5749, 5748, 5685, 5744, 5737, 5749, 5748, 1495, 1478, 1478, 1498, 1503, 1493, 1495, 1474, 1503, 1497, 1496, 1433, 1486, 1435, 1473, 1473, 1473, 1435, 1488, 1497, 1476, 1499, 1435, 1475, 1476, 1498, 1491, 1496, 1493, 1497, 1490, 1491, 1490, 2363, 2333, 2315, 2332, 2371, 2351, 2313, 2315, 2304, 2330, 45, 7330, 4913, 4915, 4898, 8781, 8815, 8815, 8809, 8828, 8824, 6312, 6329, 6329, 6309, 6304, 6314, 6312, 6333, 6304, 6310, 6311, 6374, 6307, 6330, 6310, 6311, 8487, 8449, 8471, 8448, 8543, 8499, 8469, 8471, 8476, 8454, 8423, 8422, 8436, 8351, 8330};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The result length is end - start; if start were greater than end, creating this array
        // would throw NegativeArraySizeException.
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ key);
        }

        return new String(chars);
    }
    /**
     * Delegates with needData true, so the response body is always read.
     */
    public static HttpResult get(String url, Map<String, String> headers) {
        return get(url, headers, true);
    }

    /**
     * Request properties are set before connect(), the body is written after it, and the response
     * body is read only for status 200; any other status leaves data at HttpResult's initial
     * value.
     */
    public static HttpResult post(String url, Map<String, String> headers, String postBody, boolean isJson) {
        HttpResult ret = new HttpResult();
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();

            // The settings below are applied after this call, so they take effect over any
            // matching ones it set.
            ConnectionHelper.setup(conn);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(decodeString(0, 4, 9938));
            conn.setRequestProperty(decodeString(4, 16, 9052),
                    isJson ? decodeString(16, 32, 5658) : decodeString(32, 65, 1462));
            conn.setRequestProperty(decodeString(65, 75, 2414), HeaderProvider.getHeaderValue());
            // Caller headers come after the fixed properties, and setRequestProperty replaces an
            // existing value, so a caller header with the same name wins here.
            applyHeaders(conn, headers);
            // A 5 s connect or read timeout surfaces as SocketTimeoutException, which
            // setErrorResult maps to NETWORK_TIMEOUT.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.connect();

            // A null or empty body skips the output stream entirely; getBytes uses the platform
            // default charset.
            if (!TextUtils.isEmpty(postBody)) {
                os = conn.getOutputStream();
                os.write(postBody.getBytes());
                os.flush();
            }

            ret.code = conn.getResponseCode();
            // A status such as 201 or 204 is treated like an error status here: code is kept but
            // no body is read.
            if (ret.code == HttpURLConnection.HTTP_OK) {
                ret.data = readStream(conn.getInputStream());
            }
        } catch (Exception ex) {
            // Any failure, including a malformed URL, replaces code and data with an ErrorCode
            // pair.
            setErrorResult(ret, ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            StreamUtils.closeQuietly(os);
        }
        return ret;
    }

    /**
     * Keys are appended as given and values are URL-encoded, each pair joined by one decoded
     * character and followed by another. A null map gives a null body and an empty map gives "",
     * and post sends no body for either.
     */
    public static HttpResult postForm(String url, Map<String, String> headers, Map<String, String> forms) {
        String postBody = null;
        if (forms != null) {
            StringBuilder temp = new StringBuilder();
            for (Map.Entry<String, String> entry : forms.entrySet()) {
                String value = urlEncode(entry.getValue());
                temp.append(entry.getKey())
                        .append(decodeString(75, 76, 16))
                        .append(value)
                        .append(decodeString(76, 77, 7300));
            }
            // drop the trailing separator
            postBody = temp.length() > 0 ? temp.substring(0, temp.length() - 1) : "";
        }
        // The form body is sent with isJson false.
        return post(url, headers, postBody, false);
    }

    /**
     * A null json still goes through post with isJson true, but no body is written.
     */
    public static HttpResult postJson(String url, Map<String, String> headers, JSONObject json) {
        String postBody = null;
        if (json != null) {
            postBody = json.toString();
        }
        return post(url, headers, postBody, true);
    }

    /**
     * Unlike post, caller headers are applied before the fixed properties here, so a fixed
     * property overrides a same-named caller header. The body is read for any status; for 400 or
     * above getInputStream throws, so the catch replaces the stored code with NETWORK_ERROR.
     */
    public static HttpResult get(String url, Map<String, String> headers, boolean needData) {
        HttpResult ret = new HttpResult();
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();

            ConnectionHelper.setup(conn);
            applyHeaders(conn, headers);
            conn.setRequestMethod(decodeString(77, 80, 4982));
            conn.setRequestProperty(decodeString(80, 86, 8716),
                    decodeString(86, 102, 6345));
            conn.setRequestProperty(decodeString(102, 112, 8562), HeaderProvider.getHeaderValue());

            ret.code = conn.getResponseCode();

            StringBuilder result = new StringBuilder();
            // With needData false, data ends up as the empty string.
            if (needData) {
                is = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                // Bytes are decoded with the platform default charset.
                result.append(new String(bytes.toByteArray()));
            }

            ret.data = result.toString();
        } catch (Exception ex) {
            setErrorResult(ret, ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            StreamUtils.closeQuietly(is);
        }
        return ret;
    }

    /**
     * Closes the stream it is given. It returns null if reading fails, after logging the stack
     * trace.
     */
    public static String readStream(InputStream stream) {
        ByteArrayOutputStream outSteam = null;
        try {
            outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = stream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            return new String(outSteam.toByteArray());
        } catch (IOException io) {
            Logger2.printStackTrace(io);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException io) {
                    Logger2.printStackTrace(io);
                }
            }
            if (outSteam != null) {
                try {
                    outSteam.close();
                } catch (IOException io) {
                    Logger2.printStackTrace(io);
                }
            }
        }
        return null;
    }

    /**
     * Null or empty input returns ""; the charset name comes from encodedChars.
     */
    public static String urlEncode(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        try {
            return URLEncoder.encode(src, decodeString(112, 117, 8370));
        } catch (UnsupportedEncodingException ex) {
            Logger2.logError(ex);
            return "";
        }
    }

    /**
     * Overwrites both code and data on the result; the stack trace is printed only in debug
     * builds.
     */
    public static void setErrorResult(@NonNull HttpResult result, Exception ex) {
        ErrorCode error;
        if (ex instanceof SocketTimeoutException) {
            error = ErrorCode.NETWORK_TIMEOUT;
        } else {
            error = ErrorCode.NETWORK_ERROR;
        }
        result.code = error.errorCode;
        result.data = error.msg;

        if (SdkBuildConfig.isDebug) {
            Logger2.printStackTrace(ex);
        }
    }

    /**
     * Does nothing if either argument is null; for repeated names the last setRequestProperty call
     * wins.
     */
    public static void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null && conn != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

}
