/*
 * Checks at runtime that the host app is set up for the ad components. It tests three permissions,
 * then three activity classes, then one service class, and returns false at the first gap. Each
 * failure is logged with a message decoded from the static short table. Activity and service class
 * names come from CustomPkgConstants and are loaded with Class.forName, so a name that cannot be
 * loaded also yields false through the outer catch.
 */
package com.qq.e.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.util.GDTLogger;

public class ComponentChecker {

    /**
     * 检查是否拥有需要的权限、Activity 和服务
     *
     * @return true: 全部齐全 false: 有缺失或检查出错
     */
    public static boolean hasRequiredComponents(Context context) {
        try {
            // Each decode call reads its own slice of the table with its own key: these three
            // names come from indices 0 to 26, 27 to 65 and 66 to 101.
            String firstPermission = decode(0, 27, 6402);
            String secondPermission = decode(27, 66, 8608);
            String thirdPermission = decode(66, 102, 5920);
            for (String permission : new String[]{firstPermission, secondPermission, thirdPermission}) {
                try {
                    // Only PERMISSION_DENIED counts as missing, and the loop returns at the first
                    // such permission, so the later permissions are not checked.
                    if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        String permissionMissingFormat = decode(102, 141, 7661);
                        GDTLogger.e(String.format(permissionMissingFormat, permission));
                        return false;
                    }
                } catch (Throwable e) {
                    // An exception while checking one permission counts as a missing permission;
                    // it is not skipped.
                    GDTLogger.e(decode(141, 150, 1928), e);
                    return false;
                }
            }

            // The || chain short-circuits, so each later activity check runs only if the earlier
            // ones resolved; hasResolvableActivities logs the missing class itself.
            if (!hasResolvableActivities(context, Class.forName(CustomPkgConstants.getADActivityName()))
                    || !hasResolvableActivities(context, Class.forName(CustomPkgConstants.getPortraitADActivityName()))
                    || !hasResolvableActivities(context, Class.forName(CustomPkgConstants.getLandscapeADActivityName()))) {
                return false;
            }

            Class<?>[] services = new Class<?>[]{Class.forName(CustomPkgConstants.getDownLoadServiceName())};
            for (Class<?> service : services) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, service);
                    // A null ResolveInfo means no manifest entry matches the explicit component,
                    // and this is read as the service not being declared.
                    ResolveInfo info = context.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info == null) {
                        String serviceMissingFormat = decode(150, 186, 2485);
                        GDTLogger.e(String.format(serviceMissingFormat, service.getName()));
                        return false;
                    }
                } catch (Throwable e) {
                    GDTLogger.e(decode(186, 200, 6487), e);
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            // Catching Throwable turns any error here, including a ClassNotFoundException from
            // Class.forName, into a false result instead of letting it reach the caller.
            GDTLogger.e(decode(200, 226, 5035), e);
            return false;
        }
    }

    /**
     * Holds the encoded text for every log message and permission name in this class. Each decode
     * call reads a fixed slice from start up to end, so changing one string's length shifts the
     * offsets of all later slices.
     */
    private static short[] strings = new short[]{6499, 6508, 6502, 6512, 6509, 6507, 6502, 6444, 6514, 6503, 6512, 6511, 6507, 6513,
            6513, 6507, 6509, 6508, 6444, 6475, 6476, 6486, 6471, 6480, 6476, 6471, 6486, 8641, 8654, 8644, 8658, 8655,
            8649, 8644, 8590, 8656, 8645, 8658, 8653, 8649, 8659, 8659, 8649, 8655, 8654, 8590, 8673, 8675, 8675, 8677,
            8691, 8691, 8703, 8686, 8677, 8692, 8695, 8687, 8690, 8683, 8703, 8691, 8692, 8673, 8692, 8677, 5953, 5966,
            5956, 5970, 5967, 5961, 5956, 5902, 5968, 5957, 5970, 5965, 5961, 5971, 5971, 5961, 5967, 5966, 5902, 5985,
            5987, 5987, 5989, 6003, 6003, 6015, 6007, 5993, 5990, 5993, 6015, 6003, 6004, 5985, 6004, 5989, 7613, 7560,
            7583, 7552, 7556, 7582, 7582, 7556, 7554, 7555, 7606, 7624, 7582, 7600, -29971, -27540, 19141, 7596, 7555,
            7561, 7583, 7554, 7556, 7561, 7584, 7564, 7555, 7556, 7563, 7560, 7582, 7577, 7619, 7573, 7552, 7553, 21440,
            17693, 31715, 28488, 24685, 24779, -28200, 25214, 21593, 29335, 22666, 22960, 2534, 2512, 2503, 2499, 2524,
            2518, 2512, 2542, 2448, 2502, 2536, -24907, -32716, 24221, 2548, 2523, 2513, 2503, 2522, 2524, 2513, 2552,
            2516, 2523, 2524, 2515, 2512, 2502, 2497, 2459, 2509, 2520, 2521, 18328, 20805, 28603, 29079, 32434, 6404,
            6450, 6437, 6433, 6462, 6452, 6450, 31905, 19078, 27720, 18005, 18287, 31595, 29774, 5098, 5061, 5071, 5081,
            5060, 5058, 5071, 5094, 5066, 5061, 5058, 5069, 5070, 5080, 5087, 4997, 5075, 5062, 5063, 30301, 16506,
            26292, 19625, 19859, 6256, 6226, 6213, 6232, 6215, 6232, 6213, 6216, 6250, 6164, 6210, 6252, -28879, -28240,
            20249, 6256, 6239, 6229, 6211, 6238, 6232, 6229, 6268, 6224, 6239, 6232, 6231, 6228, 6210, 6213, 6175, 6217,
            6236, 6237, 22044, 16577, 32319, 30985, 30252, 4488, 4522, 4541, 4512, 4543, 4512, 4541, 4528, 29759, 16920,
            25814, 20171, 20465};

    /**
     * Returns end - start characters, each being strings[start + i] XOR k cut to a char; for
     * example, decode(0, 27, 6402) builds a 27-character string from elements 0 through 26.
     */
    private static String decode(int start, int end, int k) {
        int j = 0;
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[j] = (char) (strings[start + i] ^ k);
            j++;
        }
        return new String(result);
    }

    /**
     * 检查一组 activity 是否都在 AndroidManifest.xml 中有配置
     *
     * @return true:都已配置，没有遗漏 false: 没有完全配置好
     */
    public static boolean hasResolvableActivities(Context context, Class<?>... classes) {
        try {
            // With no classes passed, the loop never runs and the method returns true.
            for (int i = 0; i < classes.length; i++) {
                Intent intent = new Intent();
                intent.setClass(context, classes[i]);
                // The method stops at the first class with no matching activity declaration, so
                // only that class is logged.
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    String activityMissingFormat = decode(226, 263, 6193);
                    GDTLogger.e(String.format(activityMissingFormat, classes[i].getName()));
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            // Exceptions from the package manager are logged, and the activities count as not
            // configured.
            GDTLogger.e(decode(263, 278, 4553), e);
            return false;
        }
    }
}
