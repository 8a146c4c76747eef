package app.vod.core.util;

/**
 * Hands out the content services for the home page, made by ServiceLocator.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static final class DownloadServiceHolder {
        private DownloadServiceHolder() {
        }

        public static <T> T getService(Class<T> service) {
            return ServiceLocator.INSTANCE.create(service);
        }
    }
}
