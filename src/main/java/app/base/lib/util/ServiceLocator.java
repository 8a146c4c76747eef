package app.base.lib.util;

/**
 * The feedback screen's name for the app's service factory (app.vod.core.util.ServiceLocator).
 */
public final class ServiceLocator {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public <T> T get(Class<T> service) {
            return app.vod.core.util.ServiceLocator.INSTANCE.create(service);
        }
    }
}
