/*
 * Follows HTTP redirects for a download connection. Starting from an already answered request, it
 * reads the location header, closes the current connection, opens a new one to that location with
 * the caller's headers copied on, executes it, and repeats while the response code is a redirect.
 * It throws when a redirect carries no location or when the hop counter reaches the limit. It
 * hands the visited locations to the caller's list only when it finishes normally.
 */
package com.kwai.filedownloader.kwai;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP 重定向帮助类
 */
public class RedirectHelper {

    /**
     * 最大的重定向次数
     */
    private static final int MAX_REDIRECTS = 10;
    /**
     * Character table that decodeString slices to produce the header name and the log and error
     * format strings used below.
     */
    private static short[] encodedChars = {196,231,235,233,252,225,231,230,1062,1073,1072,1085,1062,1073,1079,1056,1140,1056,1083,1140,1137,1063,1140,1059,1085,1056,1084,1140,1137,1072,1144,1140,1137,1063,8796,8779,8778,8775,8796,8779,8781,8794,8718,8794,8769,8769,8718,8771,8783,8768,8791,8718,8794,8775,8771,8779,8797,8719,8718,8715,8797,7460,7475,7477,7475,7487,7456,7475,7542,7539,7474,7542,7550,7460,7475,7474,7487,7460,7475,7477,7458,7551,7542,7476,7459,7458,7542,7458,7486,7475,7542,7482,7481,7477,7479,7458,7487,7481,7480,7542,7487,7461,7542,7480,7459,7482,7482,7542,7457,7487,7458,7486,7542,7460,7475,7461,7462,7481,7480,7461,7475,7542,7437,7539,7461,7435};

    /**
     * Builds a string of length b - a from table entries a (inclusive) to b (exclusive), each
     * XORed with c and cast to a char; for example (0, 8, c) gives an 8-char string.
     */
    private static String decodeString(int a, int b, int c) {
        char[] tmp = new char[b - a];
        for (int i = 0; i < b - a; i++) {
            tmp[i] = (char) (encodedChars[a + i] ^ c);
        }
        return new String(tmp);
    }

    /**
     * 跟随重定向，直到响应码不再是重定向
     * @param header 请求Header
     * @param originalRequest 要处理的请求
     * @param allRedirectUrls 存储所有重定向后的URL
     * @return 处理完重定向后的请求结果
     */
    public static FileDownloadConnection followRedirects(Map<String, List<String>> header, FileDownloadConnection originalRequest, List<String> allRedirectUrls) throws IOException, IllegalAccessException {
        // Locations are gathered locally and copied into allRedirectUrls only at the end, so the
        // caller's list is left untouched when an exception is thrown.
        List<String> urlList = new ArrayList<>();
        FileDownloadConnection currentRequest = originalRequest;

        // The first code is read without calling execute, so the caller is expected to have
        // executed originalRequest already, just as each follow-up connection below is executed
        // before its code is read.
        int responseCode = originalRequest.getResponseCode();
        String kwaiLocation = currentRequest.getResponseHeaderField(decodeString(0,8,136));
        int redirectTime = 0;
        // A non-redirect code on the first response, such as 200 or 304, skips the loop and
        // returns originalRequest itself.
        while (isRedirectCode(responseCode)) {
            // A redirect code with no location cannot be followed, so the code and all response
            // headers are put into the exception message.
            if(kwaiLocation == null) {
                throw new IllegalAccessException(FileDownloadUtils.formatString(decodeString(61,126,7510), responseCode, currentRequest.getResponseHeaderFields()));
            }

            if (FileDownloadLog.NEED_LOG) {
                FileDownloadLog.d(RedirectHelper.class, decodeString(8,34,1108), kwaiLocation, responseCode, urlList);
            }
            // The previous connection is ended before the next one is created, so at most one
            // connection from this chain is open at a time.
            currentRequest.ending();
            // Each hop reuses the caller's original header map; headers from the redirect response
            // are not carried forward.
            currentRequest = createRequest(header, kwaiLocation);
            urlList.add(kwaiLocation);
            currentRequest.execute();
            responseCode = currentRequest.getResponseCode();
            kwaiLocation = currentRequest.getResponseHeaderField(decodeString(0,8,136));
            redirectTime++;
            // This check runs before the loop tests the new code, so the tenth hop throws even if
            // its response is final; at most nine hops can complete normally.
            if (redirectTime >= MAX_REDIRECTS) {
                throw new IllegalAccessException(FileDownloadUtils.formatString(decodeString(34,61,8750), urlList));
            }
        }
        // A null list is allowed and simply means the caller does not want the locations.
        if (allRedirectUrls != null) {
            allRedirectUrls.addAll(urlList);
        }
        return currentRequest;
    }

    /**
     * 生成一个新的连接，并添加请求Header
     * @param header 请求Header
     * @param url 请求URL
     * @return 新生成的请求
     * @throws IOException
     */
    public static FileDownloadConnection createRequest(Map<String, List<String>> header, String url) throws IOException {
        // Each value of a multi-valued header is added separately under the same key, and keys
        // with a null value list are skipped; the header map itself must not be null.
        FileDownloadConnection url1 = CustomComponentHolder.getImpl().createConnection(url);
        for (Map.Entry<String, List<String>> stringListEntry : header.entrySet()) {
            String key = stringListEntry.getKey();
            List<String> strings = stringListEntry.getValue();
            if (strings != null) {
                for (String value : strings) {
                    url1.addHeader(key, value);
                }
            }
        }
        return url1;
    }

    /**
     * 判断是否为重定向响应码
     * @param responseCode 需要判断的响应码
     * @return true-是，false-不是
     */
    public static boolean isRedirectCode(int responseCode) {
        // Only 300, 301, 302, 303, 307 and 308 count as redirects; 304 is not included, so a
        // not-modified response ends the redirect loop.
        return responseCode == 301 || responseCode == 302 || responseCode ==303
                || responseCode == 300 || responseCode == 307 || responseCode == 308;
    }
}
