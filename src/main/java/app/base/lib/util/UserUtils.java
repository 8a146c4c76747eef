package app.base.lib.util;

import app.util2.CookieStore;

/**
 * The feedback screen's name for CookieStore's sign-in state.
 */
public final class UserUtils {
    private UserUtils() {
    }

    public static boolean isLoggedIn() {
        return CookieStore.isLoggedIn();
    }
}
