/*
 * Creates an ad object of type T asynchronously. loadAd validates its input, startLoad checks the
 * manager and the required components, a background executor fetches the POFactory, and the
 * main-thread handler then calls the subclass's create. Success ends in onAdReady, and every
 * failure path ends in onError with a numeric code, delivered on the main thread through
 * notifyError. The volatile flags record progress: requested and initStarted show how far
 * startLoad got, and loaded shows that the creation attempt finished, whether or not it produced
 * an ad.
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.ComponentChecker;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T> {
	public volatile boolean loaded = false;
	public volatile boolean initStarted = false;

	public T ad;

	/**
	 * Bound to the main looper at construction, so everything posted here, including ad creation
	 * and error callbacks, runs on the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public volatile boolean requested;

	public static Handler getHandler(final AbstractAD ad) {
		return ad.handler;
	}

	public abstract T create(final Context context,
			final com.qq.e.comm.pi.POFactory poFactory, final String appid,
			final String placementId, final String uuid);

	public final static void logEvent(Class clz, ADEvent event) {
		GDTLogger.e(clz.getSimpleName() + decode(0, 13, 6889) + event + decode(13, 14, 6827));
	}

	public abstract void onAdReady(T ad);

	public final void loadAd(final Context context, final String placementId) {
		// A null context or empty placement id is rejected with code 2001 before any state
		// changes; this overload passes an empty uuid to startLoad.
		if (context == null || TextUtils.isEmpty(placementId)) {
			GDTLogger.e(decode(75, 100, 7863));
			notifyError(2001);
			return;
		}
		startLoad(context, placementId, "");
	}

	public final void loadAd(final Context context, final String placementId,
			final String uuid) {
		// This overload also requires a non-empty uuid.
		if (context == null || TextUtils.isEmpty(placementId)
				|| TextUtils.isEmpty(uuid)) {
			GDTLogger.e(decode(100, 135, 9183));
			notifyError(2001);
			return;
		}
		startLoad(context, placementId, uuid);
	}

	private void startLoad(final Context context, final String placementId,
			final String uuid) {
		// Set before the checks below, so requested is true even when the initialization or
		// component checks fail.
		requested = true;
		if (!GDTADManager.getInstance().isInitialized()) {
			notifyError(2003);
			return;
		}
		final String appid = GDTADManager.getInstance().getAppStatus()
				.getAPPID();
		// initStarted is set only after the component check passes, so isInitialized2 stays false
		// on the 2003 and 4002 paths.
		if (ComponentChecker.hasRequiredComponents(context)) {
			initStarted = true;
			GDTADManager.INIT_EXECUTOR.execute(new Runnable() {

				@Override
				public void run() {
					try {
						final POFactory poFactory = GDTADManager.getInstance().getPM()
								.getPOFactory();
						final Handler handler = AbstractAD.getHandler(AbstractAD.this);
						// The ad object is created on the main thread
						handler.post(new Runnable() {

							@Override
							public void run() {
								try {
									if (poFactory != null) {
										// loaded is set after create returns but before the result
										// is checked, so it becomes true even when create yields
										// null.
										ad = create(context, poFactory,
												appid, placementId, uuid);
										setLoaded(AbstractAD.this, true);
										if (ad != null) {
											onAdReady(ad);
										} else {
											notifyError(200103);
										}
									} else {
										setLoaded(AbstractAD.this, true);
										notifyError(200102);
									}
								} catch (Throwable e) {
									GDTLogger.e(
											decode(createErrorStrings, 0, 18, -18411),
											e);
									setLoaded(AbstractAD.this, true);
									notifyError(2001);
								}
							}
						});
					} catch (Throwable e) {
						// Reached only if fetching the factory or the handler throws on the
						// executor thread; it is reported with the same code as a null factory.
						GDTLogger.e(decode(loadErrorStrings, 0, 16, -16625), e);
						setLoaded(AbstractAD.this, true);
						notifyError(200102);
					}
				}
			});
		} else {
			GDTLogger.e(decode(14, 75, 1473));
			notifyError(4002);
		}

	}

	public final void logMessage(String message) {
		GDTLogger.e(getClass().getSimpleName() + decode(135, 141, 8844) + message + decode(141, 153, 169));
	}

	public final void logState() {
		GDTLogger.e(getClass().getSimpleName() + decode(153, 286, 8959));
	}

	/**
	 * Returns the value it was given, so callers can use the call inline.
	 */
	public static boolean setLoaded(AbstractAD ad, boolean loaded) {
		ad.loaded = loaded;
		return loaded;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * True once startLoad has passed both the manager and component checks; later creation
	 * failures do not reset it.
	 */
	public final boolean isInitialized2() {
		return requested && initStarted;
	}

	public abstract void onError(int errorCode);

	/**
	 * Calls onError directly when already on the main thread and otherwise posts it, so subclasses
	 * always receive errors on the main thread.
	 */
	public final void notifyError(final int errorCode) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			onError(errorCode);
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onError(errorCode);
				}
			});
		}
	}
	private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (strings[start + i] ^ key));
        }
        return builder.toString();
    }
	/**
	 * Uses the same XOR routine as the other overload, but over a table chosen by the caller.
	 */
	private static String decode(short[] table, int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (table[start + i] ^ key));
        }
        return builder.toString();
    }
    private static short[] strings = {6867, 6824, 6829, 6828, 6815, 6796, 6791, 6813, 18731, 32665, -28688, -28410, 6849, 6786, 1420, 1440, 1455, 1448, 1447, 1444, 1458, 1461, 24646, 19255, 19436, 1408, 1442, 1461, 1448, 1463, 1448, 1461, 1464, 1518, 1426, 1444, 1459, 1463, 1448, 1442, 1444, 1518, 1425, 1444, 1459, 1452, 1448, 1458, 1458, 1448, 1454, 1455, 29509, 23857, 25551, 25288, -28625, -25255, 26583, -31292, 1425, 1444, 1459, 1452, 1448, 1458, 1458, 1448, 1454, 1455, 25218, -27759, 25323, 26185, 19273, 19626, 18300, 19873, -29778, -27304, -7763, 19829, 31687, -29778, -27304, 7892, 7896, 7897, 7875, 7890, 7887, 7875, 31905, 7879, 7896, 7876, 7934, 7891, 20621, 25805, 29122, 31252, 28873, -18746, -22480, -9019, 28701, 18095, -18746, -22480, -9005, 9148, 9136, 9137, 9131, 9146, 9127, 9131, 5086, 9135, 9136, 9132, 9110, 9147, 5086, 9131, 9136, 9140, 9146, 9137, 9215, 28114, 28720, 28133, 22949, 8886, -20849, 22436, 18229, 20057, 8876, 24491, 24209, -91, 24278, 21731, 23351, 20258, -28815, 26499, 21172, 22882, 21439, 8901, 18843, 17787, -19745, 18246, 20010, 32525, 31840, 32252, -8717, -22264, 30167, 8927, 8894, 8847, 8847, 8851, 8854, 8860, 8862, 8843, 8854, 8848, 8849, 8927, 27858, 28898, 31540, 29161, 8927, 8876, 8891, 8884, 8927, 30449, -8717, 28032, 22487, 27890, 31961, 8927, 8862, 8847, 8847, 8886, 8859, 8927, 21627, 17787, -19745, 18246, 20010, -8717, -22247, 23609, -22264, 28989, -23812, 8891, 8858, 8850, 8848, -8717, 17787, -19745, 29442, 18319, 27858, 28127, 29594, 21627, 8862, 8847, 8847, 8886, 8859, 32505, -21932, 32002, 22426, -8717, 31073, -19270, 28032, 22487, 21627, 17616, 8888, 8891, 8875, 8894, 8891, 8882, 8862, 8849, 8862, 8856, 8858, 8845, 8913, 8856, 8858, 8843, 8886, 8849, 8844, 8843, 8862, 8849, 8860, 8858, 8919, 8918, 8913, 8854, 8849, 8854, 8843, 8872, 8854, 8843, 8855, 8919, 8918, 8927, 28127, 29594, 21627, 8862, 8847, 8847, 8886, 8859};
    private static short[] loadErrorStrings = {-4846, -6460, -5095, 10774, 13536, 16405, -4846, -6460, -5095, -8995, -3591, -9479, -4898, -13808, -8179, -7881};
    private static short[] createErrorStrings = {-5624, -7714, -5373, 11532, 13306, 18191, -5624, -7714, -5373, -6550, -5025, -7285, -2146, -8733, -5180, -13046, -6377, -6611};
    
}
