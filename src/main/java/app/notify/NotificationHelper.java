/*
 * Manages the SDK's notifications. It creates a channel, checks whether the app may post
 * notifications, opens the system notification settings page, and posts one notification. Taps and
 * dismissals on that notification go as broadcasts to SSPNtReceiver. Channel id, name and
 * description are decoded when the class loads. On Android O and later, showNotification builds
 * against channelId, so createDefaultChannel should run before the first notification there. Every
 * system service lookup and activity start goes through SdkManager's context.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.youxiao.ssp.base.receiver.SSPNtReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.codec.ConstantDecoder;
import app.constants.ConstKeys;
import app.core.SdkManager;
import app.device.AppUtils;

public class NotificationHelper {
    /**
     * Decoded once at class load. The same id creates the channel and builds notifications on O
     * and later, so the two must stay equal.
     */
    public static final String channelId = ConstantDecoder.decode(ConstKeys.CHANNEL_ID);
    public static final String channelName = ConstantDecoder.decode(ConstKeys.CHANNEL_NAME);
    public static final String channelDescription = ConstantDecoder.decode(ConstKeys.CHANNEL_DESCRIPTION);
    /**
     * Names of an AppOpsManager method and field. areNotificationsEnabled looks them up by
     * reflection.
     */
    public static final String opMethodName = ConstantDecoder.decode(ConstKeys.OP_CHECK_METHOD);
    public static final String opFieldName = ConstantDecoder.decode(ConstKeys.OP_NOTIFY_FIELD);

    /**
     * Channels exist only from O, so below that this does nothing.
     */
    public static void createDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道ID,渠道名称,渠道描述,渠道重要性
            createChannel(channelId, channelName, channelDescription,
                    NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled() {
        // KitKat and later use the support-library check. Earlier versions take the reflective
        // AppOps path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(SdkManager.getContext());
            return manager.areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) SdkManager.getContext().getSystemService(decode(31, 37, 5434));
            ApplicationInfo appInfo = SdkManager.getContext().getApplicationInfo();
            String pkg = SdkManager.getContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The looked-up method takes an op code, a uid and a package name. The field is
                // read with get, whose argument is ignored when the field is static.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(opMethodName, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(opFieldName);
                int value = (Integer) opPostNotificationValue.get(Integer.class);
				/*
                 * AppOpsManager.OP_POST_NOTIFICATION：可以提供给用户关闭通知权限的标志。
				 * AppOpsManager.MODE_ALLOWED：表示打开通知权限，其他标志都是关闭通知权限。
				 */
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
            }
            // Any reflection or invocation failure is treated as notifications being disabled.
            return false;
        }
    }

    /**
     * Builds the settings intent according to the API level. O and later pass the package under
     * one extra key. Versions 5.0 to 7.1 use the same action but pass the package and the uid
     * under other keys. Older versions use a different action with a URI built from a decoded
     * scheme and the package name.
     */
    public static void openNotificationSettings() {
        String pkg = AppUtils.getAppPackageName();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction(decode(37, 79, 2543));
            intent.putExtra(decode(79, 113, 988), pkg);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.1
            intent.setAction(decode(37, 79, 2543));
            intent.putExtra(decode(113, 124, 6996), pkg);
            intent.putExtra(decode(124, 131, 547), SdkManager.getContext().getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction(decode(131, 176, 5201));
            intent.setData(Uri.fromParts(decode(176, 183, 7315), pkg, null));
        }
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getContext().startActivity(intent);
    }

    /**
     * NotificationChannel exists only from API 26, so callers must check the version first, as
     * createDefaultChannel does. An empty description is left unset. A missing NotificationManager
     * skips creation without error.
     */
    @TargetApi(26)
    public static void createChannel(String CHANNEL_ID, String channelName, String channelDescription, int importance) {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        if (!TextUtils.isEmpty(channelDescription)) {
            mChannel.setDescription(channelDescription);
        }
        NotificationManager notificationManager = (NotificationManager) SdkManager.getContext().getSystemService(decode(0, 12, 6477));
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Posts nf under the fixed id 1, so each call replaces this class's previous notification. A
     * null message, or a missing NotificationManager, does nothing.
     */
    @SuppressWarnings("deprecation")
    public static void showNotification(NotificationMessage nf) {
        if (nf == null) {
            return;
        }
        // 得到系统的NotificationManager
        NotificationManager notificationManager = (NotificationManager) SdkManager.getContext().getSystemService(decode(12, 24, 9743));
        if (notificationManager == null) {
            return;
        }
        // 创建点击意图
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(SdkManager.getContext(),
                0, buildIntent(nf, SSPNtReceiver.ACTION_CLICK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 删除意图：当用户删除时，发送通知(如使用全部删除时清除所有时也会触发这个)
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(SdkManager.getContext(), 0,
                buildIntent(nf, SSPNtReceiver.ACTION_DELETE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The two PendingIntents share request code 0 but differ in action, so they stay separate.
        // FLAG_UPDATE_CURRENT overwrites their extras with this message's values.
        Notification notification;
        // Below Jelly Bean, fields are set directly on a bare Notification. A defaults value of -1
        // enables every default, matching setDefaults(-1) in the builder branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // 低版本
            notification = new Notification();
            notification.tickerText = nf.getTitle();
            notification.when = System.currentTimeMillis();
            notification.icon = android.R.drawable.sym_def_app_icon;
            notification.largeIcon = nf.getIcon();
            notification.contentIntent = clickPendingIntent;
            notification.deleteIntent = deletePendingIntent;
            notification.defaults = -1;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O the builder needs the channel id. An empty colour falls back to a decoded
                // default, and Color.parseColor throws on a malformed string.
                builder = new Notification.Builder(SdkManager.getContext(), channelId)
                        .setColor(Color.parseColor(TextUtils.isEmpty(nf.getColor()) ? decode(24, 31, 975) : nf.getColor()));
            } else {
                builder = new Notification.Builder(SdkManager.getContext());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the bitmap is null or rejected, Icon.createWithBitmap throws, and the system
                // default app icon is used instead.
                try {
                    builder.setSmallIcon(Icon.createWithBitmap(nf.getIcon()));
                } catch (Exception e) {
                    builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
                }
            } else {
                builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
            }
            notification = builder.setContentTitle(nf.getTitle())
                    .setContentText(nf.getContent())
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(nf.getIcon())
                    .setContentIntent(clickPendingIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setDefaults(-1)
                    .setAutoCancel(true)
                    .build();
        }
        notificationManager.notify(1, notification);
    }

    /**
     * The explicit component delivers the broadcast only to SSPNtReceiver, and the action tells a
     * click from a delete. A null message produces an intent with no extras.
     */
    public static Intent buildIntent(NotificationMessage nf, String action) {
        Intent intent = new Intent(SdkManager.getContext(), SSPNtReceiver.class);
        intent.setAction(action);
        if (nf != null) {
            intent.putExtra(SSPNtReceiver.EXTRA_TYPE, nf.getType());
            intent.putExtra(SSPNtReceiver.EXTRA_TITLE, nf.getTitle());
            intent.putExtra(SSPNtReceiver.EXTRA_DATA, nf.getData());
        }
        return intent;
    }

    private static short[] encodedChars = { 6435,6434,6457,6436,6443,6436,6446,6444,6457,6436,6434,6435,9825,9824,9851,9830,9833,9830,9836,9838,9851,9830,9824,9825,1004,906,910,910,1014,1020,1018,5467,5450,5450,5461,5450,5449,2446,2433,2443,2461,2432,2438,2443,2497,2460,2442,2459,2459,2438,2433,2440,2460,2497,2478,2495,2495,2480,2465,2464,2491,2470,2473,2470,2476,2478,2491,2470,2464,2465,2480,2492,2474,2491,2491,2470,2465,2472,2492,957,946,952,942,947,949,952,1010,940,942,947,938,949,952,953,942,1010,953,932,936,942,957,1010,925,908,908,899,908,925,927,919,925,923,921,6965,6948,6948,6923,6948,6965,6967,6975,6965,6963,6961,578,595,595,636,598,586,583,5168,5183,5173,5155,5182,5176,5173,5247,5154,5172,5157,5157,5176,5183,5174,5154,5247,5136,5121,5121,5149,5144,5138,5136,5125,5144,5150,5151,5134,5141,5140,5125,5136,5144,5149,5122,5134,5122,5140,5125,5125,5144,5151,5142,5122,7395,7410,7408,7416,7410,7412,7414 };
    /**
     * Each output character is the key XOR encodedChars[start + index], for index from 0 up to end
     * - start.
     */
    private static String decode(int start, int end, int secretKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (secretKey ^ encodedChars[start + index]);
        }
        return new String(chars);
    }
}
