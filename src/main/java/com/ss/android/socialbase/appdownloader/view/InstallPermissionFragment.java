/*
 * Launches a system settings screen for a result and, on return, tells PermissionDialogHelper's
 * callbacks whether notifications are now enabled. startPermissionSettings tries up to four
 * intents in turn, moving on whenever building or starting one throws. Each intent builder first
 * gets a Context from resolveContext and returns null when there is none. Every action, extra key,
 * component name and URI prefix comes from decode, which XORs a slice of the shared ENCODED table
 * with a per-call key.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

/**
 * 从设置界面跳转回来需要通知监听器
 */
public class InstallPermissionFragment extends Fragment {
    /**
     * Shared source for every string in this class; each decode call reads a half-open slice
     * [start, end), and the slice starting at 141 is read twice with the same key.
     */
    private static short[] ENCODED = {8885, 8890, 8880, 8870, 8891, 8893, 8880, 8954, 8871, 8881, 8864, 8864, 8893, 8890,
            8883, 8871, 8954, 8853, 8836, 8836, 8856, 8861, 8855, 8853, 8832, 8861, 8859, 8858, 8843, 8839, 8849, 8832,
            8832, 8861, 8858, 8851, 8839, 7332, 7339, 7329, 7351, 7338, 7340, 7329, 7403, 7350, 7328, 7345, 7345, 7340,
            7339, 7330, 7350, 7403, 7300, 7317, 7317, 7322, 7307, 7306, 7313, 7308, 7299, 7308, 7302, 7300, 7313, 7308,
            7306, 7307, 7322, 7318, 7296, 7313, 7313, 7308, 7307, 7298, 7318, 5418, 5435, 5433, 5425, 5435, 5437, 5439,
            5075, 5084, 5078, 5056, 5085, 5083, 5078, 5020, 5058, 5056, 5085, 5060, 5083, 5078, 5079, 5056, 5020, 5079,
            5066, 5062, 5056, 5075, 5020, 5107, 5090, 5090, 5101, 5090, 5107, 5105, 5113, 5107, 5109, 5111, 2343, 2358,
            2358, 2329, 2358, 2343, 2341, 2349, 2343, 2337, 2339, 6246, 6266, 6263, 2446, 2463, 2463, 2480, 2458, 2438,
            2443, 177, 160, 162, 170, 160, 166, 164, 143, 160, 172, 164, 1547, 1543, 1541, 1606, 1547, 1543, 1540, 1543,
            1562, 1606, 1563, 1545, 1550, 1549, 1547, 1549, 1542, 1564, 1549, 1562, 1692, 1680, 1682, 1745, 1692, 1680,
            1683, 1680, 1677, 1745, 1676, 1694, 1689, 1690, 1692, 1690, 1681, 1675, 1690, 1677, 1745, 1679, 1690, 1677,
            1682, 1686, 1676, 1676, 1686, 1680, 1681, 1745, 1711, 1690, 1677, 1682, 1686, 1676, 1676, 1686, 1680, 1681,
            1714, 1694, 1681, 1694, 1688, 1690, 1677, 1726, 1692, 1675, 1686, 1673, 1686, 1675, 1670, 7662, 7665, 7662,
            7671, 2218, 2235, 2233, 2225, 2235, 2237, 2239, 2228, 2235, 2231, 2239, 6377, 6373, 6375, 6308, 6396, 6371,
            6396, 6373, 6308, 6394, 6383, 6392, 6375, 6371, 6393, 6393, 6371, 6373, 6372, 6375, 6379, 6372, 6379, 6381,
            6383, 6392, 8994, 9006, 9004, 9071, 9015, 9000, 9015, 9006, 9071, 9009, 8996, 9011, 9004, 9000, 9010, 9010,
            9000, 9006, 9007, 9004, 8992, 9007, 8992, 8998, 8996, 9011, 9071, 8992, 8994, 9013, 9000, 9015, 9000, 9013,
            9016, 9071, 8978, 9006, 8999, 9013, 8977, 8996, 9011, 9004, 9000, 9010, 9010, 9000, 9006, 9007, 8965, 8996,
            9013, 8992, 9000, 9005, 8960, 8994, 9013, 9000, 9015, 9000, 9013, 9016, 3027, 3039, 3037, 2974, 3033, 3009,
            3039, 3039, 2974, 3011, 3029, 3027, 3013, 3010, 3029, 9593, 9589, 9591, 9524, 9587, 9579, 9589, 9589, 9524,
            9577, 9599, 9593, 9583, 9576, 9599, 9524, 9577, 9595, 9596, 9599, 9597, 9583, 9595, 9576, 9598, 9524, 9545,
            9589, 9596, 9582, 9546, 9599, 9576, 9591, 9587, 9577, 9577, 9587, 9589, 9588, 9566, 9599, 9582, 9595, 9587,
            9590, 9563, 9593, 9582, 9587, 9580, 9587, 9582, 9571, 2547, 2555, 2551, 2532, 2539, 7188, 7192, 7194, 7257,
            7194, 7186, 7198, 7181, 7170, 7257, 7172, 7190, 7185, 7186, 7257, 7172, 7186, 7188, 7170, 7173, 7198, 7171,
            7182, 7257, 7204, 7231, 7224, 7200, 7208, 7222, 7207, 7207, 7204, 7218, 7220, 1919, 1907, 1905, 1842, 1905,
            1913, 1909, 1894, 1897, 1842, 1903, 1917, 1914, 1913, 8842, 8838, 8836, 8903, 8836, 8844, 8832, 8851, 8860,
            8903, 8858, 8840, 8847, 8844, 8903, 8858, 8844, 8842, 8860, 8859, 8832, 8861, 8848, 8903, 8872, 8857, 8857,
            8890, 8844, 8842, 8872, 8842, 8861, 8832, 8863, 8832, 8861, 8848, 3465, 3480, 3482, 3474, 3480, 3486, 3484,
            3523, 1293, 1282, 1288, 1310, 1283, 1285, 1288, 1346, 1311, 1289, 1304, 1304, 1285, 1282, 1291, 1311, 1346,
            1325, 1340, 1340, 1312, 1317, 1327, 1325, 1336, 1317, 1315, 1314, 1331, 1320, 1321, 1336, 1325, 1317, 1312,
            1343, 1331, 1343, 1321, 1336, 1336, 1317, 1314, 1323, 1343, 9530, 9515, 9513, 9505, 9515, 9517, 9519, 9584,
            9129, 9126, 9132, 9146, 9127, 9121, 9132, 9190, 9147, 9133, 9148, 9148, 9121, 9126, 9135, 9147, 9190, 9097,
            9112, 9112, 9092, 9089, 9099, 9097, 9116, 9089, 9095, 9094, 9111, 9100, 9101, 9116, 9097, 9089, 9092, 9115,
            9111, 9115, 9101, 9116, 9116, 9089, 9094, 9103, 9115};

    /**
     * Carries only an action, with no data URI, component or extras; it is the last step of
     * startPermissionSettings and, being static, needs no attached fragment.
     */
    public static Intent createUnknownSourcesIntent() {
        return new Intent(decode(0, 37, 8916));
    }

    /** 获取 Context：优先 AppContextProvider，失败则用 Fragment 的 Activity applicationContext 兜底。 */
    private Context resolveContext() {
        // The application-wide context is preferred; the activity's application context is used
        // only when the fragment is attached and the activity is not finishing, so the result can
        // still be null.
        Context context = AppContextProvider.getAppContext();
        if (context == null && getActivity() != null && !getActivity().isFinishing()) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    /**
     * Returns null without a Context. Otherwise it builds an action-only intent that carries the
     * package name under three extra keys and the app uid under two.
     */
    private Intent buildAppDetailsIntent() {
        Context context = resolveContext();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(decode(37, 79, 7365));
        String packageName = context.getPackageName();
        intent.putExtra(decode(79, 86, 5466), packageName);
        intent.putExtra(decode(86, 120, 5042), packageName);
        intent.putExtra(decode(120, 131, 2374), packageName);
        // The uid is read from this process's own ApplicationInfo, so it is the uid of the running
        // app.
        int appUid = context.getApplicationInfo().uid;
        intent.putExtra(decode(131, 134, 6163), appUid);
        intent.putExtra(decode(134, 141, 2543), appUid);
        return intent;
    }

    /** 依次尝试各设置页，前一个启动失败时换下一个 */
    public void startPermissionSettings() {
        // Fallback order: app-details intent, manufacturer-specific intent, fallback URI intent,
        // then the action-only intent. Any Throwable, including one raised while building an
        // intent, moves on to the next step. The last step has no catch, so its failure reaches
        // the caller. All four use request code 1000.
        try {
            Intent intent = buildAppDetailsIntent();
            startActivityForResult(intent, 1000);
        } catch (Throwable e) {
            try {
                Intent intent = buildManufacturerIntent();
                startActivityForResult(intent, 1000);
            } catch (Throwable ex) {
                try {
                    Intent intent = buildFallbackIntent();
                    startActivityForResult(intent, 1000);
                } catch (Throwable ex2) {
                    Intent intent = createUnknownSourcesIntent();
                    startActivityForResult(intent, 1000);
                }
            }
        }
    }

    /**
     * Picks an intent from substring matches on the lowercased Build.MANUFACTURER, checked in a
     * fixed order, and returns the first match. When the manufacturer is empty or nothing matches,
     * it ends in the generic URI intent at the bottom.
     */
    public Intent buildManufacturerIntent() {
        Context context = resolveContext();
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        String manufacturer = Build.MANUFACTURER;

        if (!TextUtils.isEmpty(manufacturer)) {
            // toLowerCase() uses the default locale.
            String manufacturerLower = manufacturer.toLowerCase();

            // This keyword is tested first, so a manufacturer string that contains it and also a
            // later keyword always takes this branch.
            if (manufacturerLower.contains(DownloadConstants.MANUFACTURER_KEYWORD)) {
                // No action is set here; the explicit component alone chooses the receiving
                // activity.
                Intent intent = new Intent();
                intent.putExtra(decode(141, 152, 193), packageName);
                intent.setComponent(
                    new ComponentName(
                        decode(152, 172, 1640),
                        decode(172, 229, 1791)));
                return intent;
            }
            if (manufacturerLower.contains(decode(229, 233, 7576))) {
                Intent intent = new Intent();
                intent.putExtra(decode(233, 244, 2266), packageName);
                // The component depends on the API level: level 25 and above use one class, and
                // anything below uses another.
                if (Build.VERSION.SDK_INT >= 25) {
                    intent.setComponent(
                        new ComponentName(
                            decode(244, 270, 6282),
                            decode(270, 334, 9025)));
                } else {
                    intent.setComponent(
                        new ComponentName(
                            decode(334, 349, 2992),
                            decode(349, 403, 9498)));
                }
                return intent;
            }
            if (manufacturerLower.contains(decode(403, 408, 2462))) {
                // This branch only applies below API 25. For example, a matching manufacturer on
                // API 26 skips it and falls through to the generic URI intent.
                if (Build.VERSION.SDK_INT < 25) {
                    Intent intent = new Intent(decode(408, 443, 7287));
                    intent.putExtra(decode(141, 152, 193), packageName);
                    intent.setComponent(
                        new ComponentName(
                            decode(443, 457, 1820),
                            decode(457, 495, 8937)));
                    return intent;
                }
            }
        }

        // Appends the package name to a decoded prefix to make the data URI; the result has the
        // same shape as buildFallbackIntent but is built from its own slices and keys.
        Uri uri = Uri.parse(decode(495, 503, 3577) + context.getPackageName());
        return new Intent(decode(503, 548, 1388), uri);
    }

    /**
     * Returns null without a Context, otherwise an intent whose data URI is a decoded prefix
     * followed by this package's name.
     */
    public Intent buildFallbackIntent() {
        Context context = resolveContext();
        if (context == null) {
            return null;
        }
        Uri uri = Uri.parse(decode(548, 556, 9546) + context.getPackageName());
        return new Intent(decode(556, 601, 9160), uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked. The outcome is re-read from the current
        // notification state when the settings screen returns, and the result is passed as true or
        // false to notifyCallbacks.
        super.onActivityResult(requestCode, resultCode, data);
        if (PermissionDialogHelper.notificationsEnabled()) {
            PermissionDialogHelper.notifyCallbacks(true);
        } else {
            PermissionDialogHelper.notifyCallbacks(false);
        }
    }

    // 字符串解码
    private static String decode(int start, int end, int key) {
        // The output has end - start characters, and each is ENCODED[start + i] XOR key, truncated
        // to 16 bits. For example, decode(229, 233, key) yields 4 characters taken from
        // ENCODED[229] to ENCODED[232]. start must not exceed end, and end must not exceed the
        // table length, or the call throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

}
