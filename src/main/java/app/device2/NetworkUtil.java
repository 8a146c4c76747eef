package app.device2;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

public class NetworkUtil {

    private static short[] strings =  {
        3793, 3792, 3787, 3733, 3901, 3901, 3901, 3965, 4419, 4447, 4447, 4443, 4357, 4443,
        4441, 4420, 4435, 4434, 4451, 4420, 4440, 4447, 7347, 7343, 7343, 7339, 7413, 7339, 7337, 7348, 7331, 7330,
        7307, 7348, 7337, 7343, 1113, 1093, 2440, 7042
    };

    private static String decode(int start, int end, int xor) {
        char[] array = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            array[i] = (char)  (strings[start + i] ^ xor);
        }
        return new String(array);
    }

    public static int getNetworkType() {
        int result = 0;
        try {
            final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return result;
            }
            List<NetworkInterface> nifs = Collections.list(en);
            for (NetworkInterface ni : nifs) {
                if (ni.isUp()) {
                    if (ni.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if (decode (0, 4, 3749).equals(ni.getName()) || decode (4, 8, 3917).equals(ni.getName())) {
                        result = 1;
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    /**
     * get proxy information
     */
    public static JSONObject getProxyInfo(Context context) {
        String host = null;
        String sPort = null;
        int port = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                final String hostProperty = decode (8, 22, 4395);
                final String portProperty = decode (22, 36, 7387);
                host = System.getProperty(hostProperty);
                sPort = System.getProperty(portProperty);
                sPort = sPort != null ? sPort : decode (36, 38, 1140);
                port = Integer.parseInt(sPort);
            } else {
                host = Proxy.getHost(context);
                port = Proxy.getPort(context);
            }
        } catch (Exception e) {
            return null;
        }
        JSONObject json = null;
        if (!TextUtils.isEmpty(host) && port != -1) {
            try {
                json = new JSONObject();
                final String hostKey = decode (38, 39, 2528);
                json.put(hostKey, host);
                final String portKey = decode (39, 40, 7154);
                json.put(portKey, port);
            } catch (Exception e) {
                return null;
            }
        }
        return json;
    }

}
