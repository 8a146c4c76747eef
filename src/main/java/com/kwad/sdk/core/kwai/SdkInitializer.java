/*
 * Sets up crash and exception reporting for the SDK, and forwards single throwables to
 * CrashReporter, only while ConfigManager2.isAutoDownloadEnabled() is true. initSdk builds a
 * CrashReportBuilder through buildExceptionConfig. That config gathers app, device and API version
 * details, a log folder from SdkDirs, a message provider that rebuilds the same details for each
 * report, and package prefixes from collectSdkClassNames and getCrashPackageNames. Log tags, keys
 * and fixed values are kept as short tables that decode turns into text by XORing each entry with
 * a key. SdkDirs finds the app's data directory, with fallbacks, and creates a log subfolder
 * there.
 */
package com.kwad.sdk.core.kwai;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.calralin.download.DownloadTask;
import com.kuaishou.aegon.Aegon;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.crash.CrashClassHolder;
import com.kwad.sdk.crash.CrashListener;
import com.kwad.sdk.crash.CrashMessageProvider;
import com.kwad.sdk.crash.CrashReportBuilder;
import com.kwad.sdk.crash.handler.CrashReporter;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessageBuilder;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwai.CpuMemoryProfiler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdkInitializer {
   /**
    * Read only in slices through decode. The table has 73 entries, and the slices used in this
    * class run from 0 up to 73.
    */
   private static short[] encoded = {7285, 7245, 7295, 7258, 7291, 7238, 7261, 7259, 7246, 7242, 7255, 7249, 7248, 7293,
           7249, 7250, 7250, 7259, 7261, 7242, 7249, 7244, 7286, 7259, 7250, 7246, 7259, 7244, 24144, 28154, 26191,
           -27201, 25942, 22367, 24874, 23673, -925, 7636, 7634, 7569, 7640, 7647, 7640, 7621, 7569, 7618, 7564, 7803,
           7782, 7803, 7782, 7802, 7803, 4766, 4754, 4752, 4819, 4758, 4746, 4764, 4761, 4819, 4750, 4761, 4758, 2639,
           2656, 2666, 2684, 2657, 2663, 2666, 5401};

   // Decodes a slice of the XOR-obfuscated string table.
   private static String decode(int start, int end, int key) {
      // Start is inclusive and end is exclusive, so the result has end - start chars. An end below
      // start makes the array size negative, and the call throws.
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         // The short is widened to int with its sign, XORed with the key, and cast to char, which
         // keeps the low 16 bits. So negative entries such as -925 still yield a char.
         chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * Any Throwable from the log line or from the reporter setup is caught and logged here instead
    * of reaching the caller.
    */
   public static void initSdk(Context context, SdkConfig config) {
      try {
         Logger2.d(decode(0, 28, 7230), decode(28, 37, 889) + ConfigManager2.isAutoDownloadEnabled());
         try {
            Logger2.verbose(decode(37, 47, 7601) + ConfigManager2.isAutoDownloadEnabled());
            // The reporter is initialized only when the flag is true. reportException checks the
            // same flag, so both do nothing when it is off.
            if (ConfigManager2.isAutoDownloadEnabled()) {
               CrashReportBuilder exceptionConfig = buildExceptionConfig(context, config);
               CrashReporter.init(exceptionConfig);
            }
         } catch (Throwable e) {
            Logger2.logThrowable(e);
         }
      } catch (Throwable e) {
         Logger2.logThrowable(e);
      }
   }

   /**
    * Throwables are dropped unless the same flag that gated initSdk is true.
    */
   public static void reportException(Throwable throwable) {
      if (ConfigManager2.isAutoDownloadEnabled()) {
         CrashReporter.reportThrowable(throwable);
      }
   }

   @NonNull
   public static CrashReportBuilder buildExceptionConfig(@NonNull Context context, @NonNull SdkConfig config) {
      // The builder and the anonymous provider below capture only this application context, not
      // the context passed in.
      Context appContext = context.getApplicationContext();
      // Building the config also creates the log subfolder if it is absent.
      String dataDirPath = SdkDirs.getDataDirPath(appContext);
      // Version code 3032300 and SDK type 2 are also written into every message by the provider
      // below, so both places must change together.
      return new CrashReportBuilder.Builder()
              .setContext(appContext)
              .setSdkName(decode(47, 53, 7752))
              .setSdkVersionCode(3032300)
              .setApiVersion(KsAdSDKImpl.get().getApiVersion())
              .setApiVersionCode(KsAdSDKImpl.get().getApiVersionCode())
              .setSdkType(2)
              .setChannel(decode(53, 65, 4861))
              .setAppId(config.appId)
              .setAppName(config.appName)
              .setPackageName(appContext.getPackageName())
              .setDeviceId(DeviceUtil.getDeviceId(appContext))
              .setAppVersion(DeviceUtil.getAppVersion())
              .setFlavor(decode(65, 72, 2574))
              .setReportId(config.appId)
              .setLogDir(dataDirPath)
              .setMessageProvider(new CrashMessageProvider() {
                 // This instance's table shadows the static one. Its slices run from 0 to 172 and
                 // use their own keys.
                 private final short[] encoded = {4999, 5025, 5017, 5003, 5006, 5035, 5018, 5018, 5027, 5006, 7326,
                         7352, 7296, 7314, 7319, 7346, 7299, 7299, 7357, 7314, 7326, 7318, 5421, 5387, 5427, 5409,
                         5412, 5377, 5424, 5424, 5392, 5409, 5411, 5419, 5409, 5415, 5413, 5390, 5409, 5421, 5413,
                         6025, 6063, 6039, 6021, 6016, 6053, 6036, 6036, 6066, 6017, 6038, 6039, 6029, 6027, 6026,
                         3069, 3035, 3043, 3057, 3060, 3011, 3060, 3067, 3038, 3057, 3069, 3061, 8946, 8958, 8956,
                         8895, 8954, 8934, 8944, 8949, 8895, 8930, 8949, 8954, 9363, 9397, 9357, 9375, 9370, 9389,
                         9370, 9365, 9384, 9371, 9356, 9357, 9367, 9361, 9360, 455, 474, 455, 474, 454, 455, 8523,
                         8557, 8533, 8519, 8514, 8565, 8514, 8557, 8560, 8515, 8532, 8533, 8527, 8521, 8520, 8549,
                         8521, 8514, 8515, 2706, 2740, 2700, 2718, 2715, 2732, 2715, 2708, 2750, 2703, 2710, 2729,
                         2714, 2701, 2700, 2710, 2704, 2705, 693, 659, 683, 697, 700, 651, 700, 659, 665, 680, 689,
                         654, 701, 682, 683, 689, 695, 694, 667, 695, 700, 701, 260, 290, 282, 264, 269, 314, 269,
                         258, 317, 272, 281, 268};

                 // Decodes a slice of this provider's XOR-obfuscated string table.
                 private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                       chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                 }

                 @Override
                 public ExceptionMessageBuilder createMessage(int messageProviderType) {
                    // A new builder is made on every call, and messageProviderType is not read. So
                    // every report type gets the same fields: session id, app id and name, package
                    // name, device id, two fixed string pairs, version code 3032300, API version
                    // name and code, and type 2.
                    ExceptionMessageBuilder builder = new ExceptionMessageBuilder();
                    builder.setSessionId(ReportHelper.getSessionId());
                    String appId = config.appId;
                    builder.putString(decode(0, 10, 5098), appId);
                    String appName = config.appName;
                    builder.putString(decode(10, 22, 7411), appName);
                    String packageName = appContext.getPackageName();
                    builder.putString(decode(22, 41, 5440), packageName);
                    String deviceId = DeviceUtil.getDeviceId(appContext);
                    builder.putString(decode(41, 56, 6116), deviceId);
                    // Both the key and the value of this pair come from fixed table slices, not
                    // from config.
                    builder.putString(decode(56, 68, 2960), decode(68, 80, 8849));
                    builder.putString(decode(80, 95, 9470), decode(95, 101, 500));
                    builder.putInt(decode(101, 120, 8486), 3032300);
                    String apiVersion = KsAdSDKImpl.get().getApiVersion();
                    builder.putString(decode(120, 138, 2815), apiVersion);
                    int apiVersionCode = KsAdSDKImpl.get().getApiVersionCode();
                    builder.putInt(decode(138, 160, 728), apiVersionCode);
                    builder.putInt(decode(160, 172, 361), 2);
                    return builder;
                 }
              })
              .setCrashListener(new CrashListener() {
                 // Left empty: CrashReporter handles the crash, and nothing else happens here.
                 @Override
                 public void onCrash(int messageProviderType, ExceptionMessage messageBuilder) {
                 }
              })
              .setSdkPackages(collectSdkClassNames())
              .setCrashPackages(getCrashPackageNames())
              .build();
   }


   /**
    * Returns a one-element array holding CrashClassHolder's name cut before the last occurrence of
    * the decoded separator. If the separator is absent, lastIndexOf gives -1 and substring throws;
    * that is caught, and the element stays null.
    */
   public static String[] getCrashPackageNames() {
      String[] packageNames = new String[1];
      try {
         String className = CrashClassHolder.class.getName();
         String separator = decode(72, 73, 5431);
         int lastIndex = className.lastIndexOf(separator);
         packageNames[0] = className.substring(0, lastIndex);
      } catch (Throwable e) {
         Logger2.printIfDebug(e);
      }
      return packageNames;
   }

   /**
    * Collects two-segment prefixes from four class names. Each pair has its own try, so a class
    * that fails to load in one group still leaves the other group's entries. An entry is null when
    * extractPackagePrefix finds fewer than two dots.
    */
   public static String[] collectSdkClassNames() {
      List<String> sdkClassNames = new ArrayList<>();
      try {
         Class<?> sdkClass = KsAdSDKImpl.class; // 直接引用
         sdkClassNames.add(extractPackagePrefix(sdkClass.getName()));
         sdkClass = DownloadTask.class; // 直接引用
         sdkClassNames.add(extractPackagePrefix(sdkClass.getName()));
      } catch (Throwable ignored) {

      }
      try {
         Class<?> profilerClass = CpuMemoryProfiler.class; // 直接引用
         sdkClassNames.add(extractPackagePrefix(profilerClass.getName()));
         profilerClass = Aegon.class; // 直接引用
         sdkClassNames.add(extractPackagePrefix(profilerClass.getName()));
      } catch (Throwable ignored) {

      }
      return sdkClassNames.toArray(new String[sdkClassNames.size()]);
   }

   /**
    * Keeps the text before the second dot. For example, "a.b.C" has its first dot at 1 and its
    * second at 3, which gives "a.b". With one dot or none, the second indexOf returns -1 and the
    * method returns null. A null name throws, the throwable is logged, and null is returned.
    */
   public static String extractPackagePrefix(String fullClassName) {
      try {
         int firstDotIndex = fullClassName.indexOf('.');
         int secondDotIndex = fullClassName.indexOf('.', firstDotIndex + 1);
         if (secondDotIndex > 0) {
            return fullClassName.substring(0, secondDotIndex);
         }
      } catch (Throwable throwable) {
         Logger2.printIfDebug(throwable);
      }
      return null;
   }
   public static class SdkDirs {
      /**
       * Holds 24 entries, used as slices 0–7, 7–13 and 13–24.
       */
      private static short[] encoded = {2616, 2596, 2610, 2615, 2572, 2614, 2603, 4033, 3978, 3983, 3994, 3983, 4033,
              4365, 4422, 4419, 4438, 4419, 4365, 4422, 4419, 4438, 4419, 4365};

      // Decodes a slice of this class's XOR-obfuscated string table.
      private static String decode(int start, int end, int key) {
         char[] chars = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
         }
         return new String(chars);
      }

      public static File getDataDir(Context context) {
         File dataDir = null;
         // Context.getDataDir is only available from API 24.
         if (Build.VERSION.SDK_INT >= 24) {
            dataDir = context.getDataDir();
         }
         // Below API 24, builds a path from Environment.getDataDirectory, a decoded segment and
         // the package name. If that does not exist, it uses a second decoded prefix plus the
         // package name, and returns it without checking that it exists.
         if (dataDir == null) {
            String path = Environment.getDataDirectory().getPath() + decode(7, 13, 4078) + context.getPackageName();
            dataDir = new File(path);
            if (!dataDir.exists()) {
               String fallbackPath = decode(13, 24, 4386) + context.getPackageName();
               dataDir = new File(fallbackPath);
            }
         }
         return dataDir;
      }

      public static String getDataDirPath(Context context) {
         File dataDir = getDataDir(context);
         // mkdir creates only the last level and its result is ignored. If the data directory is
         // missing, the folder is not made, but the path is still returned.
         File targetDir = new File(dataDir, decode(0, 7, 2643));
         if (!targetDir.exists()) {
            targetDir.mkdir();
         }
         return targetDir.getAbsolutePath();
      }
   }
}
