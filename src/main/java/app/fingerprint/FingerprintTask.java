/*
 * Runs on the worker thread started by FingerprintManager.init and picks a single identifier
 * source from the device's manufacturer, brand, display string or system properties. The chosen
 * source is stored in manager.result. The source then either reports at once through
 * manager.onResult or is told to connect and report later through the FingerprintManager
 * singleton. Every failure path, including a thrown exception, ends in onResult(false, null), so
 * the callback fires and awaitReady waiters are released.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.device.id.brand.BrandIdSource;
import com.velbeno.kuaishou.addfp.device.id.ipc.IpcIdSource;
import com.velbeno.kuaishou.addfp.device.id.provider.ProviderIdSource;
import com.velbeno.kuaishou.addfp.device.id.service.ServiceIdSource;
import com.velbeno.kuaishou.addfp.service.client.SettingsIdProvider;
import com.velbeno.kuaishou.addfp.device.id.token.TokenIdSource;

import java.util.concurrent.CountDownLatch;

import yx.ssp.property.PropertyIdSource;
import yx.ssp.simple.SimpleIdSource;
import yx.ssp.system.SystemInfoProvider;
import yx.ssp.tagged.TaggedIdSource;

public final class FingerprintTask implements Runnable {
  private static short[] encodedChars = {-24545, -24559, -24576, -25922, -25921, -25932, -25951, -25923, -25948, -25950, -19337, -19352, -19352, -19337, -24570, -24549, -24561, -24551, -24565, -24569, -24433, -24419, -24421, -24419, -25933, -25940, -25933, -25942, -19697, -19683, -19695, -19697, -19703, -19694, -19685, -25739, -25733, -25738, -25740, -25732, -25756, -25729, -25738, -25755, -25732, -17288, -17303, -17311, -17297, -17299, -17303, -24466, -24459, -24478, -24471, -24479, -21798, -21806, -21794, -21811, -21822, -26565, -26567, -26590, -26567, -26566, -26567, -26588, -26569, -23753, -23746, -23755, -23756, -23763, -23756, -22924, -22917, -22939, -18919, -18925, -18938, -18926, -18918, -24029, -24012, -24011, -24004, -24008, -19110, -19118, -19106, -19133, -19134, -17135, -17140, -17075, -17138, -17142, -17130, -17142, -17075, -17130, -17142, -17075, -17131, -17146, -17135, -17136, -17142, -17140, -17139, -17075, -17139, -17150, -17138, -17146, -16918, -16910, -16916, -16916, -18914, -18941, -18878, -18918, -18939, -18918, -18941, -18878, -18941, -18913, -18878, -18918, -18935, -18914, -18913, -18939, -18941, -18942, -20691, -20692, -20692, -20690, -20691, -20695, -20692, -20693, -20699, -21737, -21744, -21743, -21744, -21747, -18085, -18106, -18169, -18101, -18084, -18112, -18107, -18099, -18169, -18081, -18100, -18085, -18086, -18112, -18106, -18105, -18169, -18100, -18108, -18084, -18112, -19426, -19447, -19443, -19456, -19455, -19447, -23127, -23116, -23051, -23111, -23122, -23118, -23113, -23105, -23051, -23123, -23106, -23127, -23128, -23118, -23116, -23115, -23051, -23116, -23125, -23125, -23116, -23127, -23116, -23114, -20505, -20493, -20508, -20508, -20500, -20508, -20498, -20494, -18878, -18849, -18914, -18862, -18875, -18855, -18852, -18860, -18914, -18858, -18878, -18859, -18859, -18851, -18859, -18914, -18852, -18863, -18862, -18859, -18852, -26314, -26314, -26320, -26324, -16796, -16775, -16840, -16795, -16795, -16797, -16769, -16840, -16794, -16796, -16775, -16782, -16797, -16779, -16798};


  /**
   * Same scheme as FingerprintManager.decode, but over this class's own table; each call reads a
   * fixed slice with its own key, so the slices and keys must stay paired.
   */
  private static String decode(int start, int end, int key) {
    char[] result = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      result[i] = (char) (encodedChars[i + start] ^ key);
    }
    return new String(result);
  }


  public Context context = null;
  public ResultCallback callback = null;
  public FingerprintManager manager = null;

  public FingerprintTask(FingerprintManager manager, Context context, ResultCallback callback) {
    this.manager = manager;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // All vendor names are decoded before the try block. Each comes from a distinct slice, for
    // example [0, 3) for the first and [69, 75) for the last.
    String ipcSourceVendor = decode(0, 3, -24507);
    String settingsOtherVendor = decode(3, 10, -25871);
    String settingsVendor = decode(10, 14, -19400);
    String providerSourceVendor = decode(14, 20, -24498);
    String serviceSourceVendor = decode(20, 24, -24370);
    String taggedSourceVendor = decode(24, 28, -25883);
    String tokenSourceVendor = decode(28, 35, -19620);
    String propertySourceOtherVendor = decode(35, 45, -25801);
    String propertySourceVendor = decode(45, 51, -17376);
    String simpleSourceVendor = decode(51, 56, -24544);
    String systemInfoVendor = decode(56, 61, -21865);
    String brandSourceOtherVendor = decode(61, 69, -26506);
    String brandSourceVendor = decode(69, 75, -23685);
    try {
      // Only the main process collects the identifier
      String pkgName = context.getPackageName();
      // The process name is read for the current pid. Secondary processes, whose names differ from
      // the package name, return here with no callback and no latch.
      String processName = SystemInfoProvider.readProcessFile(android.os.Process.myPid());
      if (!pkgName.equals(processName)) {
        return;
      }
      // The latch exists only on API 29 and later. On older devices awaitReady returns at once
      // because readyLatch stays null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        manager.readyLatch = new CountDownLatch(1);
      }

      // The callback is registered before any source is created, so a source that reports during
      // construction or connect still reaches it.
      manager.callback = callback;
      // Matching ignores case and accepts either manufacturer or brand. This flag also covers a
      // third brand name that maps to the same source.
      boolean matchesBrandSource = Build.MANUFACTURER.equalsIgnoreCase(brandSourceVendor) || Build.BRAND
          .equalsIgnoreCase(brandSourceVendor) || Build.BRAND.equalsIgnoreCase(decode(75, 78, -22994));

      // Pick the identifier source that fits the device vendor
      if (matchesBrandSource || Build.MANUFACTURER.equalsIgnoreCase(brandSourceOtherVendor) || Build.BRAND
          .equalsIgnoreCase(brandSourceOtherVendor)) {
        // The branches are tested in order and only the first match is used. A device whose brand
        // fits several groups gets the earliest one, so reordering changes which source is chosen.
        manager.result = new BrandIdSource(context, FingerprintManager.getInstance());
      } else
      if (Build.MANUFACTURER.equalsIgnoreCase(systemInfoVendor) || Build.BRAND
          .equalsIgnoreCase(systemInfoVendor) || Build.DISPLAY.toUpperCase()
          .contains(decode(78, 83, -18849))) {
        // Besides manufacturer and brand, this branch also matches when the upper-cased
        // Build.DISPLAY contains a decoded marker.
        manager.result = new SystemInfoProvider(context);
      } else
      if (Build.MANUFACTURER.equalsIgnoreCase(simpleSourceVendor) || Build.BRAND.equalsIgnoreCase(simpleSourceVendor)) {
        manager.result = new SimpleIdSource(context);
      } else
      if (Build.MANUFACTURER.equalsIgnoreCase(propertySourceVendor) || Build.BRAND
          .equalsIgnoreCase(propertySourceVendor) || Build.BRAND.equalsIgnoreCase(decode(83, 88, -23951))
          || Build.BRAND.equalsIgnoreCase(decode(88, 93, -19177)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(93, 116, -17053), ""))
          || Build.MANUFACTURER.equalsIgnoreCase(propertySourceOtherVendor) || Build.BRAND
          .equalsIgnoreCase(propertySourceOtherVendor)) {
        // A non-empty value for the decoded system property selects this source even when
        // manufacturer and brand do not match, because getSystemProperty returns "" on any
        // failure.
        manager.result = new PropertyIdSource(context);
      } else
      if (Build.MANUFACTURER.equalsIgnoreCase(tokenSourceVendor) || Build.BRAND
          .equalsIgnoreCase(tokenSourceVendor)) {
        manager.result = new TokenIdSource(context, FingerprintManager.getInstance());
      } else if (Build.MANUFACTURER.equalsIgnoreCase(taggedSourceVendor) || Build.BRAND
          .equalsIgnoreCase(taggedSourceVendor) || Build.BRAND.equalsIgnoreCase(decode(116, 120, -16989)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(120, 138, -18836), ""))) {
        // The configure call must follow construction; the source is cast back from the shared
        // field to reach it.
        manager.result = new TaggedIdSource(context);
        TaggedIdSource taggedSource = (TaggedIdSource) manager.result;
        String sourceArgument = decode(138, 147, -20708);
        taggedSource.configure(sourceArgument);
      } else if (Build.MANUFACTURER.equalsIgnoreCase(serviceSourceVendor) || Build.BRAND.equalsIgnoreCase(serviceSourceVendor)) {
        // Sources built with the singleton use it as their result callback, so a later report
        // still goes through manager.onResult.
        manager.result = new ServiceIdSource(context, FingerprintManager.getInstance());
      } else if (Build.MANUFACTURER.equalsIgnoreCase(providerSourceVendor) || Build
          .BRAND.equalsIgnoreCase(providerSourceVendor) || Build.BRAND.equalsIgnoreCase(decode(147, 152, -21665)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(152, 173, -18135), ""))) {
        manager.result = new ProviderIdSource(context, FingerprintManager.getInstance());
      } else if (Build.MANUFACTURER.equalsIgnoreCase(settingsVendor) || Build.BRAND
          .equalsIgnoreCase(settingsVendor) || Build.BRAND.equalsIgnoreCase(decode(173, 179, -19380)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(179, 203, -23077), ""))
          || Build.MANUFACTURER.equalsIgnoreCase(settingsOtherVendor) || Build.BRAND.equalsIgnoreCase(settingsOtherVendor)) {
        // This source is the only one given this.context rather than context, which is the same
        // object passed to the constructor.
        manager.result = new SettingsIdProvider(this.context, FingerprintManager.getInstance());
      } else if (Build.MANUFACTURER.equalsIgnoreCase(ipcSourceVendor) || Build.BRAND.equalsIgnoreCase(ipcSourceVendor) || Build.MANUFACTURER.equalsIgnoreCase(decode(203, 211, -20575)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(211, 232, -18896), "")) || Build.MANUFACTURER.equalsIgnoreCase(decode(232, 236, -26267)) || !TextUtils.isEmpty(ResultHandler.getSystemProperty(decode(236, 251, -16874), ""))) {
        // Matches on a name or on either of two system properties. When no branch matches,
        // manager.result stays null and the check below reports failure.
        manager.result = new IpcIdSource(context, FingerprintManager.getInstance());
      }
      // There are four outcomes: no source gives failure; a source that is not ready is connected
      // and reports on its own later; a ready but unsupported source gives failure; otherwise the
      // source is passed on as a success.
      if (manager.result == null) {
        manager.onResult(false, null);
      } else if (!manager.result.isReady()) {
        manager.result.connect(FingerprintManager.getInstance());
      } else if (!manager.result.isSupported()) {
        manager.onResult(false, null);
      } else {
        manager.onResult(true, manager.result);
      }

    } catch (Throwable e) {
      // Printed, then reported as a failure so the callback fires and awaitReady is released.
      e.printStackTrace();
      // This covers anything thrown above, including a source constructor that throws.
      manager.onResult(false, null);
    }
  }
}
