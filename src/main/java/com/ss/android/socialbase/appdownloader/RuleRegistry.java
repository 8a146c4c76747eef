package com.ss.android.socialbase.appdownloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The names of the rules the app downloader knows (RomUtils names a ROM after a rule it finds
 * here); the host registers them.
 */
public class RuleRegistry {
    private static final List<String> names = new CopyOnWriteArrayList<>();

    public static void register(String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * The rule's position, or -1 when it is not registered.
     */
    public static int indexOf(String name) {
        return names.indexOf(name);
    }

    /**
     * The installed app a rule names, with its version.
     */
    public static class ParsedAppInfo {
        private final String packageName;
        private final String version;

        public ParsedAppInfo(String packageName, String version) {
            this.packageName = packageName;
            this.version = version;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersion() {
            return version;
        }
    }
}
