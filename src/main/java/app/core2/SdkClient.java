/*
 * Runs a one-shot identifier lookup and reports the outcome to a ResultCallback. start stores the
 * context, listener and flag on the instance, then launches InitTask on a new thread. InitTask
 * sets the token and calls startRequest. requestData then reads a PrefsStore flag, initialises
 * FingerprintManager and fills cachedResult through loadCache. It asks DeviceInfo for an encoded
 * payload and reports either both strings or a negative failure code. The instance fields are the
 * state shared between the caller's thread and that worker.
 */
package app.core2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.velbeno.kuaishou.addfp.android.Orange;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.device3.DeviceInfo;
import app.device3.SettingsReader;
import app.deviceid.DeviceInfoUtils;
import app.fingerprint.FingerprintManager;
import yx.ssp.cache.DataCache;
import yx.ssp.cache.PrefsStore;
import yx.ssp.system.SystemInfoProvider;

public class SdkClient {
	public String token = "";
	public Context appContext;
	public ResultCallback listener;
	public static String tag = "KWE_NS";
	/**
	 * Set by start from its keepOld argument and passed unchanged to buildEncodedPayload.
	 */
	public boolean forceRefresh = false;
	/**
	 * Filled by loadCache from a stored entry. getCachedResult returns it only when it is
	 * non-empty.
	 */
	public String cachedResult = "";
	public String requestResult = "";

	public SdkClient() {
	}

	/**
	 * The task argument is ignored; this constructor only delegates to the no-argument
	 * constructor.
	 */
	public SdkClient(InitTask task) {
		this();
	}

	public static Context getContext(SdkClient SdkClient) {
		return SdkClient.appContext;
	}

	public static String setToken(SdkClient SdkClient, String value) {
		SdkClient.token = value;
		return value;
	}

	public static SdkClient getInstance() {
		return SdkClientHolder.getInstance();
	}

	private void initSdk(Context context) {
		try {
			FingerprintManager.getInstance().init(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void startRequest(SdkClient SdkClient, ResultCallback listener) {
		SdkClient.requestData(listener);
	}

	private void requestData(ResultCallback listener) {
		try {
			// The flag is read before any other step and handed to loadCache.
			boolean needUpgrade = (new PrefsStore(appContext)).getFlag();
			initSdk(appContext);
			loadCache(needUpgrade);
			// The last argument tells DeviceInfo whether loadCache found nothing. For example, an
			// empty cachedResult passes true.
			requestResult = DeviceInfo.getInstance().buildEncodedPayload(appContext, listener, forceRefresh, TextUtils.isEmpty(cachedResult));
			if (listener == null) {
				return;
			}
			// && binds tighter than ||. Success is therefore reported when a cached id exists, or
			// when the request result is non-empty and lacks a decoded three-character prefix.
			if (!TextUtils.isEmpty(cachedResult)
					|| !TextUtils.isEmpty(requestResult)
					&& !requestResult.startsWith(decode(0, 3, 2009))) {
				listener.onSuccess(cachedResult, requestResult);
				return;
			}
			// A result equal to the decoded marker ends without any callback. Every other
			// remaining result is reported as code -2.
			if (!requestResult.equals(decode(3, 9, 10085))) {
				listener.onFailed(-2, decode(9, 19, 955));
				return;
			}
		} catch (Throwable t) {
			// Any exception is reported as code -1 with its stack trace text. If the listener
			// itself throws, that second error is only printed.
			if (listener != null) {
				try {
					listener.onFailed(-1, SystemInfoProvider.stackTraceToString(t));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	/**
	 * Looks for a previous identifier and stops at the first hit. It checks the DataCache info map
	 * first. Below Android Q it then checks a system setting. Only if that yields nothing, and
	 * either of two permissions is granted, does it read a DataCache file.
	 */
	private void loadCache(boolean needUp) {
		try {
			Pair<Integer, ConcurrentHashMap<String, String>> cachedValue = DataCache.getInstance(appContext).loadInfo();
			if (cachedValue != null && cachedValue.second != null) {
				String id = cachedValue.second.get(decode(19, 26, 6561));
				if (!TextUtils.isEmpty(id)) {
					cachedResult = id;
				}
			}
			if (TextUtils.isEmpty(cachedResult)) {
				String content = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					content = SettingsReader.getSystemSetting(appContext, decode(26, 41, 4961));
				}
				String fileContent = "";
				if (TextUtils.isEmpty(content)) {
					DeviceInfoUtils.isEnabled();
					if (SystemInfoProvider.hasAnyPermission(appContext, new String[]{decode(41, 81, 7111), decode(81, 122, 6509)})) {
						fileContent = DataCache.getInstance(appContext).readFile(decode(122, 134, 6168));
					}
				}
				if (TextUtils.isEmpty(content) && TextUtils.isEmpty(fileContent)) {
					// With neither source present, cachedResult stays empty and the caller will
					// build the payload from scratch.
					return;
				}
				// The settings text is parsed first, and the file text is tried only if that gives
				// no entries. The map is keyed by the cached id that InitTask stored in
				// DeviceInfo.
				LinkedHashMap<String, String> config = DataCache.getInstance(appContext).decodeMap(content);
				if (config == null || config.size() == 0) {
					config = DataCache.getInstance(appContext).decodeMap(fileContent);
				}
				if (config != null && config.size() > 0) {
					String cacheId = config.get(DeviceInfo.getInstance().getCachedId());
					if (!TextUtils.isEmpty(cacheId)) {
						cachedResult = cacheId;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the token's bytes, in the platform default charset, to the Orange library together
	 * with the constant 20.
	 */
	public static String encrypt(Context appContext, String token) {
		return Orange.f().a(appContext, token.getBytes(), 20);
	}

	public static ResultCallback getListener(SdkClient SdkClient) {
		return SdkClient.listener;
	}

	public static String getToken(SdkClient SdkClient) {
		return SdkClient.token;
	}

	/**
	 * All three parameters are ignored. An empty cachedResult yields null rather than an empty
	 * string.
	 */
	public String getCachedResult(Context context,String params, boolean keepOld) {
		if (!TextUtils.isEmpty(cachedResult)) {
			return cachedResult;
		}
		return null;
	}

	public void start(Context context,boolean keepOld, ResultCallback listener) {
		try {
			this.listener = listener;
			appContext = context;
			this.forceRefresh = keepOld;
			// The work runs off the caller's thread, so every callback from requestData arrives on
			// this new thread.
			Thread thread = new Thread(new InitTask(this));
			thread.setName(decode(134, 145, 7404));
			thread.start();
		} catch (Throwable e) {
			String msg = SystemInfoProvider.stackTraceToString(e);
			if (listener != null) {
				listener.onFailed(-1, msg);
			}
		}
	}

	/**
	 * Accepts only a 64-character id that starts with a decoded three-character prefix. Such an id
	 * is saved to DataCache with an empty value and the method returns true. Any other id returns
	 * false and nothing is written.
	 */
	public boolean clearEntry(Context context,String id) {
		if (TextUtils.isEmpty(id)
				|| !id.startsWith(decode(145, 148, 8163))
				|| id.length() != 64) {
			return false;
		}
		DataCache.getInstance(context).saveInfo(id, "");
		return true;
	}

	private static short[] encodedChars = { 1938,1934,1948,10030,10034,10016,10042,10037,10016,981,990,990,991,923,984,979,990,984,976,6594,6592,6594,6601,6596,6654,6596,4874,4926,4886,4926,4878,4926,4869,4926,4878,4884,4885,4926,4869,4885,4885,7078,7081,7075,7093,7080,7086,7075,7145,7095,7074,7093,7082,7086,7092,7092,7086,7080,7081,7145,7061,7042,7046,7043,7064,7042,7071,7059,7042,7061,7049,7046,7051,7064,7060,7059,7048,7061,7046,7040,7042,6412,6403,6409,6431,6402,6404,6409,6467,6429,6408,6431,6400,6404,6430,6430,6404,6402,6403,6467,6458,6463,6436,6457,6440,6450,6440,6453,6457,6440,6463,6435,6444,6433,6450,6462,6457,6434,6463,6444,6442,6440,6228,6261,6177,6185,6265,6186,6218,6184,6210,6262,6217,6181,7309,7304,7327,7305,7298,7311,7305,7361,7304,7306,7324,8103,8101,8115 };
	/**
	 * Each output character is the key XOR encodedChars[start + index], with end exclusive. For
	 * example, decode(0, 3, key) produces three characters from the first three entries.
	 */
	private static String decode(int start, int end, int secretKey) {
		char[] chars = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			chars[index] = (char) (secretKey ^ encodedChars[start + index]);
		}
		return new String(chars);
	}
}
