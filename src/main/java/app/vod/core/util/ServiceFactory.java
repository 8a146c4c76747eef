package app.vod.core.util;

/**
 * The VIP and withdrawal screens' name for the app's service factory (ServiceLocator), reached as
 * ServiceFactory.INSTANCE or ServiceFactory.Companion.
 */
public final class ServiceFactory {
    public static final ServiceFactory INSTANCE = new ServiceFactory();
    public static final Companion Companion = new Companion();

    public <T> T create(Class<T> service) {
        return ServiceLocator.INSTANCE.create(service);
    }

    public static final class Companion {
        public <T> T create(Class<T> service) {
            return ServiceLocator.INSTANCE.create(service);
        }
    }
}
