/*
 * Keeps a short-lived, in-memory list of recently installed apps and matches an ad download
 * against it. addPackage reads package info through PackageManager and appends an entry stamped
 * with the current time, and removePackage drops the first entry with that name. Each public
 * lookup first prunes entries older than 30 minutes from the head of the list. findMatchingEntry
 * checks entries installed at or after the download's start time by app label, package name,
 * package-name word similarity, version name and version code, and returns the strongest match
 * with its code from statusCodes. Iteration and changes of the list happen inside blocks
 * synchronized on the list itself.
 */
package com.ss.android.downloadlib.addownload.store;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.JsonUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppCache {
    /**
     * Character table read only through decode, for the ignored words and the split separator.
     */
    private static short[] encoded = {10762, 10758, 10756, 2422, 2425, 2419, 2405, 2424, 2430, 2419, 2671, 2671, 220, 174};
    public static volatile InstalledAppCache instance;
    /**
     * addPackage appends entries stamped with the current time, so the oldest entry is at the
     * head; removeExpired relies on this order.
     */
    public final LinkedList<AppEntry> entries = new LinkedList<>();
    /**
     * Words that isSimilarName skips when counting matching package-name words.
     */
    public final static String[] ignoredWords = {decode(0, 3, 10857), decode(3, 10, 2327), decode(10, 12, 2588)};

    /**
     * Index i pairs with slot i of findMatchingEntry's matches: 0 equal label, 1 label
     * containment, 2 package containment, 3 similar package words, 4 equal version name, 5 equal
     * version code; a lower index wins.
     */
    public static final int[] statusCodes = new int[]{3101, 3102, 3103, 3201, 3202, 3203};

    /**
     * Double-checked creation on the volatile field, locked on this class.
     */
    public static InstalledAppCache getInstance() {
        if (instance == null) {
            synchronized (InstalledAppCache.class) {
                if (instance == null) {
                    instance = new InstalledAppCache();
                }
            }
        }
        return instance;

    }

    /**
     * Returns null if the package is not installed, since that throws and is caught. The
     * timestamp is taken here, at lookup time.
     */
    private AppEntry queryPackageInfo(String packageName) {
        try {
            PackageManager pm = DownloadContext.getContext().getPackageManager();
            // Flags of 0 ask for no extra data. The label goes through String.valueOf(Object), so
            // a null label would become the text "null".
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0 | 0);
            if (packageInfo != null) {
                return new AppEntry(packageName, packageInfo.versionCode, packageInfo.versionName, String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo)), System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes only the first entry with this name; breaking right after the remove stops the
     * for-each before it runs on the changed list. Any duplicate entries left by repeated
     * addPackage calls remain.
     */
    public void removePackage(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (entries) {
            for (AppEntry entry : entries) {
                if (packageName.equals(entry.packageName)) {
                    entries.remove(entry);// remove entry
                    break;
                }
            }
        }
    }

    /**
     * Does not check for an existing entry with the same name, and the PackageManager query runs
     * before the lock is taken, so the list is not locked during the query.
     */
    public void addPackage(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppEntry entry = queryPackageInfo(packageName);
        if (entry != null) {
            synchronized (entries) {
                entries.add(entry);
            }
        }
    }


    /**
     * versionName and appLabel are lowercased when built, so findMatchingEntry compares them with
     * lowercased ad values; packageName keeps its case.
     */
    public static class AppEntry {
        public final String packageName;
        public final long timestamp;/*时间戳*/
        public final int versionCode;/*版本code*/
        public final String versionName;/*版本name*/
        public final String appLabel;

        private AppEntry(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName == null ? null : versionName.toLowerCase();
            this.appLabel = appLabel == null ? null : appLabel.toLowerCase();
            this.timestamp = timestamp;
        }
    }

    /**
     * Returns null for null input, an empty list, no match, or any Throwable during matching;
     * otherwise returns the matched entry with its status code.
     */
    public Pair<AppEntry, Integer> findMatchingEntry(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return null;
        }
        try {
            removeExpired();
            if (entries.isEmpty()) {
                return null;
            }
            String appName = adDownloadInfo.getAppName();
            String adPackageName = adDownloadInfo.getPackageName();
            String adVersionName = adDownloadInfo.getVersionName();
            int adVersionCode = adDownloadInfo.getVersionCode();


            final int statusLength = statusCodes.length;
            final AppEntry[] matchedEntries = new AppEntry[statusLength];


            PackageInfo packageInfo = null;
            synchronized (entries) {
                for (AppEntry entry : entries) {
                    // Only entries stamped at or after the download's start time are considered.
                    if (entry.timestamp >= adDownloadInfo.getStartTime()) {
                        // Missing ad fields are filled from JsonUtils.getPackageInfo, fetched at
                        // most once and reused; filled values stay in the locals for later
                        // entries.
                        if (TextUtils.isEmpty(appName)) {
                            if (packageInfo == null) {
                                packageInfo = JsonUtils.getPackageInfo(adDownloadInfo);
                            }
                            PackageManager pm = null;
                            if (packageInfo != null) {
                                try {
                                    pm = DownloadContext.getContext().getPackageManager();
                                    appName = String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo));
                                } catch (Throwable e) {

                                }
                            }
                        }
                        // An equal label ends the scan in slot 0, and containment either way ends
                        // it in slot 1; later entries are not examined. Example: ad name "Foo" and
                        // label "foo lite" give "foo" contained in the label, so slot 1.
                        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(entry.appLabel)) {
                            appName = appName.toLowerCase();
                            if (appName.equals(entry.appLabel)) {
                                matchedEntries[0] = entry;
                                break;
                            } else if (appName.contains(entry.appLabel) || entry.appLabel.contains(appName)) {
                                matchedEntries[1] = entry;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(adPackageName)) {
                            if (packageInfo == null) {
                                packageInfo = JsonUtils.getPackageInfo(adDownloadInfo);
                            }
                            if (packageInfo != null) {
                                adPackageName = packageInfo.packageName;
                            }
                        }
                        // Package containment ends the scan in slot 2. Otherwise, if slot 3 is
                        // already filled, the rest of this entry is skipped; a first similar
                        // package name fills slot 3 and moves to the next entry.
                        if (!TextUtils.isEmpty(adPackageName) && !TextUtils.isEmpty(entry.packageName)) {
                            adPackageName = adPackageName.toLowerCase();
                            if (adPackageName.contains(entry.packageName) || entry.packageName.contains(adPackageName)) {
                                matchedEntries[2] = entry;
                                break;
                            } else if (matchedEntries[3] != null) {
                                continue;
                            } else if (isSimilarName(adPackageName, entry.packageName)) {
                                matchedEntries[3] = entry;
                                continue;
                            }
                        } /*end of cache package*/
                        // Once slot 4 is filled, later entries skip both version checks, so slot 5
                        // can no longer change.
                        if (matchedEntries[4] != null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(adVersionName)) {
                            if (packageInfo == null) {
                                packageInfo = JsonUtils.getPackageInfo(adDownloadInfo);
                            }
                            if (packageInfo != null) {
                                adVersionName = packageInfo.versionName;
                            }
                        }
                        if (!TextUtils.isEmpty(adVersionName) && !TextUtils.isEmpty(entry.versionName)) {
                            adVersionName = adVersionName.toLowerCase();
                            if (adVersionName.equals(entry.versionName)) {
                                matchedEntries[4] = entry;
                                // Continuing rather than breaking lets later entries still reach
                                // the stronger label or package slots.
                                continue;/*should not break*/
                            }
                        }/*end of cache version name*/
                        if (matchedEntries[5] != null) {
                            continue;
                        }
                        // If no positive version code can be found, the ad's value stays as it was
                        // and is compared unchanged.
                        if (adVersionCode <= 0) {
                            if (packageInfo == null) {
                                packageInfo = JsonUtils.getPackageInfo(adDownloadInfo);
                            }
                            if (packageInfo != null) {
                                adVersionCode = packageInfo.versionCode;
                            }
                        }
                        if (adVersionCode == entry.versionCode) {
                            matchedEntries[5] = entry;
                        }
                    }


                }
            }
            // Returns the lowest filled slot. Example: slots 3 and 5 filled returns slot 3 with
            // code 3201.
            for (int i = 0; i < statusLength; i++) {
                if (matchedEntries[i] != null) {
                    return new Pair<>(matchedEntries[i], statusCodes[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses a strict "after" test, unlike the at-or-after test in findMatchingEntry, and returns
     * the oldest qualifying entry because the list is in time order.
     */
    public AppEntry findInstalledAfter(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return null;
        }
        removeExpired();
        synchronized (entries) {
            for (AppEntry entry : entries) {
                if (entry.timestamp > adDownloadInfo.getStartTime()) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Splits both names with String.split, so the separator is a regular expression, and returns
     * true once two equal words are counted. Each non-ignored word of this name scans the other
     * name's words from otherIndex to the end, counting every equal one; otherIndex then returns
     * to tempIndex, which moves one step only when the match was at the starting position.
     * Example: words [x, y] against [x, y] count x at 0, then y at 1, reaching 2 and returning
     * true; [x] against [x, x] also returns true.
     */
    public static boolean isSimilarName(String thisName, String otherName) {

        String separator = decode(12, 14, 128);
        try {
            String[] thisWords = thisName.split(separator);
            String[] otherWords = otherName.split(separator);
            if (thisWords.length == 0 || otherWords.length == 0) {
                return false;
            }
            int matchCount = 0;
            int otherIndex = 0;
            for (String thisWord : thisWords) {
                boolean ignore = false;
                for (String ignoredWord : ignoredWords) {
                    if (ignoredWord.equals(thisWord)) {
                        // An ignored word is never counted, but if the other name's current word
                        // is the same ignored word, that word is stepped past as well.
                        ignore = true;
                        if (otherIndex < otherWords.length) {
                            if (ignoredWord.equals(otherWords[otherIndex])) {
                                otherIndex++;
                            }
                        }
                        break;
                    }
                }
                if (ignore) {
                    continue;
                }
                int tempIndex = otherIndex;
                while (otherIndex < otherWords.length) {
                    if (thisWord.equals(otherWords[otherIndex])) {
                        if (otherIndex == tempIndex) {
                            tempIndex++;
                        }
                        matchCount++;
                        if (matchCount >= 2) {
                            return true;
                        }
                    }
                    otherIndex++;
                }
                otherIndex = tempIndex;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 1800000 ms is 30 minutes. Scanning stops at the first entry that is not expired, because
     * every entry after it is newer.
     */
    private void removeExpired() {
        long now = System.currentTimeMillis();
        synchronized (entries) {
            Iterator<AppEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                AppEntry entry = iterator.next();
                if (now - entry.timestamp > 1800000) {
                    iterator.remove();
                } else {
                    break;//no expired yet
                }
            }
        }
    }

    /**
     * Same XOR routine as in DownloadModelManager, producing a string of length end - start.
     */
    private static String decode(int start, int end, int keyy) {
        char[] dst = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            dst[i] = (char) (encoded[i + start] ^ keyy);
        }
        return new String(dst);
    }
}
