/*
 * Stand-in for org.xutils.x (xUtils 3, not served by the registry): keeps the application and the
 * debug flag, and hands out the image loader.
 */
package org.xutils;

import android.app.Application;

import org.xutils.image.ImageManagerImpl;

public final class x {

    private x() {
    }

    public static boolean isDebug() {
        return Ext.debug;
    }

    public static Application app() {
        if (Ext.app == null) {
            throw new IllegalStateException("x.Ext.init(Application) has not been called");
        }
        return Ext.app;
    }

    public static ImageManager image() {
        return ImageManagerImpl.getInstance();
    }

    public static class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
        }

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }
}
