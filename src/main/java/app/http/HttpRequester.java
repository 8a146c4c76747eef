/*
 * Sends HTTP POST, GET and multipart upload requests on a background thread, and loads bitmaps
 * synchronously on the caller's thread. The asynchronous methods share one flow: record a start
 * time, reject an empty URL or a missing network at once, then open a connection on a worker
 * thread. A 301 or 302 is followed by calling the same method again with the header value read
 * into Location. Every outcome goes through postResult, which hands the result and callback to a
 * main-looper handler and reports timing. The redirect counter is held on the instance, so
 * concurrent requests on one HttpRequester share it.
 */
package app.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.youxiao.ssp.base.listener.RequestCallback;

import app.device.AppUtils;
import app.device.Logger2;
import app.device.NetworkUtil;
import app.config.ConstKeys;
import app.config.FieldNames;
import app.core.SdkManager;
import app.report.ReportTimer;
import app.codec.Base64Util;
import app.codec.ConstantDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequester {

    // masked string table, read through unmask()
    private static short[] encoded = {9319, 9341, 9318, 9341, 9315, 5629, 8163, 8851, 8838, 8838, 7443, 7443, 4916,
            4904, 4904, 4908, 4966, 3434, 3446, 3446, 3442, 3384, 3373, 3373, 2142, 2173, 2161, 2163, 2150, 2171, 2173,
            2172};

    /**
     * Built on the main Looper, so messages sent from worker threads in postResult are handled on
     * the main thread; the callbacks run there, not on the network thread.
     */
    public final ResponseHandler handler = new ResponseHandler(Looper.getMainLooper());
    /**
     * Not used by the requests on this instance; each request opens its own local connection.
     */
    public HttpURLConnection connection;
    /**
     * Only the int constructor creates this; with the no-arg constructor it stays null and every
     * timing and report step is skipped.
     */
    public ReportTimer stats;
    /**
     * Shared by every request made through this instance and reset whenever a result is posted or
     * a bitmap load ends. Once five redirects have been followed in a chain, a further 301 or 302 fails.
     */
    public int redirectCount = 0;

    /**
     * Leaves stats null, so requests made through this instance record no start time, end time or
     * report.
     */
    public HttpRequester() {

    }

    /**
     * The type is stored on a new ReportTimer before any request, so every later start, status and
     * report on this instance carries it.
     */
    public HttpRequester(int type) {
        stats = new ReportTimer();
        stats.setType(type);

    }

    /**
     * Returns "" for null or empty input. If the URL lacks the first masked token, one of two
     * masked prefixes is prepended, chosen by whether the URL contains the second token; otherwise
     * the URL is returned unchanged.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (!url.contains(unmask(7, 10, 8873))) {
            if (url.contains(unmask(10, 12, 7484))) {
                return unmask(12, 17, 4956) + url;
            }
            return unmask(17, 24, 3330) + url;
        }

        return url;
    }

    /**
     * The signature is built from the key and the SHA-1 hex of body followed by that key, so the
     * server-side check depends on the exact bytes of body. postRequest passes the Base64-encoded
     * body here, not the raw one. The signature is joined with one of two masked strings,
     * depending on whether the normalized URL already contains the first one.
     */
    public static String buildSignedUrl(String url, String body) {
        String u = normalizeUrl(url);
        String key = unmask(0, 5, 9299);
        String sign = String.format(Locale.CHINA, ConstantDecoder.decode(FieldNames.SIGN_QUERY_FORMAT), key, AppUtils.sha1Hex(body + key));
        String separator = unmask(5, 6, 5570);
        if (u.contains(separator)) return u + unmask(6, 7, 8133) + sign;
        return u + separator + sign;
    }

    /**
     * Same as postWithOption with the device-id headers switched on; whether the body is encoded
     * and signed still depends on the stored flag.
     */
    public void postEncrypted(String url, String body, RequestCallback callback) {
        postWithOption(url, body, true, callback);
    }

    /**
     * Sends the body as is, with no encoding, signing or device-id headers, whatever the stored
     * flag holds.
     */
    public void post(String url, String body, RequestCallback callback) {
        postRequest(url, body, false, false, callback);
    }

    /**
     * The encode-and-sign flag is read from AppUtils.getStoredFlag() on every call, including the
     * calls made when a redirect is followed.
     */
    public void postWithOption(String url, String body, boolean isDeviceId, RequestCallback callback) {
        postRequest(url, body, AppUtils.getStoredFlag(), isDeviceId, callback);
    }

    /**
     * The validation failures below post their result on the caller's thread before returning.
     * Only the network work runs on the background thread, and its result also arrives through
     * postResult.
     */
    public void postRequest(final String url, final String body, final boolean flag, final boolean isDeviceId, final RequestCallback callback) {
        if (null != stats) {
            stats.setStartTime(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(url)) {
            String empty_url = ConstantDecoder.decode(FieldNames.EMPTY_URL);
            postResult(0, empty_url, callback);
            Logger2.logError(empty_url);
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            String network = ConstantDecoder.decode(FieldNames.NETWORK_UNAVAILABLE);
            postResult(0, network, callback);
            Logger2.logError(network);
            return;
        }
        // All connection work runs here, off the calling thread; the method returns before any
        // request is sent.
        ScreenUtil.runInBackground(new Runnable() {
            // Separate from the class-level table. Inside this Runnable, unmask and encoded
            // resolve to these inner members, so the index ranges below refer to this array.
            private short[] encoded = {-25348, -25392, -25391, -25397, -25382, -25391, -25397, -25454, -25365, -25402,
                    -25393, -25382, -25935, -25952, -25952, -25924, -25927, -25933, -25935, -25948, -25927, -25921,
                    -25922, -25857, -25926, -25949, -25921, -25922, -16903, -16929, -16951, -16930, -17023, -16915,
                    -16949, -16951, -16958, -16936, -17819, -17904, -17809, -17832, -17844, -17848, -17832, -17842,
                    -17847, -17832, -17831, -17904, -17814, -17836, -17847, -17835, -23948, -23977, -23973, -23975,
                    -23988, -23983, -23977, -23978};

            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream output = null;
                try {

                    // With flag set, the body is Base64-encoded, and that encoded text is used for
                    // the URL signature, the sign header and the bytes sent.
                    String args = flag ? Base64Util.encode(body) : body;
                    String link = flag ? buildSignedUrl(url, args) : normalizeUrl(url);
                    if (link.startsWith(ConstantDecoder.decode(FieldNames.HTTPS_PREFIX))) {
                        connection = (HttpsURLConnection) new URL(link).openConnection();
                    } else {
                        connection = (HttpURLConnection) new URL(link).openConnection();
                    }
                    connection.setRequestMethod(ConstantDecoder.decode(FieldNames.METHOD_POST));
                    connection.setConnectTimeout(5000);//设置连接超时时间
                    connection.setReadTimeout(5000);//设置读取超时时间
                    connection.setUseCaches(false);

                    String appId = SdkManager.getUid();
                    // The millisecond timestamp and the random UUID nonce are both sent as headers
                    // and mixed into the signature, so each request gets a fresh signature even
                    // for the same body.
                    String time1 = "" + Calendar.getInstance().getTimeInMillis();
                    String none = UUID.randomUUID().toString();
                    // This header pair is set on every POST, whether or not flag or isDeviceId is
                    // set.
                    connection.setRequestProperty(unmask(0, 12, -25409), unmask(12, 28, -25904));
                    if (flag) {
                        connection.setRequestProperty(ConstantDecoder.decode(ConstKeys.UID_HEADER), appId);
                        // The sign header is the SHA-1 hex of SIGN_FORMAT filled with the encoded
                        // body, the nonce, the timestamp and the uid, in that order; the same
                        // values are sent in the neighboring headers.
                        connection.setRequestProperty(ConstantDecoder.decode(ConstKeys.SIGN_HEADER), AppUtils.sha1Hex(String.format(ConstantDecoder.decode(ConstKeys.SIGN_FORMAT), args, none, time1, appId)));
                        connection.setRequestProperty(ConstantDecoder.decode(ConstKeys.TIMESTAMP_HEADER), time1);
                        connection.setRequestProperty(ConstantDecoder.decode(ConstKeys.NONCE_HEADER), none);
                        connection.setRequestProperty(ConstantDecoder.decode(ConstKeys.EXTRA_HEADER), ConstantDecoder.decode(FieldNames.EXTRA_HEADER_VALUE));
                    }
                    // Adds the device id and a second header with an empty value; both are skipped
                    // for plain post().
                    if (isDeviceId) {
                        connection.setRequestProperty(unmask(28, 38, -16980), AppUtils.getDeviceId());
                        connection.setRequestProperty(unmask(38, 54, -17859), "");
                    }
                    connection.setDoOutput(true);

                    output = connection.getOutputStream();
                    // getBytes() uses the platform default charset, so the server receives
                    // whatever encoding that charset gives for non-ASCII text.
                    output.write(args.getBytes());

                    // getResponseCode() is called again in the branches below; HttpURLConnection
                    // keeps the code after the first read, so no extra request is made.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuilder builder = new StringBuilder();
                        String s;
                        // readLine drops line terminators, so a multi-line response is joined into
                        // one line; for Base64 text this keeps the payload intact before decoding.
                        while ((s = br.readLine()) != null) {
                            builder.append(s);
                        }
                        br.close();
                        // When flag is set, the response is assumed to be Base64 and is decoded
                        // before delivery; a decode failure ends in the catch and is reported as a
                        // POST failure.
                        String response = flag ? Base64Util.decode(builder.toString()) : builder.toString();
                        postResult(1, response, callback);
                    } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        // redirectCount is not reset when a redirect is followed, because
                        // postResult is not called on that path. Counts 0 to 4 still follow, and a
                        // sixth 301 or 302 in the same chain fails with the response code.
                        if (redirectCount >= 5) {
                            String redirect = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                            postResult(0, redirect, callback);
                            return;
                        }
                        // If the Location header is missing or empty, the response code is
                        // reported as a failure.
                        String Location = connection.getHeaderField(unmask(54, 62, -24008));
                        if (!TextUtils.isEmpty(Location)) {
                            redirectCount++;
                            // Re-enters through postWithOption with the original, unencoded body.
                            // That recomputes the flag, resets the start time in stats and
                            // schedules a new background task.
                            postWithOption(Location, body, isDeviceId, callback);
                        } else {
                            postResult(0, ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode(), callback);
                        }
                    } else {
                        String error = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                        postResult(0, error, callback);
                    }
                    // The close in finally runs as well; a second close on the stream is caught
                    // and ignored.
                    output.close();
                } catch (Exception e) {
                    postResult(0, ConstantDecoder.decode(FieldNames.POST_FAILED) + e.getMessage(), callback);
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return after too many redirects, so
                    // the stream and connection are released even then.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) connection.disconnect();
                }
            }

            // XORs each short in the half-open range from start to end with key and returns the
            // characters; it has the same shape as the static method but reads this Runnable's own
            // encoded array.
            private String unmask(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * GET without the device-id headers; the result arrives asynchronously through postResult.
     */
    public void get(String url, RequestCallback callback) {
        getWithOption(url, false, callback);
    }

    /**
     * Runs the request on the calling thread and returns the bitmap directly. Called from the
     * Android main thread, the network call throws, and the catch logs it and returns null.
     */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (!NetworkUtil.isNetworkConnected()) {
            Logger2.logError(ConstantDecoder.decode(FieldNames.NETWORK_UNAVAILABLE));
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String link = normalizeUrl(url);
            if (link.startsWith(ConstantDecoder.decode(FieldNames.HTTPS_PREFIX))) {
                connection = (HttpsURLConnection) new URL(link).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(link).openConnection();
            }
            connection.setRequestMethod(ConstantDecoder.decode(FieldNames.METHOD_GET));
            connection.setConnectTimeout(5000);//设置连接超时时间
            connection.setReadTimeout(5000);//设置读取超时时间
            // Opens the connection before getResponseCode; the call would also connect on its own.
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();

                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so a 200 response can still yield null.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                // The limit is checked while descending: each nested call raises redirectCount
                // before recursing, so a sixth redirect in a row logs and returns null.
                if (redirectCount >= 5) {
                    Logger2.logError(ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode());
                    return null;
                }
                String Location = connection.getHeaderField(unmask(24, 32, 2066));
                if (!TextUtils.isEmpty(Location)) {
                    redirectCount++;
                    // Recurses synchronously. Each nested call's finally zeroes redirectCount when
                    // it returns, so the count is back at 0 after the whole chain unwinds.
                    return loadBitmap(Location);
                }
            } else {
                String error = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                Logger2.logError(error);
            }
        } catch (Exception e) {
            Logger2.logError(ConstantDecoder.decode(FieldNames.BITMAP_FAILED) + e.getMessage());
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
            // Resets the counter shared with the asynchronous methods on every exit, so a bitmap
            // load can zero it while a POST, GET or upload redirect chain is under way on the same
            // instance.
            redirectCount = 0;
        }
        // Reached on a non-OK response, on a redirect whose header read into Location is missing
        // or empty (which is not logged), and after any exception.
        return null;
    }

    /**
     * The boolean is controls the device-id headers; after a redirect it is passed on unchanged to
     * the next call.
     */
    public void getWithOption(final String url, final boolean is, final RequestCallback callback) {
        if (null != stats) {
            stats.setStartTime(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(url)) {
            String empty_url = ConstantDecoder.decode(FieldNames.EMPTY_URL);
            postResult(0, empty_url, callback);
            Logger2.logError(empty_url);
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            String network = ConstantDecoder.decode(FieldNames.NETWORK_UNAVAILABLE);
            postResult(0, network, callback);
            Logger2.logError(network);
            return;
        }
        ScreenUtil.runInBackground(new Runnable() {
            private short[] encoded = {-18218, -18192, -18202, -18191, -18258, -18238, -18204, -18202, -18195, -18185,
                    -16796, -16879, -16786, -16807, -16819, -16823, -16807, -16817, -16824, -16807, -16808, -16879,
                    -16789, -16811, -16824, -16812, -25909, -25880, -25884, -25882, -25869, -25874, -25880, -25879};

            @Override
            public void run() {
                HttpURLConnection connection;
                try {
                    String link = normalizeUrl(url);
                    if (link.startsWith(ConstantDecoder.decode(FieldNames.HTTPS_PREFIX))) {
                        connection = (HttpsURLConnection) new URL(link).openConnection();
                    } else {
                        connection = (HttpURLConnection) new URL(link).openConnection();
                    }
                    connection.setRequestMethod(ConstantDecoder.decode(FieldNames.METHOD_GET));
                    connection.setConnectTimeout(5000);//设置连接超时时间
                    connection.setReadTimeout(5000);//设置读取超时时间
                    // Here is still refers to the boolean parameter; the InputStream named is
                    // exists only inside the success branch below.
                    if (is) {
                        connection.setRequestProperty(unmask(0, 10, -18301), AppUtils.getDeviceId());
                        connection.setRequestProperty(unmask(10, 26, -16836), "");
                    }
                    connection.connect();
                    // A 204 counts as success, just like a 200, and yields an empty result string.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                        InputStream is = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuilder builder = new StringBuilder();
                        String s;
                        while ((s = br.readLine()) != null) {
                            builder.append(s);
                        }
                        br.close();
                        String response = "";
                        // An empty body gives "" rather than null, so callbacks always receive a
                        // non-null string on success.
                        if (builder.length() > 0) response = builder.toString();
                        postResult(1, response, callback);
                    } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        if (redirectCount >= 5) {
                            String redirect = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                            postResult(0, redirect, callback);
                            return;
                        }
                        String Location = connection.getHeaderField(unmask(26, 34, -25977));
                        if (!TextUtils.isEmpty(Location)) {
                            redirectCount++;
                            // is here is the boolean parameter again, since the local InputStream
                            // is is scoped to the other branch; the redirected GET keeps the same
                            // device-id setting.
                            getWithOption(Location, is, callback);
                        } else {
                            postResult(0, ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode(), callback);
                        }
                    } else {
                        String error = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                        postResult(0, error, callback);
                    }
                } catch (Exception e) {
                    // Unlike the POST path, exceptions here are logged through Logger2 rather than
                    // printed as a stack trace.
                    String error = ConstantDecoder.decode(FieldNames.GET_FAILED) + e.getMessage();
                    postResult(0, error, callback);
                    Logger2.logError(error);
                }
            }

            private String unmask(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Checks run in this order: empty URL, then null or empty file list, then network. Each
     * failure is posted before any thread starts. params may be null or empty, in which case only
     * file parts are written.
     */
    public void uploadFiles(final String actionUrl, final Map<String, String> params, final List<File> files, final RequestCallback callback) {
        if (null != stats) {
            stats.setStartTime(System.currentTimeMillis());
        }
        if (TextUtils.isEmpty(actionUrl)) {
            String empty_url = ConstantDecoder.decode(FieldNames.EMPTY_URL);
            postResult(0, empty_url, callback);
            Logger2.logError(empty_url);
            return;
        }
        if (null == files || files.isEmpty()) {
            String empty_file = ConstantDecoder.decode(ConstKeys.EMPTY_FILES);
            postResult(0, empty_file, callback);
            Logger2.logError(empty_file);
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            String network = ConstantDecoder.decode(FieldNames.NETWORK_UNAVAILABLE);
            postResult(0, network, callback);
            Logger2.logError(network);
            return;
        }

        ScreenUtil.runInBackground(new Runnable() {
            private short[] encoded = {-24180, -24179, -24161, -24076, -24095, -26543, -26531, -26532, -26532,
                    -26537, -26543, -26554, -26533, -26531, -26532, -19304, -19306, -19306, -19325, -19234, -19310,
                    -19297, -19302, -19323, -19306, -25383, -25358, -25349, -25368, -25367, -25345, -25368, -25362,
                    -22384, -22340, -22339, -22361, -22346, -22339, -22361, -22274, -22393, -22358, -22365, -22346,
                    -26143, -26119, -26144, -26120, -26139, -26116, -26131, -26114, -26120, -26205, -26134, -26141,
                    -26114, -26143, -26207, -26136, -26131, -26120, -26131, -26185, -26130, -26141, -26119, -26142,
                    -26136, -26131, -26114, -26123, -26191, -22420, -22420, -24014, -24011, -25810, -25854, -25853,
                    -25831, -25848, -25853, -25831, -25792, -25815, -25852, -25826, -25827, -25854, -25826, -25852,
                    -25831, -25852, -25854, -25853, -25769, -25779, -25845, -25854, -25825, -25856, -25792, -25847,
                    -25844, -25831, -25844, -25770, -25779, -25853, -25844, -25856, -25848, -25776, -25777, -25784,
                    -25826, -25777, -25760, -25753, -25760, -25753, -25784, -25826, -25760, -25753, -24016, -24036,
                    -24035, -24057, -24042, -24035, -24057, -23970, -24009, -24038, -24064, -24061, -24036, -24064,
                    -24038, -24057, -24038, -24036, -24035, -23991, -23981, -24043, -24036, -24063, -24034, -23970,
                    -24041, -24046, -24057, -24046, -23992, -23981, -24035, -24046, -24034, -24042, -23986, -23983,
                    -24043, -24038, -24033, -24042, -23983, -23992, -23981, -24043, -24038, -24033, -24042, -24035,
                    -24046, -24034, -24042, -23986, -23983, -22927, -21324, -21352, -21351, -21373, -21358, -21351,
                    -21373, -21286, -21341, -21362, -21369, -21358, -21299, -21289, -21354, -21369, -21369, -21349,
                    -21346, -21356, -21354, -21373, -21346, -21352, -21351, -21288, -21352, -21356, -21373, -21358,
                    -21373, -21286, -21372, -21373, -21371, -21358, -21354, -21350, -21300, -21289, -21356, -21345,
                    -21354, -21371, -21372, -21358, -21373, -21302, -21990, -21962, -21961, -21971, -21956, -21961,
                    -21971, -21900, -22003, -21973, -21960, -21961, -21974, -21953, -21956, -21973, -21900, -21988,
                    -21961, -21958, -21962, -21955, -21968, -21961, -21954, -21917, -21895, -21957, -21968, -21961,
                    -21960, -21973, -21984, -25749, -25784, -25788, -25786, -25773, -25778, -25784, -25783};

            @Override
            public void run() {
                // header is used twice: as the value of a request header and inside each file
                // part's header lines.
                String header = unmask(0, 5, -24103);
                HttpURLConnection connection = null;
                DataOutputStream dos = null;
                // A fresh random boundary for each attempt. It is appended to the header value set
                // below and written between parts, so both sides split the body with the same
                // string.
                String BOUNDARY = UUID.randomUUID().toString();
                try {
                    String link = normalizeUrl(actionUrl);
                    if (link.startsWith(ConstantDecoder.decode(FieldNames.HTTPS_PREFIX))) {
                        connection = (HttpsURLConnection) new URL(link).openConnection();
                    } else {
                        connection = (HttpURLConnection) new URL(link).openConnection();
                    }
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod(ConstantDecoder.decode(FieldNames.METHOD_POST));
                    // Three request headers whose names and values come from this Runnable's
                    // table; the last one ends with BOUNDARY.
                    connection.setRequestProperty(unmask(5, 15, -26574), unmask(15, 25, -19213));
                    connection.setRequestProperty(unmask(25, 33, -25446), header);
                    connection.setRequestProperty(unmask(33, 45, -22317), unmask(45, 74, -26228) + BOUNDARY);
                    dos = new DataOutputStream(connection.getOutputStream());
                    // prefix and NEWLINE are two-character strings taken from the table. Every
                    // part separator is prefix, BOUNDARY, NEWLINE, and the closing marker adds
                    // prefix once more after BOUNDARY.
                    String prefix = unmask(74, 76, -22463);
                    String NEWLINE = unmask(76, 78, -24001);
                    if (params != null && !params.isEmpty()) {
                        byte[] end_data = (prefix + BOUNDARY + NEWLINE).getBytes();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Each entry is formatted with its key first and its value second into
                            // a masked template, and written after a separator; the entries are
                            // written in the map's iteration order.
                            byte[] key_value = String.format(unmask(78, 127, -25747), entry.getKey(), entry.getValue()).getBytes();
                            dos.write(end_data);
                            dos.write(key_value);
                        }
                    }
                    // Each file becomes one part: separator, a header line carrying the file name,
                    // a line carrying header, another masked line, a blank line, the raw bytes,
                    // and a closing NEWLINE.
                    for (File file : files) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(prefix);
                        sb.append(BOUNDARY);
                        sb.append(NEWLINE);
                        sb.append(unmask(127, 182, -23949));
                        sb.append(file.getName());
                        sb.append(unmask(182, 183, -22957));
                        sb.append(NEWLINE);
                        sb.append(unmask(183, 231, -21257));
                        sb.append(header);
                        sb.append(NEWLINE);
                        sb.append(unmask(231, 264, -21927));
                        sb.append(NEWLINE);
                        sb.append(NEWLINE);

                        dos.write(sb.toString().getBytes());
                        //写入文件内容
                        InputStream is = new FileInputStream(file);
                        try {
                            // Copies in 1024-byte chunks, writing only the len bytes each read
                            // returns. A missing or unreadable file throws, which the outer catch
                            // reports as an upload failure.
                            byte[] bytes = new byte[1024];
                            int len = 0;
                            while ((len = is.read(bytes)) != -1) {
                                dos.write(bytes, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                        dos.write(NEWLINE.getBytes());
                    }

                    // Written once after the last file, marking the end of the body; flush sends
                    // everything before the response code is read.
                    byte[] end_data = (prefix + BOUNDARY + prefix + NEWLINE).getBytes();
                    dos.write(end_data);
                    dos.flush();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        StringBuilder builder = new StringBuilder();
                        int ch;
                        // The response bytes are decoded as UTF-8 text.
                        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                        // Reads one char at a time and appends it, so line breaks are kept, unlike
                        // the readLine loops in the POST and GET paths.
                        while ((ch = reader.read()) != -1) {
                            builder.append((char) ch);
                        }
                        reader.close();
                        postResult(1, builder.toString(), callback);
                    } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        if (redirectCount >= 5) {
                            String redirect = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                            postResult(0, redirect, callback);
                            return;
                        }
                        String Location = connection.getHeaderField(unmask(264, 272, -25817));
                        if (!TextUtils.isEmpty(Location)) {
                            redirectCount++;
                            // A followed redirect calls uploadFiles again, which reopens every
                            // file and sends the whole body again with a new boundary to the new
                            // URL.
                            uploadFiles(Location, params, files, callback);
                        } else {
                            postResult(0, ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode(), callback);
                        }
                    } else {
                        String error = ConstantDecoder.decode(FieldNames.RESPONSE_CODE_ERROR) + connection.getResponseCode();
                        postResult(0, error, callback);
                    }
                    // The finally block closes and disconnects again; a second close that throws
                    // is ignored there.
                    dos.close();
                    connection.disconnect();
                } catch (Exception e) {
                    postResult(0, ConstantDecoder.decode(ConstKeys.UPLOAD_FAILED) + e.getMessage(), callback);
                    e.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) connection.disconnect();
                }
            }

            private String unmask(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * status 1 means success and 0 means failure. It becomes the message's what value, and the
     * callback itself is invoked by ResponseHandler on the main thread, not here.
     */
    private void postResult(int status, String result, RequestCallback callback) {
        // Clearing the counter here ends a redirect chain: any final result, success or failure,
        // lets the next request on this instance start again from 0 redirects.
        redirectCount = 0;
        ResponseMessage message = new ResponseMessage();
        message.result = result;
        message.callback = callback;
        // The message carries the result text and callback together in one ResponseMessage, so the
        // handler needs nothing else from this instance.
        Message msg = handler.obtainMessage(status, message);
        handler.sendMessage(msg);
        // Stats are reported once per posted result. A followed redirect chain therefore reports
        // only its final outcome, timed from the last call's start time, since each re-entry
        // resets it.
        if (null != stats) {
            stats.setStatus(status == 1 ? 1 : 0);
            stats.setEndTime(System.currentTimeMillis());
            stats.report();
        }
    }

    /**
     * Returns end minus start characters, each the short at encoded[start + i] XOR key. start
     * equal to end gives "", end less than start throws NegativeArraySizeException, and a range
     * past the array throws ArrayIndexOutOfBoundsException.
     */
    private static String unmask(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
