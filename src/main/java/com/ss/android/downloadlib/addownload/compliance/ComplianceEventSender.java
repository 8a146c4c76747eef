/*
 * Static helpers that send compliance events through DownloadEventReporter, building a
 * DownloadBundle from an ad id with DownloadModelManager when the caller passes only an id. Event
 * names and extra keys are not stored as literals: each comes from decodeString, which XORs a
 * slice of the shared short table with a per-call key. sendEventById delegates to
 * sendEventWithExtraById with a null extra. Both status variants wrap the status integer in a
 * one-key JSONObject before sending.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.database.DownloadEventReporter;

import org.json.JSONObject;

public class ComplianceEventSender {
    public ComplianceEventSender() {
    }

    public static void sendEventWithRefer(String refer, long adId) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(adId);
        // The event is sent only when the bundle built for adId is valid; otherwise the call
        // returns without sending, and refer is dropped.
        if (!bundle.isInvalid()) {
            // refer is written into the bundle's event config before sending so the reporter picks
            // it up with the bundle.
            bundle.eventConfig.setRefer(refer);
            DownloadEventReporter.getInstance().sendEvent(decodeString(58, 77, 7723), bundle);
        }
    }
    public static void sendEventById(String tag, long adId) {
        sendEventWithExtraById(tag, null, adId);
    }

    public static void sendEventWithExtraById(String tag, JSONObject extraJson, long id) {
        // Unlike sendEventWithRefer, this path sends even when the bundle is invalid, because no
        // isInvalid check is made.
        DownloadEventReporter.getInstance().sendEventWithParams(tag, extraJson, DownloadModelManager.getInstance().buildBundle(id));
    }

    public static void sendEvent(String tag, DownloadBundle bundle) {
        DownloadEventReporter.getInstance().sendEvent(tag, bundle);
    }

    public static void sendStatusEvent(int downloadStatus, DownloadBundle bundle) {

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decodeString(29, 39, 1595), downloadStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(39, 58, 6647), extra, bundle);
    }

    public static void sendStatusEventById(int downloadStatus, long id) {

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decodeString(0, 10, 6014), downloadStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(10, 29, 5040), extra, DownloadModelManager.getInstance().buildBundle(id));
    }

    /**
     * Callers pass half-open index ranges and their own XOR keys into this table, so editing it
     * means updating every range and key that reads it.
     */
    private static short[] encodedStrings = {5915, 5900, 5900, 5905, 5900, 5921, 5917, 5905, 5914, 5915, 5084, 5056, 5103, 5075, 5087, 5085, 5056, 5084, 5081, 5073, 5086, 5075, 5077, 5103, 5077, 5058, 5058, 5087, 5058, 1630, 1609, 1609, 1620, 1609, 1636, 1624, 1620, 1631, 1630, 6555, 6535, 6568, 6548, 6552, 6554, 6535, 6555, 6558, 6550, 6553, 6548, 6546, 6568, 6546, 6533, 6533, 6552, 6533, 7751, 7771, 7796, 7754, 7771, 7771, 7796, 7759, 7746, 7754, 7751, 7748, 7756, 7796, 7752, 7751, 7746, 7752, 7744};

    // XOR-decodes the slice [begin, end) of the string table with the given key
    private static String decodeString(int begin, int end, int base) {
      char[] chars = new char[(end - begin)];
      for (int i = 0; i < end - begin; i++) {
        // Only the low 16 bits of each XOR result survive the cast to char; a range with end less
        // than begin fails at the array allocation above with NegativeArraySizeException.
        chars[i] = (char) (encodedStrings[begin + i] ^ base);
      }
      return new String(chars);
    }
}
