package app.device2;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory the risk requests use: the platform's trust store, TLS only.
 */
public final class SslContextProvider {
    private static volatile SslContextProvider instance;
    private SSLSocketFactory socketFactory;

    private SslContextProvider() {
    }

    public static SslContextProvider getInstance() {
        if (instance == null) {
            synchronized (SslContextProvider.class) {
                if (instance == null) {
                    instance = new SslContextProvider();
                }
            }
        }
        return instance;
    }

    public synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
                socketFactory = context.getSocketFactory();
            } catch (Throwable e) {
                DeviceUtils.logError(e);
            }
        }
        return socketFactory;
    }
}
