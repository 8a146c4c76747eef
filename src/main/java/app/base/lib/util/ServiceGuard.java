package app.base.lib.util;

import app.util2.AppExitUtils;

/**
 * The feedback screen's name for AppExitUtils.finishAllTasks: true (and the app closed) when no
 * service could be made.
 */
public final class ServiceGuard {
    private ServiceGuard() {
    }

    public static boolean isBlocked(Object service) {
        return AppExitUtils.finishAllTasks(service);
    }
}
