/*
 * Holds the phase durations in uptime milliseconds, the URL and the scene of one request, as
 * filled in by NetworkTimer.report, and formats them as one line for logging. A duration of 0
 * means one of its bounding time stamps was never taken.
 */
package com.kwad.sdk.core.network.metrics;

import androidx.annotation.NonNull;

public class RequestMetrics {
    /**
     * Holds 158 entries read in seven slices, one label per field, each slice with its own key.
     */
    private static short[] encoded = {23257, 23282, 23267, 23264, 23288, 23269, 23292, 23258, 23288, 23289, 23294, 23267,
            23288, 23269, 23262, 23289, 23281, 23288, 23276, 23269, 23282, 23270, 23266, 23282, 23268, 23267, 23235,
            23288, 23267, 23286, 23291, 23235, 23294, 23290, 23282, 23210, 29278, 29266, 29215, 29216, 29207, 29187,
            29191, 29207, 29185, 29190, 29233, 29184, 29207, 29203, 29190, 29207, 29222, 29211, 29215, 29207, 22234,
            22230, 22148, 22163, 22151, 22147, 22163, 22149, 22146, 22180, 22163, 22149, 22150, 22169, 22168, 22149,
            22163, 22178, 22175, 22171, 22163, 22219, 29804, 29792, 29746, 29733, 29745, 29749, 29733, 29747, 29748,
            29712, 29729, 29746, 29747, 29733, 29700, 29729, 29748, 29729, 29716, 29737, 29741, 29733, 29821, 17977,
            17973, 18023, 18032, 18020, 18016, 18032, 18022, 18017, 18006, 18036, 18041, 18041, 18039, 18036, 18038,
            18046, 17985, 18044, 18040, 18032, 17960, 19563, 19559, 19509, 19490, 19510, 19506, 19490, 19508, 19507,
            19457, 19494, 19502, 19499, 19477, 19490, 19494, 19508, 19496, 19497, 19578, 19552, 18489, 18485, 18535,
            18544, 18532, 18528, 18544, 18534, 18529, 18496, 18535, 18553, 18472, 18482};
    public String requestUrl;
    public String scene;
    public long costTime;
    public long connectTime;
    public long requestTime;
    public long responseTime;
    /**
     * This is the gap from response end to the report, not the whole request duration.
     */
    public long totalTime;

    // Decodes a slice of the XOR-obfuscated string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @NonNull
    @Override
    public String toString() {
        // The labels are decoded on every call. URL and scene are wrapped in single quotes closed
        // here, and a null field prints as "null".
        return decode(0, 36, 23191) + costTime
                + decode(36, 56, 29298) + connectTime
                + decode(56, 78, 22262) + requestTime
                + decode(78, 101, 29760) + responseTime
                + decode(101, 123, 17941) + totalTime
                + decode(123, 144, 19527) + requestUrl + "'"
                + decode(144, 158, 18453) + scene + "'}";
    }
}
