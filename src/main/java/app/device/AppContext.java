/*
 * Holds a process-wide Application reference and one lifecycle tracker registered on it. init
 * stores or replaces the Application, moving the tracker's registration when an Application of a
 * different class is supplied. getApplication falls back to a reflective lookup through
 * findApplication when nothing has been set. ActivityTracker keeps an ordered list of live
 * activities, counts started activities to detect foreground and background transitions, and
 * notifies foreground and destroy listeners. On each destroy it also clears input method manager
 * fields that still reference the destroyed window's views.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import app.codec.ConstantDecoder;
import app.constants.FieldNames;

@SuppressLint("StaticFieldLeak")
public final class AppContext {

    /**
     * Shared, mutable and unsynchronized; written by init and read by getApplication.
     */
    public static Application application;

    private static final short[] strings = {};

    /**
     * A single tracker for the whole process; init re-registers this same instance, so its
     * listener maps survive an Application switch.
     */
    public final static ActivityTracker callbacks = new ActivityTracker();

    /**
     * A first call with null looks the Application up, and a first call with non-null stores it. A
     * later call acts only when given an Application of a different class; a later call with null
     * or the same class does nothing.
     */
    public static void init(Application app) {
        if (application == null) {
            if (app == null) {
                application = findApplication();
            } else application = app;

            // Registration happens only on first assignment, so repeated init calls never register
            // the callbacks twice.
            application.registerActivityLifecycleCallbacks(callbacks);
        } else {
            if (app != null && app.getClass() != application.getClass()) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
                // Activities tracked under the old Application are dropped, while both listener
                // maps are kept.
                callbacks.activities.clear();

                application = app;
                app.registerActivityLifecycleCallbacks(callbacks);
            }
        }
    }

    @SuppressLint("PrivateApi")
    public static Application findApplication() {
        try {
            Class<?> hostClass = Class.forName(ConstantDecoder.decode(FieldNames.HOST_CLASS));
            // invoke(null) means the first method is called as a static method.
            Object instance = hostClass.getMethod(ConstantDecoder.decode(FieldNames.INSTANCE_METHOD)).invoke(null);

            Object obj = hostClass.getMethod(ConstantDecoder.decode(FieldNames.APPLICATION_METHOD)).invoke(instance);
            if (obj == null) {
                throw new NullPointerException(decode(0, 19, 8546));
            } else {
                return (Application) obj;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after one of the four caught reflection exceptions.
        throw new NullPointerException(decode(0, 19, 8546));
    }

    public static Application getApplication() {

        if (application != null) {
            return application;
        } else {
            // On a cache miss the found Application goes through init, which stores it and
            // registers the tracker before it is returned.
            Application app = findApplication();
            init(app);
            return app;
        }
    }

    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        private static final short[] strings = {};

        /**
         * Ordered by recency: the last element is the most recently created, resumed, or
         * foreground-started activity, and each activity appears once.
         */
        public final LinkedList<Activity> activities = new LinkedList<>();

        /**
         * Keyed by any caller-chosen object, so a caller can replace or remove its own listener
         * under the same key; HashMap iteration order is unspecified.
         */
        public final Map<Object, AppContext.ForegroundListener> listeners = new HashMap<>();
        /**
         * Looked up by identity in notifyDestroyed, and each entry is removed after its listeners
         * run.
         */
        public final Map<Activity, Set<AppContext.ActivityDestroyListener>> destroyListeners = new HashMap<>();
        /**
         * Number of started and not yet stopped activities, not counting restarts caused by
         * configuration changes.
         */
        public int startedCount = 0;
        /**
         * Goes negative when an activity stops for a configuration change. Example: rotating A
         * makes this -1 while startedCount stays 1; the recreated A's start brings it back to 0
         * instead of incrementing startedCount, so no background event fires.
         */
        public int configChangeCount = 0;

        /**
         * Set when startedCount drops to zero or below; cleared by the next resume.
         */
        public boolean inBackground = false;

        private void dispatchForegroundChange(boolean foreground) {
            // Calls onForeground or onBackground on each listener value. A null value ends the
            // loop, so listeners after it in iteration order are skipped.
            if (listeners.isEmpty()) return;

            for (Map.Entry<Object, AppContext.ForegroundListener> entry : listeners.entrySet()) {
                AppContext.ForegroundListener l = entry.getValue();
                if (l == null) break;

                if (foreground) l.onForeground();
                else l.onBackground();
            }
        }

        /**
         * Builds a string by XORing each element of strings in the range [from, till) with key and
         * casting the result to char.
         */
        private static String decode(int from, int till, int key) {
            StringBuilder builder = new StringBuilder();
            while (from < till) {
                builder.append((char) (strings[from] ^ key));
                from++;
            }
            return builder.toString();
        }

        // Clears input method fields that still point at the destroyed activity's views
        public static void fixInputMethodLeak(Activity activity) {
            // Called from onActivityDestroyed; a null activity is ignored.
            if (null == activity) return;

            // Going through getApplication may trigger the reflective lookup when no Application
            // is set yet.
            android.view.inputmethod.InputMethodManager imm =
                    (android.view.inputmethod.InputMethodManager) AppContext.getApplication().getSystemService(decode(0, 12, 4923));
            if (imm == null) return;

            // Four declared field names, matching the loop bound of 4 below.
            String[] arr = new String[]{decode(12, 24, 2129), decode(24, 36, 4408), decode(36, 47, 9715),
                    decode(47, 62, 8202)};

            Field f;
            Object objGet;
            for (int i = 0; i < 4; i++) {
                String param = arr[i];

                // Each field is tried independently; a missing field or an access failure is
                // swallowed by the catch, and the loop moves on.
                try {

                    f = InputMethodManager.class.getDeclaredField(param);
                    // getDeclaredField throws instead of returning null, so absent fields end up
                    // in the catch.
                    if (f == null) continue;
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }

                    objGet = f.get(imm);
                    // A field is cleared only when it holds a View whose root is this activity's
                    // decor root; views in other windows are left alone.
                    if (objGet instanceof View && ((View) objGet).getRootView() == activity.getWindow().getDecorView().getRootView()) {
                        f.set(imm, null);
                    }
                } catch (Throwable ignored) {
                }
            }
        }


        private void trackActivity(Activity activity) {

            // Moves an existing activity to the end unless it is already last, and otherwise
            // appends it. contains and remove use equals and scan the list linearly.
            if (activities.contains(activity)) {
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else activities.addLast(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            trackActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // While backgrounded, a start does not reorder the list; the following resume does.
            if (!inBackground) trackActivity(activity);

            // A restart after a configuration change cancels the earlier decrement instead of
            // counting as a new start.
            if (configChangeCount < 0) {
                configChangeCount++;
            } else {
                startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);

            // The foreground event fires once per background period, on its first resume.
            if (inBackground) {
                inBackground = false;
                dispatchForegroundChange(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A configuration-change stop is followed by recreation, so it is not counted as
            // leaving.
            if (activity.isChangingConfigurations()) {
                configChangeCount--;
            } else {
                startedCount--;
                // Because the test is <=, every non-configuration stop at a count of zero or below
                // sets inBackground and dispatches a background event again.
                if (startedCount <= 0) {
                    inBackground = true;
                    dispatchForegroundChange(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The activity leaves the list before its listeners run, and input method cleanup runs
            // last.
            activities.remove(activity);
            notifyDestroyed(activity);

            fixInputMethodLeak(activity);
        }

        private void notifyDestroyed(Activity activity) {
            // Calls every listener registered for this exact activity, then removes the entry
            // through the iterator, so the map is not modified outside the iteration.
            Iterator<Map.Entry<Activity, Set<AppContext.ActivityDestroyListener>>> iterator = destroyListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Activity, Set<AppContext.ActivityDestroyListener>> entry = iterator.next();
                if (entry.getKey() == activity) {
                    for (AppContext.ActivityDestroyListener l : entry.getValue()) l.onActivityDestroyed(activity);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Called from dispatchForegroundChange inside lifecycle callbacks, which Android delivers on
     * the main thread.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    public interface ActivityDestroyListener {
        void onActivityDestroyed(Activity activity);
    }

	/**
	 * Same XOR-and-cast scheme as the tracker's decode, over this class's own table.
	 */
	private static String decode(int from, int till, int key) {
		StringBuilder builder = new StringBuilder();
		while (from < till) {
			builder.append((char) (strings[from] ^ key));
			from++;
		}
		return builder.toString();
	}
}
