/*
 * Fetches device identifiers of three kinds, plus a combined query, by posting requests to a
 * background handler thread. That thread runs a DataBaseOperation query and hands the reply back
 * through a shared lock. getInstance must run first: it sets the application context, starts the
 * handler thread, builds the query operation and reads a system property that decides whether the
 * getters query or return null. Callers block in requestAndWait for up to two seconds while the
 * handler stores the reply in pendingResult and notifies the lock, and replies are then cached in
 * static fields. After the first OAID fetch, or a VAID or UDID fetch that returned a value, a
 * content observer is registered so that later changes re-run the query.
 */
package identifier.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import org.repackage.com.vivo.identifier.DataBaseOperation;

/**
 * This class is responsible for interacting with the device identifiers.
 */
public class IdentifierClient {

    /**
     * This and the next seven strings are filled once by the static initializer from the decoded
     * table; nothing in this class reads them.
     */
    public static String label;

    public static String longLabel;

    public static String fullName;

    public static String shortName;

    public static String typeCode;

    public static String kindCode;

    public static String modeCode;

    public static String stateCode;

    /**
     * Identifier type codes sent to the query under the bundle's type key; getAllIds passes the
     * literal 4, which matches TYPE_ALL.
     */
    public static final int TYPE_OAID = 0;

    public static final int TYPE_VAID = 1;

    public static final int TYPE_UDID = 2;

    public static final int TYPE_ALL = 4;

    /**
     * The Message.what value the handler acts on; any other value only logs an error.
     */
    public static final int MSG_QUERY = 11;

    /**
     * The longest wait in milliseconds for a reply, also used afterwards to judge whether the
     * reply arrived in time.
     */
    public static final int TIMEOUT_MS = 2000;

    /**
     * Cached results: once non-null, the matching getter returns it without querying, and only
     * requestAndWait (including calls from observers) replaces it.
     */
    public static String oaidResult;

    public static String vaidResult;

    public static String udidResult;

    /**
     * Overwritten on every getAllIds call and never used as a cache.
     */
    public static String combinedResult;

    /**
     * Handoff slot written by the handler thread and read by the requesting thread, both under
     * lock; it is cleared before each request is sent.
     */
    public static String pendingResult;

    public static volatile IdentifierClient instance;

    public static Context appContext;

    /**
     * Stays false until checkSupported runs, so every getter returns null before getInstance.
     */
    public static boolean supported;

    /**
     * A non-null observer marks that one was registered for that type, which keeps each type from
     * being registered twice.
     */
    public static IdentifierObserver observerType0;

    public static IdentifierObserver observerType1;

    public static IdentifierObserver observerType2;

    /**
     * Built lazily under double-checked locking; volatile so that other threads see the finished
     * object.
     */
    public static volatile DataBaseOperation operation;

    public static HandlerThread handlerThread;

    public static Handler handler;

    /**
     * Guards pendingResult and requestId and carries the wait/notify handoff between caller and
     * handler.
     */
    public static Object lock = new Object();

    /**
     * Incremented per request; the handler drops a reply whose arg1 differs, e.g. request 1 times
     * out, request 2 is sent, a late reply tagged 1 arrives and is ignored.
     */
    private static int requestId;

    /**
     * The inner null check on operation makes initHandler, DataBaseOperation construction and
     * checkSupported run at most once, in that order, so the handler exists before any query can
     * be posted.
     */
    public static IdentifierClient getInstance(final Context context) {
        if (instance == null) {
            synchronized (IdentifierClient.class) {
                appContext = context.getApplicationContext();
                instance = new IdentifierClient();
            }
        }
        if (operation == null) {
            synchronized (IdentifierClient.class) {
                if (operation == null) {
                    appContext = context.getApplicationContext();
                    initHandler();
                    operation = new DataBaseOperation(appContext);
                    checkSupported();
                }
            }
        }
        return instance;
    }

    /**
     * Called by the handler only while it holds lock, so the waiting caller reads the value after
     * it wakes.
     */
    public static String cacheResult(final String value) {
        pendingResult = value;
        return value;
    }

    /**
     * Reads a system property through reflection; supported is true only when the value equals a
     * decoded expected string, and a failed lookup yields the supplied default.
     */
    public static void checkSupported() {
        final String existingValue = getSystemProperty(decrypt(201, 235, 3175), decrypt(235, 236, 4394));
        supported = decrypt(236, 237, 7310).equals(existingValue);
    }

    public static DataBaseOperation getOperation() {
        return operation;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * The database query runs on its own thread so the caller can block in lock.wait meanwhile;
     * start must precede getLooper or no looper exists.
     */
    public static void initHandler() {
        handlerThread = new HandlerThread(decrypt(237, 250, 4845));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(final Message message) {
                if (message.what == MSG_QUERY) {
                    // The bundle keys are decoded from the handler's own table and must match the
                    // keys sendRequest writes.
                    final int type = message.getData().getInt(decrypt(0, 4, 30764));
                    final String pkg = message.getData().getString(decrypt(4, 9, 31590));
                    // The query runs before taking the lock, so the lock is not held during a slow
                    // query.
                    final String reply = getOperation().query(type, pkg);
                    // wake the caller waiting in requestAndWait
                    synchronized (getLock()) {
                        // Compared under the lock, so it sees the id the latest sendRequest set.
                        if (message.arg1 != requestId) {
                            return;
                        }
                        cacheResult(reply);
                        // notify wakes one waiter; requestAndWait holds the lock from send until
                        // wait, so this call cannot come before the wait.
                        getLock().notify();
                    }
                } else {
                    Log.e(decrypt(9, 28, 29813), decrypt(28, 46, 32415));
                }
            }

            // A separate decoder over the handler's own table, with the same index and XOR scheme
            // as the outer one.
            private static String decrypt(final int start, final int end, final int magic) {
                char[] charArray = new char[end - start];
                
                for (int i = 0; i < end - start; i++) {
                    charArray[i] = (char) (encryption[start + i] ^ magic);
                }
                
                return new String(charArray);
            }

            private static short[] encryption = new short[]{30808, 30805, 30812, 30793, 31495, 31510, 31510, 31503, 31490, 29731, 29752,
                29734, 29738, 29756, 29745, 29753, 29746, 29738, 29734, 29745, 29758, 29738, 29750, 29721, 29724,
                29712, 29723, 29697, 32498, 32506, 32492, 32492, 32510, 32504, 32506, 32447, 32491, 32486, 32495,
                32506, 32447, 32489, 32510, 32499, 32502, 32507};
            
        };
    }

    /**
     * Retrieves the OAID result.
     *
     * @return the OAID result
     */
    public String getOaid() {
        if (!isSupported()) {
            return null;
        }
        if (oaidResult != null) {
            return oaidResult;
        }
        requestAndWait(TYPE_OAID, null);
        // The OAID observer is registered after the first attempt even when the reply was null.
        if (observerType0 == null) {
            registerObserver(appContext, TYPE_OAID, null);
        }
        return oaidResult;
    }

    /**
     * Retrieves all IDs.
     *
     * @return the combined ID result
     */
    public String getAllIds() {
        if (!isSupported()) {
            return null;
        }
        // Every call queries again, because combinedResult is never checked before sending.
        requestAndWait(4, null);
        return combinedResult;
    }

    /**
     * Retrieves the UDID result.
     *
     * @param pkg the package name
     * @return the UDID result
     */
    public String getUdid(final String pkg) {
        if (!isSupported()) {
            return null;
        }
        if (udidResult != null) {
            return udidResult;
        }
        requestAndWait(TYPE_UDID, pkg);
        // The UDID observer is registered only after a non-null UDID has been cached.
        if (observerType2 == null && udidResult != null) {
            registerObserver(appContext, TYPE_UDID, pkg);
        }
        return udidResult;
    }

    /**
     * Called with lock held, so the id increment and the clearing of pendingResult finish before
     * the handler can deliver.
     */
    private void sendRequest(final int identifierType, final String pkg) {
        final Message message = handler.obtainMessage();
        message.what = MSG_QUERY;
        message.arg1 = ++requestId;
        pendingResult = null;
        final Bundle data = new Bundle();
        data.putInt(decrypt(192, 196, 7623), identifierType);
        // Only VAID and UDID requests carry the package; OAID and combined requests send none.
        if (identifierType == TYPE_VAID || identifierType == TYPE_UDID) {
            data.putString(decrypt(196, 201, 345), pkg);
        }
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Checks if the identifier client is supported.
     *
     * @return if the identifier client is supported
     */
    public boolean isSupported() {
        return supported;
    }

    /**
     * Retrieves the VAID result.
     *
     * @param pkg the package name
     * @return the VAID result
     */
    public String getVaid(final String pkg) {
        if (!isSupported()) {
            return null;
        }
        if (vaidResult != null) {
            return vaidResult;
        }
        requestAndWait(TYPE_VAID, pkg);
        if (observerType1 == null && vaidResult != null) {
            registerObserver(appContext, TYPE_VAID, pkg);
        }
        return vaidResult;
    }

    /**
     * Requests the device identifier and waits for the response.
     *
     * @param type the type of identifier to request
     * @param pkg  the package name
     */
    public void requestAndWait(final int type, final String pkg) {
        // lock stays held across send and wait; wait releases it so the handler can store the
        // reply, then takes it back before the result is read.
        String result = null;
        synchronized (lock) {
            sendRequest(type, pkg);
            final long startTime = SystemClock.uptimeMillis();
            try {
                lock.wait(TIMEOUT_MS);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            final long endTime = SystemClock.uptimeMillis();
            // A return after less than 2000 ms counts as a reply, e.g. woken after 150 ms reads
            // pendingResult, while waking at 2000 ms takes the timeout log path.
            if (endTime - startTime < TIMEOUT_MS) {
                switch (type) {
                    // Execution continues into TYPE_ALL: with a reply "x", udidResult becomes "x",
                    // pendingResult becomes null and combinedResult is then set to null.
                    case TYPE_UDID:
                        result = pendingResult;
                        if (result != null) {
                            udidResult = result;
                            pendingResult = null;
                        } else {
                            Log.e(decrypt(250, 269, 4429), decrypt(269, 284, 1861));
                        }
                        // falls through
                    case TYPE_ALL:
                        combinedResult = pendingResult;
                        pendingResult = null;
                        break;
                    case TYPE_VAID:
                        result = pendingResult;
                        if (result != null) {
                            vaidResult = result;
                            pendingResult = null;
                        } else {
                            Log.e(decrypt(284, 303, 3684), decrypt(303, 318, 9393));
                        }
                        break;
                    // A null reply is stored as is, so oaidResult stays null and the next getOaid
                    // queries again.
                    case TYPE_OAID:
                        oaidResult = pendingResult;
                        pendingResult = null;
                        break;
                    default:
                        break;
                }
            } else {
                Log.d(decrypt(318, 337, 933), decrypt(337, 350, 9179));
            }
        }
    }

    // XOR-decodes the table entries from start (inclusive) to end (exclusive).
    private static String decrypt(final int start, final int end, final int magic) {
        char[] charArray = new char[end - start];
        
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encryption[start + i] ^ magic);
        }
        
        return new String(charArray);
    }

    /**
     * Resolves a class and a two-String method by decoded names and invokes it; any Exception or
     * other Throwable leads to defaultValue.
     */
    public static String getSystemProperty(final String property, final String defaultValue) {
        try {
            final Class<?> clazz = Class.forName(decrypt(0, 27, 6372));
            final Method method = clazz.getMethod(decrypt(27, 30, 2136), new Class[]{String.class, String.class});
            // The second argument is a decoded string, so defaultValue only matters when
            // reflection fails.
            return (String) method.invoke(clazz, new Object[]{property, decrypt(30, 37, 8272)});
        } catch (final Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (final Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * OAID watches a fixed URI including descendants; VAID and UDID watch a decoded prefix plus
     * the package, without descendants, each owned by instance.
     */
    public static void registerObserver(final Context context, final int type, final String pkg) {
        if (type == TYPE_OAID) {
            observerType0 = new IdentifierObserver(instance, TYPE_OAID, null);
            context.getContentResolver()
                    .registerContentObserver(Uri.parse(decrypt(141, 192, 5826)),
                            true, observerType0);
        } else if (type == TYPE_VAID) {
            observerType1 = new IdentifierObserver(instance, TYPE_VAID, pkg);
            context.getContentResolver()
                    .registerContentObserver(Uri.parse(decrypt(89, 141, 144) + pkg), false, observerType1);
        } else if (type == TYPE_UDID) {
            observerType2 = new IdentifierObserver(instance, TYPE_UDID, pkg);
            context.getContentResolver()
                    .registerContentObserver(Uri.parse(decrypt(37, 89, 7) + pkg), false, observerType2);
        }
    }

    /**
     * Each decoded string occupies a contiguous index range paired with its own XOR value.
     */
    private static short[] encryption = new short[]{6277, 6282, 6272, 6294, 6283, 6285, 6272, 6346, 6283, 6295, 6346, 6327, 6301, 6295,
        6288, 6273, 6281, 6324, 6294, 6283, 6292, 6273, 6294, 6288, 6285, 6273, 6295, 2111, 2109, 2092, 8229, 8254,
        8251, 8254, 8255, 8231, 8254, 100, 104, 105, 115, 98, 105, 115, 61, 40, 40, 100, 104, 106, 41, 113, 110,
        113, 104, 41, 113, 106, 116, 41, 78, 99, 87, 117, 104, 113, 110, 99, 98, 117, 40, 78, 99, 98, 105, 115, 110,
        97, 110, 98, 117, 78, 99, 40, 70, 70, 78, 67, 88, 243, 255, 254, 228, 245, 254, 228, 170, 191, 191, 243,
        255, 253, 190, 230, 249, 230, 255, 190, 230, 253, 227, 190, 217, 244, 192, 226, 255, 230, 249, 244, 245,
        226, 191, 217, 244, 245, 254, 228, 249, 246, 249, 245, 226, 217, 244, 191, 198, 209, 217, 212, 207, 5793,
        5805, 5804, 5814, 5799, 5804, 5814, 5880, 5869, 5869, 5793, 5805, 5807, 5868, 5812, 5803, 5812, 5805, 5868,
        5812, 5807, 5809, 5868, 5771, 5798, 5778, 5808, 5805, 5812, 5803, 5798, 5799, 5808, 5869, 5771, 5798, 5799,
        5804, 5814, 5803, 5796, 5803, 5799, 5808, 5771, 5798, 5869, 5773, 5763, 5771, 5766, 7603, 7614, 7607, 7586,
        312, 297, 297, 304, 317, 3095, 3074, 3093, 3092, 3086, 3092, 3091, 3145, 3092, 3102, 3092, 3145, 3086, 3075,
        3074, 3081, 3091, 3086, 3073, 3086, 3074, 3093, 3086, 3075, 3145, 3092, 3090, 3095, 3095, 3080, 3093, 3091,
        3074, 3075, 4378, 7359, 4798, 4764, 4737, 4794, 4738, 4767, 4742, 4793, 4741, 4767, 4744, 4748, 4745, 4379,
        4352, 4382, 4370, 4356, 4361, 4353, 4362, 4370, 4382, 4361, 4358, 4370, 4366, 4385, 4388, 4392, 4387, 4409,
        1826, 1824, 1841, 1893, 1828, 1828, 1836, 1825, 1893, 1827, 1828, 1836, 1833, 1824, 1825, 3634, 3625, 3639,
        3643, 3629, 3616, 3624, 3619, 3643, 3639, 3616, 3631, 3643, 3623, 3592, 3597, 3585, 3594, 3600, 9430, 9428,
        9413, 9361, 9415, 9424, 9432, 9429, 9361, 9431, 9424, 9432, 9437, 9428, 9429, 1011, 1000, 1014, 1018, 1004,
        993, 1001, 994, 1018, 1014, 993, 1006, 1018, 998, 969, 972, 960, 971, 977, 9130, 9134, 9150, 9129, 9122,
        9211, 9135, 9138, 9142, 9150, 9140, 9134, 9135, 1706, 1713, 1711, 1699, 1717, 1720, 1712, 1723, 1699, 1711,
        1720, 1719, 1699, 1727, 1680, 1685, 1689, 1682, 1672, 4477, 4465, 4464, 4458, 4475, 4464, 4458, 4388, 4401,
        4401, 4477, 4465, 4467, 4400, 4456, 4471, 4456, 4465, 4400, 4456, 4467, 4461, 4400, 4439, 4474, 4430, 4460,
        4465, 4456, 4471, 4474, 4475, 4460, 4401, 4439, 4474, 4475, 4464, 4458, 4471, 4472, 4471, 4475, 4460, 4439,
        4474, 7369, 7388, 7371, 7370, 7376, 7370, 7373, 7319, 7370, 7360, 7370, 7319, 7376, 7389, 7388, 7383, 7373,
        7376, 7391, 7376, 7388, 7371, 7376, 7389, 7319, 7370, 7372, 7369, 7369, 7382, 7371, 7373, 7388, 7389, 9791,
        9774, 9774, 9783, 9786, 9721, 9716, 9725, 9704, 9471, 9457, 9465, 9460, 9121, 9142, 9150, 9139, 5829, 5829,
        5837, 5824};

    static {
        // Runs at class load, before getInstance, using the outer decrypt and table.
        label = decrypt(350, 369, 1788);
        longLabel = decrypt(369, 415, 4382);
        fullName = decrypt(415, 449, 7353);
        shortName = decrypt(449, 454, 9822);
        typeCode = decrypt(454, 458, 9613);
        kindCode = decrypt(458, 462, 9392);
        modeCode = decrypt(462, 466, 9207);
        stateCode = decrypt(466, 470, 5764);
    }
}
