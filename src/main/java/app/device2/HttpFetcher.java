package app.device2;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpFetcher {

    private static short[] strings =  {
        4707, 4734, 4717, 4724, 350, 323, 336, 329, 5936, 5916, 5917, 5895, 5910, 5917, 5895,
        5982, 5951, 5910, 5917, 5908, 5895, 5915, 8276, 8319, 8310, 8293, 8292, 8306, 8291, 5511, 5510, 5524, 5631,
        5610, 3084, 3099, 3085, 3086, 3089, 3088, 3085, 3099, 3132, 3079, 3082, 3099, 3085, 6914, 6949, 6971, 6974,
        6975, 6936, 6975, 6969, 6958, 6954, 6950, 8256, 8273, 8273, 8266, 8260, 8280, 8220, 1918, 1835, 1853, 1851,
        1834, 1853, 1836, 1843, 1853, 1825, 1893, 4774, 4775, 4789, 4862, 4843, 3058, 2976, 3005, 3001, 2993, 2983,
        2976, 2997, 3001, 2980, 3049, 3686, 3635, 3625, 3623, 3630, 3709, 2599, 2616, 2596, 2595, 6547, 6545, 6528,
        8919, 8912, 7417, 7382, 7388, 7370, 7383, 7377, 7388, 7319, 2878, 7807, 7779, 7806, 7779, 7804, 7273, 7247,
        7257, 7246, 7185, 7293, 7259, 7257, 7250, 7240, 6802, 6832, 6819, 6821, 6831, 6819, 9059, 9058, 8992, 9070,
        9068, 9070, 9061, 9064, 8979, 9009, 9009, 9015, 8994, 8998, 1723, 1726, 1723, 8964, 9000, 9001, 9011, 8994,
        9001, 9011, 9066, 8979, 9022, 9015, 8994, 6789, 6804, 6804, 6792, 6797, 6791, 6789, 6800, 6797, 6795, 6794,
        6859, 6798, 6807, 6795, 6794, 6879, 6852, 6791, 6796, 6789, 6806, 6807, 6785, 6800, 6873, 6833, 6832, 6818,
        6857, 6876, 2717, 2751, 2751, 2745, 2732, 2728, 2801, 2713, 2738, 2751, 2739, 2744, 2741, 2738, 2747, 5630,
        5603, 5616, 5609, 5557, 5629, 5628, 5631, 5621, 5624, 5613, 5628, 4494, 7058, 7088, 7088, 7094, 7075, 7079,
        7166, 7071, 7090, 7101, 7092, 7078, 7090, 7092, 7094, 5080, 5063, 5083, 5084, 1689, 1717, 1717, 1713, 1715,
        1727, 871, 869, 884
    };

    private static String decode(int start, int end, int xor) {
        char[] array = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            array[i] = (char)  (strings[start + i] ^ xor);
        }
        return new String(array);
    }

    public String requestMethod;
    public String url;
    public Context context;
    public int connectTimeout = 60000;
    public int readTimeout = 60000;
    public boolean gzipEncoded = false;

    public HttpFetcher(Context context, Handler handler) {
        this.context = context;
    }

    private InputStream getResponseStream(HttpURLConnection urlConnection) {
        InputStream in = null;
        if (urlConnection != null) {
            String expectedEncoding = decode (0, 4, 4612);
            try {
                final String encoding = urlConnection.getContentEncoding();
                gzipEncoded = expectedEncoding.equalsIgnoreCase(encoding);
                in = urlConnection.getInputStream();
            } catch (IOException e) {
                DeviceUtils.logError(e);
            }
        }
        return in;
    }

    // Writes the body if there is one and returns the response stream of a successful request
    private InputStream postBody(byte[] body, HttpURLConnection urlConnection) throws IOException {
        InputStream is;
        String expectedEncoding = decode (4, 8, 313);
        if (urlConnection == null) {
            return null;
        }
        try {
            if (body != null) {
                String lengthHeader = decode (8, 22, 6003);
                urlConnection.setRequestProperty(lengthHeader, String.valueOf(body.length));
                String typeHeader = decode (22, 29, 8215);
                String typeValue = decode (29, 34, 5586);
                urlConnection.setRequestProperty(typeHeader, typeValue);
                final BufferedOutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(body);
                out.flush();
                out.close();

                final int responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new NetworkErrorException(String.valueOf(responseCode));
                }
                final String encoding = urlConnection.getContentEncoding();
                gzipEncoded = (encoding != null && expectedEncoding.equalsIgnoreCase(encoding));
                is = urlConnection.getInputStream();
                return is;
            }
            final int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new NetworkErrorException(String.valueOf(responseCode));
            }
            final String encoding = urlConnection.getContentEncoding();
            gzipEncoded = (!TextUtils.isEmpty(encoding) && expectedEncoding.equalsIgnoreCase(encoding));
            is = urlConnection.getInputStream();
            return is;
        } catch (IOException e) {
            throw e;
        } catch (NetworkErrorException e) {
            throw rethrow(e);
        } catch (Throwable t) {
            DeviceUtils.logError(t);
            throw new IOException();
        }
    }

    private String readString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            String ExceptionStr = (decode (47, 58, 6987));
            throw new NullPointerException(ExceptionStr);
        }
        try {
            byte[] bytes = readAllBytes(inputStream);
            if (bytes == null) {
                String ExceptionStr = (decode (34, 47, 3198));
                throw new NullPointerException(ExceptionStr);
            }
            if (gzipEncoded) {
                bytes = GzipUtil.decompress(bytes);
            }

            if(bytes == null) {
                throw new IOException();
            }

            return new String(bytes);
        } catch (Throwable t) {
            DeviceUtils.logError(t);
        }
        throw new IOException();
    }

    public static String signUrl(String srcUrl, String query) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String strToHash = srcUrl + query + timestamp;
            String sign = Md5Utils.stringMd5(strToHash);
            return ((new StringBuilder()).append(decode(58, 65, 8225)).append(srcUrl)).append(decode(65, 76, 1880)).append(URLEncoder.encode(query, decode(76, 81, 4819))).append(decode(81, 92, 3028)).append(timestamp).append(decode(92, 98, 3648)).append(sign).toString();
        } catch(Throwable t) {
            DeviceUtils.logError(t);
        }
        return "";
    }

    private void setMethodAndUrl(String method, String urlstr) {
        this.requestMethod = method;
        this.url = urlstr;
    }

    private HttpURLConnection openConnection2() throws IOException {
        if (TextUtils.isEmpty(requestMethod) || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }
        String defaultMethod = decode (98, 102, 2679);
        if (!this.requestMethod.equals(defaultMethod)) {
            if (!this.requestMethod.equals(decode (102, 105, 6612))) {
                this.requestMethod = defaultMethod;
            }
        }

        URL uri = new URL(this.url);
        HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            applySsl((HttpsURLConnection) urlConnection);
        }
        urlConnection.setRequestMethod(this.requestMethod);
        urlConnection.setDoInput(true);
        if (defaultMethod.equals(this.requestMethod)) {
            urlConnection.setDoOutput(true);
        }
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.setConnectTimeout(this.connectTimeout);
        urlConnection.setReadTimeout(this.readTimeout);

        // set headers
        final String appIds[] = DeviceUtils.loadAppIds(context);
        final String appAuthKey;
        if (appIds != null && appIds.length == 2 && !TextUtils.isEmpty(appIds[0])) {
            appAuthKey = appIds[0];
        } else {
            appAuthKey = decode (105, 107, 8934);
        }
        final String separator = decode (115, 116, 2833);
        final String clientHeader = decode (107, 115, 7352) + appAuthKey + separator + AppInfo2.getAppInfo(context) + separator + decode (116, 121, 7757);
        urlConnection.setRequestProperty(decode (121, 131, 7228), clientHeader);
        urlConnection.setRequestProperty(decode (131, 137, 6850), decode (137, 145, 8973));
        urlConnection.setRequestProperty(decode (145, 151, 9042), decode (151, 154, 1681));
        urlConnection.setRequestProperty(decode (154, 166, 9031), decode (166, 197, 6884));
        urlConnection.setRequestProperty(decode (197, 212, 2780), decode (212, 224, 5529));
        final String LANGUAGE = Locale.getDefault().getLanguage() + decode (224, 225, 4515) + Locale.getDefault().getCountry();
        urlConnection.setRequestProperty(decode (225, 240, 7123), LANGUAGE);

        return urlConnection;
    }

    private void applySsl(HttpsURLConnection urlConnection) {
        try {
            final SSLSocketFactory socketFactory = SslContextProvider.getInstance().getSocketFactory();
            if (urlConnection != null && socketFactory != null) {
                urlConnection.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                urlConnection.setSSLSocketFactory(socketFactory);
            }
        } catch (Throwable throwable) {
            DeviceUtils.logError(throwable);
        }
    }

    private boolean saveToFile(InputStream inStream, File dst) {
        BufferedOutputStream outStream = null;
        InputStream in = inStream;
        if (gzipEncoded) {
            try {
                in = new GZIPInputStream(inStream);
            } catch (IOException e) {
                DeviceUtils.logError(e);
            }
        }
        if (in == null) {
            return false;
        }
        boolean result = false;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(dst));
            int i;
            byte[] tmp = new byte[1024];
            while ((i = in.read(tmp)) != -1) {
                outStream.write(tmp, 0, i);
                outStream.flush();
            }
            result = true;
        } catch (Throwable e) {
            DeviceUtils.logError(e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    DeviceUtils.logError(e);
                }
            }
        }
        return result;
    }

    private byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        int i;
        while ((i = in.read(tmp)) != -1) {
            outputStream.write(tmp, 0, i);
        }
        byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        return bytes;
    }

    public String post(String urlStr, byte[] body) throws IOException {
        InputStream inStream = null;
        HttpURLConnection connection = null;
        String resultStr = null;
        try {
            setMethodAndUrl(decode (240, 244, 5000), urlStr);
            connection = openConnection2();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            final String queryString = DeviceUtils.buildQueryString(context);
            if (!TextUtils.isEmpty(queryString)) {
                if (connection != null) {
                    String headerName = decode (244, 250, 1754);
                    connection.setRequestProperty(headerName, queryString);
                }

            }
            inStream = postBody(body, connection);
            resultStr = readString(inStream);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultStr;
    }

    /**
     * Download the file from the URL to the specific fileSave
     */
    public boolean download(String url, File fileSave) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String method = decode (250, 253, 800);
        InputStream inStream = null;
        HttpURLConnection connection = null;
        boolean result = false;

        try {
            setMethodAndUrl(method, url);
            connection = openConnection2();
            inStream = getResponseStream(connection);
            if (saveToFile(inStream, fileSave)) {
                result = true;
            }
        } catch (Throwable e) {
            DeviceUtils.logError(e);
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable e2) {
                DeviceUtils.logError(e2);
                result = false;
            }
        }
        return result;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
