package app.stats;

import android.content.pm.PackageStats;

/** Receives the sizes of a package from PackageManager's size query (before API 26). */
public class PackageStatsObserver {

    public abstract static class Callback extends PackageStatsObserver {
        public abstract void onStatsCompleted(PackageStats stats, boolean succeeded);
    }
}
