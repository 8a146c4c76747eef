/*
 * Finds and caches a device advertising identifier string in static state. loadOaid tries, in
 * order, a custom value, the in-memory cache and a persisted copy read through ScreenUtils2, and
 * only then calls requestOaid. requestOaid starts initOaid and may also ask one helper. initOaid
 * looks at the manufacturer on a background thread, picks a reader class, stores the result with
 * setOaid, then either persists it or sets disabled, notifies listener and clears initialized. The
 * caller thread, the worker thread and the helper callbacks all write the same static fields.
 */
package com.kwad.sdk.core.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.identity.kwai.ClassIdFetcher;
import com.kwad.sdk.core.identity.kwai.CursorValueReader;
import com.kwad.sdk.core.identity.kwai.MsaOaidReader;
import com.kwad.sdk.core.identity.kwai.PackageIdFetcher;
import com.kwad.sdk.core.identity.kwai.ProviderIdReader;
import com.kwad.sdk.core.identity.kwai.ProviderValueReader;
import com.kwad.sdk.core.identity.kwai.ReflectiveInfoReader;
import com.kwad.sdk.core.identity.kwai.ServiceBinderReader;
import com.kwad.sdk.core.identity.kwai.ServiceIdFetcher;
import com.kwad.sdk.core.identity.kwai.ServiceIdReader;
import com.kwad.sdk.oaidext.ExternalOaidHelper;
import com.kwad.sdk.oaidext.OaidProviderHelper;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.ScreenUtils2;
import com.kwad.sdk.utils.ThreadUtils2;

import java.lang.reflect.Method;

public class OaidManager {
	/**
	 * An empty value means "not yet known". Every read path tests it with TextUtils.isEmpty, so
	 * null and "" are handled the same way.
	 */
	public static String oaid = "";
	/**
	 * True while a background lookup is running, so that a second initOaid call returns early. run
	 * clears it as its last step.
	 */
	public static boolean initialized = false;
	/**
	 * Set when a lookup ends with no value. After that, initOaid returns before starting a new
	 * lookup until setDisabled changes it.
	 */
	public static boolean disabled = false;
	/**
	 * Called by notifyListener with the cached value once a background lookup ends, on the worker
	 * thread.
	 */
	public static OaidCallback listener = null;

	/**
	 * Builds a string of end - start chars. Each char is the element of encoded at start + i,
	 * XORed with key and narrowed to char. start must not exceed end, and the range must lie
	 * inside encoded.
	 */
	private static String decode(int start, int end, int key) {
		char[] chars = new char[end - start];
		for(int i = 0; i < end - start; ++i) {
			chars[i] = (char)(encoded[start+i] ^ key);
		}
		return new String(chars);
	}
	private static short[] encoded = { };

	/**
	 * May return an empty string while the asynchronous request it just started is still running.
	 * The result arrives later through the cache or the listener.
	 */
	public static String loadOaid(Context context) {
		if (DeviceUtils.isCustomOaidEnabled() && !TextUtils.isEmpty(DeviceUtils.getCustomOaid())) {
			return DeviceUtils.getCustomOaid();
		}
		if (!TextUtils.isEmpty(oaid)) {
			return oaid;
		}

		// The assignment refreshes the cache from persisted storage even when that read comes back
		// empty.
		if (!TextUtils.isEmpty(oaid = ScreenUtils2.readOaid(context))) { // 获取到oaid了，直接返回
			return oaid;
		}

		// No lookup starts when the custom value is enabled, even if it is empty, or when config
		// flag 2048 is set. In those cases the empty cache is returned.
		if (!DeviceUtils.isCustomOaidEnabled() && !ConfigManager2.hasFlag(2048L)) {
			requestOaid(context);
		}
		return oaid;
	}

	public static void notifyListener() {
		notifyListenerWithCache();
	}

	public static void notifyListenerWithCache() {
		OaidCallback callback = listener;
		if (callback != null) {
			callback.onResult(oaid);
		}
	}
	public interface OaidCallback {

		@WorkerThread
		void onResult(String oaid);
	}

	public static boolean isSecondFlagSet() {
		return isSecondFlagMismatched();
	}

	/**
	 * Example: if loadOaid gives "" and the device id is empty, the result is
	 * ConfigManager2.getConfigOaid(). If the device id is non-empty, "" is returned.
	 */
	public static String getOaid() {
		Context context = KsAdSDKImpl.get().getContext();
		String oaid = loadOaid(context);
		if (!TextUtils.isEmpty(oaid)) {
			return oaid;
		}
		return TextUtils.isEmpty(DeviceUtil.getDeviceId(context)) ?
				ConfigManager2.getConfigOaid() : oaid;
	}

	/**
	 * Stores and returns its argument. A null argument is stored as given and later counts as
	 * empty.
	 */
	public static String setOaid(String oaid) {
		OaidManager.oaid = oaid;
		return oaid;
	}

	public static boolean isFirstFlagSet() {
		return isFirstFlagMatched();
	}
	public static String getCachedOaid() {
		return oaid;
	}

	public static boolean setDisabled(boolean disabled) {
		OaidManager.disabled = disabled;
		return disabled;
	}

	public static boolean setInitialized(boolean initialized) {
		OaidManager.initialized = initialized;
		return initialized;
	}
	/**
	 * Returns true only when the reflected value is non-empty and differs, ignoring case, from the
	 * second decoded string. A null from a failed lookup gives false.
	 */
	public static boolean isSecondFlagMismatched() {
		String value = queryByReflection(decode(66, 81, 5670));
		return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase(decode(81, 88, 9974));
	}

	/**
	 * Returns true only when the reflected value is non-empty and equals, ignoring case, the
	 * second decoded string.
	 */
	public static boolean isFirstFlagMatched() {
		String value = queryByReflection(decode(37, 58, 8884));
		return !TextUtils.isEmpty(value) && value.equalsIgnoreCase(decode(58, 66, 9395));
	}

	/**
	 * Loads a class by name and invokes a public two-String method on it, passing key and a
	 * decoded default. The Class object is passed as receiver, and Method.invoke ignores the
	 * receiver for a static method. Any failure, such as a missing class or method or a bad cast,
	 * is logged and gives null.
	 */
	@SuppressLint("PrivateApi")
	public static String queryByReflection(String key) {
		if (key == null) {
			return null;
		}
		try {
			Class<?> targetClass = Class.forName(decode(0, 27, 1301));
			Method method = targetClass.getMethod(decode(27, 30, 5900), new Class<?>[]{String.class, String.class});
			return (String) method.invoke(targetClass, new Object[]{key, decode(30, 37, 6386)});
		} catch (Exception e) {
			Logger2.logThrowable(e);
			return null;
		}
	}

	/**
	 * initOaid only schedules work, so a helper request may run at the same time. Any of them may
	 * call setOaid later, and whichever writes last sets the cached value.
	 */
	public static void requestOaid(Context context) {
		if (!TextUtils.isEmpty(oaid) || context == null) {
			return;
		}
		OaidManager.initOaid(context);
		if (OaidProviderHelper.isAvailable()) {
			OaidProviderHelper.requestOaid(context, new OaidProviderHelper.Callback() {
				@Override
				public void onReceived(String oaid) {
					OaidManager.setOaid(oaid);
				}
			});
		} else if (ExternalOaidHelper.isAvailable()) {
			ExternalOaidHelper.requestOaid(context,
					new ExternalOaidHelper.KeyProvider() {
						@Override
						public void doActionWithOaid(String oaid) {
							OaidManager.setOaid(oaid);
						}
					});
		}
	}

	/**
	 * Returns early when a value is already cached, the context is null, a lookup is running, or
	 * lookups are disabled.
	 */
	public static void initOaid(Context context) {
		if (!TextUtils.isEmpty(oaid) || context == null) {
			return;
		}
		if (initialized) {
			return; // 处于初始化中
		}
		// This is set before the disabled check. If that check returns, nothing clears the flag,
		// so later calls stop at the initialized check.
		OaidManager.setInitialized(true);

		if (context == null) {
			return;
		}
		if (OaidManager.disabled) {
			return;
		}

		// The readers and saveOaid receive the application context rather than the caller's
		// context.
		final Context appContext = context.getApplicationContext();

		// 异步按厂商读取 oaid
		ThreadUtils2.execute(new Runnable() {
			// Inside run, this table and this decode shadow the outer class's ones.
			private short[] encoded = { };

			private String decode(int start, int end, int key) {
				char[] chars = new char[end - start];
				for(int i = 0; i < end - start; ++i) {
					chars[i] = (char)(encoded[start+i] ^ key);
				}
				return new String(chars);
			}

			@Override
			public void run() {
				// Upper-casing makes the match independent of the letter case the device reports.
				String manufacturerLabel = Build.MANUFACTURER.toUpperCase();
				// 按厂商名称选择 oaid 读取方式
				int vendorIndex;
				// Hashes first, then checks with equals to rule out collisions. A label whose hash
				// matches a case but whose text differs gives -1, as does any unknown label.
				switch (manufacturerLabel.hashCode()) {
					case -2053026509:
						vendorIndex = manufacturerLabel.equals(decode(81, 87, -20068)) ? 6 : -1;
						break;
					case -1712043046:
						vendorIndex = manufacturerLabel.equals(decode(74, 81, -19981)) ? 10 : -1;
						break;
					case -1706170181:
						vendorIndex = manufacturerLabel.equals(decode(68, 74, -20752)) ? 1 : -1;
						break;
					case -1134767290:
						vendorIndex = manufacturerLabel.equals(decode(58, 68, -17844)) ? 2 : -1;
						break;
					case -602397472:
						vendorIndex = manufacturerLabel.equals(decode(51, 58, -25680)) ? 4 : -1;
						break;
					case 89163:
						vendorIndex = manufacturerLabel.equals(decode(48, 51, -18825)) ? 12 : -1;
						break;
					case 2018896:
						vendorIndex = manufacturerLabel.equals(decode(44, 48, -26246)) ? 11 : -1;
						break;
					case 2432928:
						vendorIndex = manufacturerLabel.equals(decode(40, 44, -19880)) ? 3 : -1;
						break;
					case 2555124:
						vendorIndex = manufacturerLabel.equals(decode(36, 40, -26607)) ? 14 : -1;
						break;
					case 2634924:
						vendorIndex = manufacturerLabel.equals(decode(32, 36, -18884)) ? 5 : -1;
						break;
					case 73239724:
						vendorIndex = manufacturerLabel.equals(decode(27, 32, -17433)) ? 8 : -1;
						break;
					case 74632627:
						vendorIndex = manufacturerLabel.equals(decode(22, 27, -22179)) ? 9 : -1;
						break;
					case 630905871:
						vendorIndex = manufacturerLabel.equals(decode(14, 22, -23126)) ? 7 : -1;
						break;
					case 976565563:
						vendorIndex = manufacturerLabel.equals(decode(6, 14, -22207)) ? 13 : -1;
						break;
					case 2141820391:
						vendorIndex = manufacturerLabel.equals(decode(0, 6, -17841)) ? 0 : -1;
						break;
					default:
						vendorIndex = -1;
						break;
				}
				// Some indexes share a reader: 1 and 2, 3 and 4, 6 and 7, and 12 to 14. For -1,
				// MsaOaidReader runs only if either reflected property check passes.
				switch (vendorIndex) {
					case 0:
						setOaid((new PackageIdFetcher(appContext).fetchIdentifier()));
						break;
					case 1:
					case 2:
						setOaid((new ReflectiveInfoReader(appContext).queryReflectively()));
						break;
					case 3:
					case 4:
						setOaid((new ServiceIdReader(appContext).queryIdentifier()));
						break;
					case 5:
						setOaid((new CursorValueReader(appContext)).queryCursorValue());
						break;
					case 6:
					case 7:
						setOaid((new ClassIdFetcher(appContext)).fetchIdentifier());
						break;
					case 8:
						setOaid((new ProviderIdReader(appContext)).fetchIdentifier());
						break;
					case 9:
						setOaid((new ProviderValueReader(appContext)).queryValue());
						break;
					case 10:
						setOaid(new ServiceBinderReader(appContext).queryIdentifier());
						break;
					case 11:
						setOaid(new ServiceIdFetcher(appContext).fetchIdentifier());
						break;
					case 12:
					case 13:
					case 14:
						setOaid((new MsaOaidReader(appContext).fetchIdentifier()));
						break;
					default:
						if (OaidManager.isFirstFlagSet() || OaidManager.isSecondFlagSet()) {
							setOaid((new MsaOaidReader(appContext).fetchIdentifier()));
						}
						break;
				}
				String msg = decode(87, 100, -20614) + manufacturerLabel + decode(100, 107, -25807) + getCachedOaid();
				Logger2.info(decode(107, 117, -21312), msg);

				// Persisting lets later loadOaid calls find the value through readOaid. An empty
				// result disables further lookups instead.
				if (!TextUtils.isEmpty(getCachedOaid())) {
					ScreenUtils2.saveOaid(appContext, getCachedOaid());
				} else {
					// 未从厂商获取到 oaid，之后不再尝试
					OaidManager.setDisabled(true);
				}
				// The listener is notified on failure too and then receives the empty value.
				// Clearing initialized last keeps a new lookup from starting before notification.
				OaidManager.notifyListener();
				OaidManager.setInitialized(false);
			}
		});
	}
}
