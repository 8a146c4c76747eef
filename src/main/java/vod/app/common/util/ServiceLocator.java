package vod.app.common.util;

/**
 * The user centre's name for the app's service factory (app.vod.core.util.ServiceLocator).
 */
public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();

    public <T> T get(Class<T> service) {
        return app.vod.core.util.ServiceLocator.INSTANCE.create(service);
    }
}
