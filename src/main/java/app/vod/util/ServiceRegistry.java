package app.vod.util;

import app.vod.core.util.ServiceLocator;

/**
 * The promotion centre's name for the app's service factory (app.vod.core.util.ServiceLocator).
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public <T> T get(Class<T> service) {
        return ServiceLocator.INSTANCE.create(service);
    }
}
