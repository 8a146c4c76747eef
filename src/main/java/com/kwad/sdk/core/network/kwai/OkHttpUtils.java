/*
 * Does the same HttpResult-returning GET, form POST and JSON POST work through OkHttp, using one
 * shared static client. Each request adds a fixed decoded header carrying HeaderProvider's value,
 * then caller headers, then any body, and runs synchronously on the calling thread. readResponse
 * turns the body into text, unzipping it when a decoded response header holds a matching decoded
 * value. Any exception becomes an ErrorCode pair through setErrorResult, with timeouts told apart
 * from other errors.
 */
package com.kwad.sdk.core.network.kwai;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.SdkBuildConfig;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.HeaderProvider;
import com.kwad.sdk.core.network.HttpResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtils {

    /**
     * Public and mutable; readResponse uses it to decode the body bytes.
     */
    public static String defaultCharset = "UTF-8";

    /**
     * Shared by every request through getClient. Because the spec list holds only MODERN_TLS,
     * plain http URLs fail with an exception, which ends up as NETWORK_ERROR.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(6000, TimeUnit.MILLISECONDS)
            .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
            .build();

    /**
     * Holds every literal string the class uses; callers pick index ranges and XOR keys, so
     * editing the array shifts all later ranges.
     */
    private static short[] encodedChars =
            {7480, 7454, 7432, 7455, 7488, 7468, 7434, 7432, 7427, 7449, 4248, 4286, 4264, 4287, 4320, 4236, 4266, 4264, 4259, 4281, 8428, 8394, 8412, 8395, 8340, 8440, 8414, 8412, 8407, 8397, 2856, 2857, 2875, 2896, 2885, 9793, 9837, 9836, 9846, 9831, 9836, 9846, 9775, 9799, 9836, 9825, 9837, 9830, 9835, 9836, 9829, 6876, 6849, 6866, 6859, 6602, 6619, 6619, 6599, 6594, 6600, 6602, 6623, 6594, 6596, 6597, 6532, 6593, 6616, 6596, 6597, 6544, 6539, 6600, 6595, 6602, 6617, 6616, 6606, 6623, 6550, 6622, 6623, 6605, 6534, 6547};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // Length is end - start; each character is the array element XOR key.
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encodedChars[start + i] ^ key);
        }

        return new String(chars);
    }
    public static HttpResult get(String url, @Nullable Map<String, String> headers) {
        return get(url, headers, true);
    }

    /**
     * A null or empty form sets no body, so the builder keeps its default GET method. The body is
     * read for every status, since OkHttp does not throw on error codes.
     */
    public static HttpResult postForm(String url, Map<String, String> headers, Map<String, String> form) {
        HttpResult ret = new HttpResult();
        try {
            Request.Builder request = new Request.Builder().url(url);
            // The fixed header goes first; applyHeaders removes a same-named header before
            // re-adding it, so a caller value replaces this one.
            request.addHeader(decodeString(0, 10, 7533), HeaderProvider.getHeaderValue());
            applyHeaders(request, headers);
            setFormBody(request, form);
            Call call = getClient().newCall(request.build());
            Response resp = call.execute();
            ret.code = resp.code();
            ret.data = readResponse(resp);
        } catch (Exception ex) {
            setErrorResult(ret, ex);
        }
        return ret;
    }

    /**
     * A null json throws NullPointerException inside setJsonBody, and that is reported as
     * NETWORK_ERROR.
     */
    public static HttpResult postJson(String url, Map<String, String> headers, JSONObject json) {
        HttpResult ret = new HttpResult();
        try {
            Request.Builder request = new Request.Builder().url(url);
            request.addHeader(decodeString(10, 20, 4301), HeaderProvider.getHeaderValue());
            applyHeaders(request, headers);
            setJsonBody(request, json);
            Call call = getClient().newCall(request.build());
            Response resp = call.execute();
            ret.code = resp.code();
            ret.data = readResponse(resp);
        } catch (Exception ex) {
            setErrorResult(ret, ex);
        }
        return ret;
    }

    /**
     * With needData false, data is "" and the body is closed here, because readResponse, which
     * would otherwise close it, is skipped.
     */
    public static HttpResult get(String url, @Nullable Map<String, String> headers, boolean needData) {
        HttpResult ret = new HttpResult();
        try {
            Request.Builder request = new Request.Builder().url(url);
            request.addHeader(decodeString(20, 30, 8377), HeaderProvider.getHeaderValue());
            applyHeaders(request, headers);
            Call call = getClient().newCall(request.build());
            Response resp = call.execute();
            ret.code = resp.code();
            ret.data = needData ? readResponse(resp) : "";
            if (!needData) {
                resp.body().close();
            }
        } catch (Exception ex) {
            setErrorResult(ret, ex);
        }
        return ret;
    }

    public static String urlEncode(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            // Null or empty input returns ""; the charset name is decoded from encodedChars.
            return URLEncoder.encode(src, decodeString(30, 35, 2941));
        } catch (UnsupportedEncodingException ex) {
            Logger2.logError(ex);
            return "";
        }
    }

    /**
     * IOException propagates to the caller, where it is caught. Lines are joined with no
     * separator, so "a\nb" becomes "ab"; the reader buffer holds only 8 characters.
     */
    public static String readResponse(Response response) throws IOException {
        StringBuilder ret = new StringBuilder();
        GZIPInputStream gzipInputStream = null;
        InputStream is = null;
        try {
            is = response.body().byteStream();
            boolean isGzip = false;
            List<String> contentEncoding = response.headers(decodeString(35, 51, 9730));
            if (contentEncoding != null) {
                for (String value : contentEncoding) {
                    // The comparison ignores case, and the first match ends the scan.
                    if (decodeString(51, 55, 6843).equalsIgnoreCase(value)) {
                        isGzip = true;
                        break;
                    }
                }
            }

            InputStream inputStream = is;
            if (isGzip) {
                gzipInputStream = new GZIPInputStream(is);
                inputStream = gzipInputStream;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, defaultCharset), 8);
            String line = "";
            while ((line = reader.readLine()) != null) {
                ret.append(line);
            }
        } finally {
            // Closing the gzip stream also closes the wrapped stream, which is then closed again
            // below.
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return ret.toString();
    }

    /**
     * Always returns the same static client.
     */
    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Overwrites both fields on the result; the stack trace is printed only in debug builds.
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
     * Null or empty maps and null entries are skipped. Removing before adding leaves one value per
     * name, and an entry that addHeader rejects, such as one with a null value, is dropped
     * silently.
     */
    public static void applyHeaders(Request.Builder request, @Nullable Map<String, String> headers) {
        if (request != null && headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry == null) {
                    continue;
                }
                try {
                    request.removeHeader(entry.getKey());
                    request.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void setJsonBody(Request.Builder request, JSONObject json) {
        // The media type is parsed from a decoded range, and the JSON text becomes the POST body.
        RequestBody body = RequestBody.create(MediaType.parse(decodeString(55, 86, 6571)), json.toString());
        request.post(body);
    }

    /**
     * Values are URL-encoded here and then added with addEncoded, so they are not encoded twice,
     * while keys pass through as given. If every entry is skipped, an empty form body is still
     * built and posted.
     */
    public static void setFormBody(Request.Builder request, Map<String, String> form) {
        FormBody formBody = null;
        if (form != null && !form.isEmpty()) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (entry == null) {
                    continue;
                }
                try {
                    body.addEncoded(entry.getKey(), urlEncode(entry.getValue()));
                } catch (Exception ex) {
                }
            }
            formBody = body.build();
        }
        if (request != null && formBody != null) {
            request.post(formBody);
        }
    }

}
