/*
 * Maps numeric status codes to message strings and sends error reports to a remote endpoint. A
 * static initializer fills one shared SparseArray when the class loads, passing every message
 * constant through ConstantDecoder. getErrorMessage looks a code up there and falls back to a
 * string that the private decode helper builds from the class's short table. report gathers SDK
 * identifiers, a device identifier, the status and the exception message into a JSON body, then
 * posts it through HttpRequester and logs the outcome in the callback. All members are static, so
 * no instance is ever needed.
 */
package app.report;

import android.text.TextUtils;
import android.util.SparseArray;

import com.youxiao.ssp.base.listener.RequestCallback;

import java.util.Calendar;

import org.json.JSONObject;

import app.config.ConstKeys;
import app.config.FieldNames;
import app.config.UrlConstants;
import app.core.SdkManager;
import app.device.DeviceInfo2;
import app.device.JsonParser;
import app.device.Logger2;
import app.http.HttpRequester;
import app.util.ConstantDecoder;

public class ErrorReporter {
    /**
     * Public, static and mutable, so any caller can add or overwrite entries, and every lookup
     * sees those changes. The keys are the negative codes -999, -900 and -1, then 1 to 17, then
     * 1000 to 1144 with gaps such as 1041 to 1043 and 1060, then 1999 to 2011, and finally 3000
     * and 3001. A code outside these keys gets the fallback text from getErrorMessage.
     */
    public static final SparseArray<String> messages = new SparseArray<String>();
    static {
        // The message constants come from both FieldNames and ConstKeys. Each one passes through
        // the same ConstantDecoder.decode call, so the source class does not change how a lookup
        // behaves.
        messages.put(-999, ConstantDecoder.decode(FieldNames.ERROR_MSG_MINUS_999));
        messages.put(-900, ConstantDecoder.decode(ConstKeys.ERROR_MSG_MINUS_900));
        messages.put(-1, ConstantDecoder.decode(FieldNames.ERROR_MSG_MINUS_1));
        messages.put(1, ConstantDecoder.decode(FieldNames.ERROR_MSG_1));
        messages.put(2, ConstantDecoder.decode(FieldNames.ERROR_MSG_2));
        messages.put(3, ConstantDecoder.decode(FieldNames.ERROR_MSG_3));
        messages.put(4, ConstantDecoder.decode(FieldNames.ERROR_MSG_4));
        messages.put(5, ConstantDecoder.decode(FieldNames.ERROR_MSG_5));
        messages.put(6, ConstantDecoder.decode(FieldNames.ERROR_MSG_6));
        messages.put(7, ConstantDecoder.decode(FieldNames.ERROR_MSG_7));
        messages.put(8, ConstantDecoder.decode(FieldNames.ERROR_MSG_8));
        messages.put(9, ConstantDecoder.decode(FieldNames.ERROR_MSG_9));
        messages.put(10, ConstantDecoder.decode(ConstKeys.ERROR_MSG_10));
        messages.put(11, ConstantDecoder.decode(ConstKeys.ERROR_MSG_11));
        messages.put(12, ConstantDecoder.decode(ConstKeys.ERROR_MSG_12));
        messages.put(13, ConstantDecoder.decode(ConstKeys.ERROR_MSG_13));
        messages.put(14, ConstantDecoder.decode(ConstKeys.ERROR_MSG_14));
        messages.put(15, ConstantDecoder.decode(ConstKeys.ERROR_MSG_15));
        messages.put(16, ConstantDecoder.decode(ConstKeys.ERROR_MSG_16));
        messages.put(17, ConstantDecoder.decode(ConstKeys.ERROR_MSG_17));
        messages.put(1000, ConstantDecoder.decode(FieldNames.ERROR_MSG_1000));
        messages.put(1001, ConstantDecoder.decode(FieldNames.ERROR_MSG_1001));
        messages.put(1002, ConstantDecoder.decode(FieldNames.ERROR_MSG_1002));
        messages.put(1003, ConstantDecoder.decode(FieldNames.ERROR_MSG_1003));
        messages.put(1004, ConstantDecoder.decode(FieldNames.ERROR_MSG_1004));
        // SparseArray keeps its keys sorted no matter what order they are put in. So 1007 and 1008
        // going in before 1005 and 1006 does not change any lookup.
        messages.put(1007, ConstantDecoder.decode(FieldNames.ERROR_MSG_1007));
        messages.put(1008, ConstantDecoder.decode(FieldNames.ERROR_MSG_1008));
        messages.put(1005, ConstantDecoder.decode(FieldNames.ERROR_MSG_1005));
        messages.put(1006, ConstantDecoder.decode(FieldNames.ERROR_MSG_1006));
        messages.put(1009, ConstantDecoder.decode(FieldNames.ERROR_MSG_1009));
        messages.put(1010, ConstantDecoder.decode(FieldNames.ERROR_MSG_1010));
        messages.put(1011, ConstantDecoder.decode(FieldNames.ERROR_MSG_1011));
        messages.put(1012, ConstantDecoder.decode(FieldNames.ERROR_MSG_1012));
        messages.put(1013, ConstantDecoder.decode(FieldNames.ERROR_MSG_1013));
        messages.put(1014, ConstantDecoder.decode(FieldNames.ERROR_MSG_1014));
        messages.put(1015, ConstantDecoder.decode(FieldNames.ERROR_MSG_1015));
        messages.put(1016, ConstantDecoder.decode(FieldNames.ERROR_MSG_1016));
        messages.put(1017, ConstantDecoder.decode(FieldNames.ERROR_MSG_1017));
        messages.put(1018, ConstantDecoder.decode(FieldNames.ERROR_MSG_1018));
        messages.put(1019, ConstantDecoder.decode(FieldNames.ERROR_MSG_1019));
        messages.put(1020, ConstantDecoder.decode(FieldNames.ERROR_MSG_1020));
        messages.put(1021, ConstantDecoder.decode(FieldNames.ERROR_MSG_1021));
        messages.put(1022, ConstantDecoder.decode(FieldNames.ERROR_MSG_1022));
        messages.put(1023, ConstantDecoder.decode(FieldNames.ERROR_MSG_1023));
        messages.put(1024, ConstantDecoder.decode(FieldNames.ERROR_MSG_1024));
        messages.put(1025, ConstantDecoder.decode(FieldNames.ERROR_MSG_1025));
        messages.put(1026, ConstantDecoder.decode(FieldNames.ERROR_MSG_1026));
        messages.put(1027, ConstantDecoder.decode(FieldNames.ERROR_MSG_1027));
        messages.put(1028, ConstantDecoder.decode(FieldNames.ERROR_MSG_1028));
        messages.put(1029, ConstantDecoder.decode(FieldNames.ERROR_MSG_1029));
        messages.put(1030, ConstantDecoder.decode(FieldNames.ERROR_MSG_1030));
        messages.put(1031, ConstantDecoder.decode(FieldNames.ERROR_MSG_1031));
        messages.put(1032, ConstantDecoder.decode(FieldNames.ERROR_MSG_1032));
        messages.put(1033, ConstantDecoder.decode(FieldNames.ERROR_MSG_1033));
        messages.put(1034, ConstantDecoder.decode(FieldNames.ERROR_MSG_1034));
        messages.put(1035, ConstantDecoder.decode(FieldNames.ERROR_MSG_1035));
        messages.put(1036, ConstantDecoder.decode(FieldNames.ERROR_MSG_1036));
        messages.put(1037, ConstantDecoder.decode(FieldNames.ERROR_MSG_1037));
        messages.put(1038, ConstantDecoder.decode(FieldNames.ERROR_MSG_1038));
        messages.put(1039, ConstantDecoder.decode(FieldNames.ERROR_MSG_1039));
        messages.put(1040, ConstantDecoder.decode(FieldNames.ERROR_MSG_1040));
        messages.put(1044, ConstantDecoder.decode(FieldNames.ERROR_MSG_1044));
        messages.put(1045, ConstantDecoder.decode(FieldNames.ERROR_MSG_1045));
        messages.put(1046, ConstantDecoder.decode(FieldNames.ERROR_MSG_1046));
        messages.put(1047, ConstantDecoder.decode(FieldNames.ERROR_MSG_1047));
        messages.put(1048, ConstantDecoder.decode(FieldNames.ERROR_MSG_1048));
        messages.put(1049, ConstantDecoder.decode(FieldNames.ERROR_MSG_1049));
        messages.put(1050, ConstantDecoder.decode(FieldNames.ERROR_MSG_1050));
        messages.put(1051, ConstantDecoder.decode(FieldNames.ERROR_MSG_1051));
        messages.put(1052, ConstantDecoder.decode(FieldNames.ERROR_MSG_1052));
        messages.put(1053, ConstantDecoder.decode(FieldNames.ERROR_MSG_1053));
        messages.put(1054, ConstantDecoder.decode(FieldNames.ERROR_MSG_1054));
        messages.put(1055, ConstantDecoder.decode(FieldNames.ERROR_MSG_1055));
        messages.put(1056, ConstantDecoder.decode(FieldNames.ERROR_MSG_1056));
        messages.put(1057, ConstantDecoder.decode(FieldNames.ERROR_MSG_1057));
        messages.put(1058, ConstantDecoder.decode(FieldNames.ERROR_MSG_1058));
        messages.put(1059, ConstantDecoder.decode(FieldNames.ERROR_MSG_1059));
        // 1063 and 1064 go in ahead of 1061 and 1062, and, as above, lookups are unaffected.
        messages.put(1063, ConstantDecoder.decode(FieldNames.ERROR_MSG_1063));
        messages.put(1064, ConstantDecoder.decode(FieldNames.ERROR_MSG_1064));
        messages.put(1061, ConstantDecoder.decode(FieldNames.ERROR_MSG_1061));
        messages.put(1062, ConstantDecoder.decode(FieldNames.ERROR_MSG_1062));
        messages.put(1065, ConstantDecoder.decode(FieldNames.ERROR_MSG_1065));
        messages.put(1066, ConstantDecoder.decode(FieldNames.ERROR_MSG_1066));
        messages.put(1067, ConstantDecoder.decode(FieldNames.ERROR_MSG_1067));
        messages.put(1068, ConstantDecoder.decode(FieldNames.ERROR_MSG_1068));
        messages.put(1069, ConstantDecoder.decode(FieldNames.ERROR_MSG_1069));
        messages.put(1070, ConstantDecoder.decode(FieldNames.ERROR_MSG_1070));
        messages.put(1071, ConstantDecoder.decode(FieldNames.ERROR_MSG_1071));
        messages.put(1072, ConstantDecoder.decode(FieldNames.ERROR_MSG_1072));
        messages.put(1073, ConstantDecoder.decode(FieldNames.ERROR_MSG_1073));
        messages.put(1074, ConstantDecoder.decode(FieldNames.ERROR_MSG_1074));
        messages.put(1075, ConstantDecoder.decode(FieldNames.ERROR_MSG_1075));
        messages.put(1076, ConstantDecoder.decode(FieldNames.ERROR_MSG_1076));
        messages.put(1077, ConstantDecoder.decode(FieldNames.ERROR_MSG_1077));
        messages.put(1078, ConstantDecoder.decode(FieldNames.ERROR_MSG_1078));
        messages.put(1079, ConstantDecoder.decode(FieldNames.ERROR_MSG_1079));
        messages.put(1080, ConstantDecoder.decode(FieldNames.ERROR_MSG_1080));
        messages.put(1081, ConstantDecoder.decode(FieldNames.ERROR_MSG_1081));
        messages.put(1082, ConstantDecoder.decode(FieldNames.ERROR_MSG_1082));
        messages.put(1083, ConstantDecoder.decode(FieldNames.ERROR_MSG_1083));
        messages.put(1084, ConstantDecoder.decode(FieldNames.ERROR_MSG_1084));
        messages.put(1085, ConstantDecoder.decode(FieldNames.ERROR_MSG_1085));
        messages.put(1086, ConstantDecoder.decode(FieldNames.ERROR_MSG_1086));
        messages.put(1087, ConstantDecoder.decode(FieldNames.ERROR_MSG_1087));
        messages.put(1088, ConstantDecoder.decode(FieldNames.ERROR_MSG_1088));
        messages.put(1089, ConstantDecoder.decode(FieldNames.ERROR_MSG_1089));
        messages.put(1090, ConstantDecoder.decode(FieldNames.ERROR_MSG_1090));
        messages.put(1091, ConstantDecoder.decode(FieldNames.ERROR_MSG_1091));
        messages.put(1092, ConstantDecoder.decode(FieldNames.ERROR_MSG_1092));
        messages.put(1093, ConstantDecoder.decode(FieldNames.ERROR_MSG_1093));
        messages.put(1094, ConstantDecoder.decode(FieldNames.ERROR_MSG_1094));
        messages.put(1095, ConstantDecoder.decode(FieldNames.ERROR_MSG_1095));
        messages.put(1096, ConstantDecoder.decode(FieldNames.ERROR_MSG_1096));
        messages.put(1097, ConstantDecoder.decode(FieldNames.ERROR_MSG_1097));
        messages.put(1098, ConstantDecoder.decode(FieldNames.ERROR_MSG_1098));
        messages.put(1099, ConstantDecoder.decode(FieldNames.ERROR_MSG_1099));
        messages.put(1100, ConstantDecoder.decode(FieldNames.ERROR_MSG_1100));
        messages.put(1101, ConstantDecoder.decode(FieldNames.ERROR_MSG_1101));
        messages.put(1102, ConstantDecoder.decode(FieldNames.ERROR_MSG_1102));
        messages.put(1103, ConstantDecoder.decode(FieldNames.ERROR_MSG_1103));
        messages.put(1104, ConstantDecoder.decode(FieldNames.ERROR_MSG_1104));
        messages.put(1105, ConstantDecoder.decode(FieldNames.ERROR_MSG_1105));
        messages.put(1106, ConstantDecoder.decode(FieldNames.ERROR_MSG_1106));
        messages.put(1107, ConstantDecoder.decode(FieldNames.ERROR_MSG_1107));
        messages.put(1108, ConstantDecoder.decode(FieldNames.ERROR_MSG_1108));
        messages.put(1109, ConstantDecoder.decode(FieldNames.ERROR_MSG_1109));
        messages.put(1110, ConstantDecoder.decode(FieldNames.ERROR_MSG_1110));
        messages.put(1111, ConstantDecoder.decode(FieldNames.ERROR_MSG_1111));
        messages.put(1112, ConstantDecoder.decode(FieldNames.ERROR_MSG_1112));
        messages.put(1113, ConstantDecoder.decode(FieldNames.ERROR_MSG_1113));
        messages.put(1114, ConstantDecoder.decode(FieldNames.ERROR_MSG_1114));
        messages.put(1115, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1115));
        messages.put(1116, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1116));
        messages.put(1117, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1117));
        messages.put(1118, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1118));
        messages.put(1119, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1119));
        messages.put(1120, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1120));
        messages.put(1121, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1121));
        messages.put(1122, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1122));
        messages.put(1123, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1123));
        messages.put(1124, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1124));
        messages.put(1125, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1125));
        messages.put(1126, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1126));
        messages.put(1127, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1127));
        messages.put(1128, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1128));
        messages.put(1129, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1129));
        messages.put(1130, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1130));
        messages.put(1131, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1131));
        messages.put(1132, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1132));
        messages.put(1133, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1133));
        messages.put(1134, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1134));
        messages.put(1135, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1135));
        messages.put(1136, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1136));
        messages.put(1137, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1137));
        messages.put(1138, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1138));
        messages.put(1139, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1139));
        messages.put(1140, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1140));
        messages.put(1141, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1141));
        messages.put(1142, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1142));
        messages.put(1143, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1143));
        messages.put(1144, ConstantDecoder.decode(ConstKeys.ERROR_MSG_1144));
        messages.put(1999, ConstantDecoder.decode(FieldNames.ERROR_MSG_1999));
        messages.put(2000, ConstantDecoder.decode(FieldNames.ERROR_MSG_2000));
        messages.put(2001, ConstantDecoder.decode(FieldNames.ERROR_MSG_2001));
        messages.put(2002, ConstantDecoder.decode(FieldNames.ERROR_MSG_2002));
        messages.put(2003, ConstantDecoder.decode(FieldNames.ERROR_MSG_2003));
        messages.put(2004, ConstantDecoder.decode(FieldNames.ERROR_MSG_2004));
        messages.put(2005, ConstantDecoder.decode(FieldNames.ERROR_MSG_2005));
        messages.put(2006, ConstantDecoder.decode(FieldNames.ERROR_MSG_2006));
        messages.put(2007, ConstantDecoder.decode(FieldNames.ERROR_MSG_2007));
        messages.put(2008, ConstantDecoder.decode(FieldNames.ERROR_MSG_2008));
        messages.put(2009, ConstantDecoder.decode(FieldNames.ERROR_MSG_2009));
        messages.put(2010, ConstantDecoder.decode(FieldNames.ERROR_MSG_2010));
        messages.put(2011, ConstantDecoder.decode(FieldNames.ERROR_MSG_2011));
        messages.put(3000, ConstantDecoder.decode(FieldNames.ERROR_MSG_3000));
        messages.put(3001, ConstantDecoder.decode(ConstKeys.ERROR_MSG_3001));
    }
    /**
     * Read only by decode. The table has 13 entries, and getErrorMessage's call, decode(0, 13,
     * 9720), uses all of them.
     */
    private static short[] encoded = new short[] {9613,9622,9619,9622,9623,9615,9622,9688,9629,9610,9610,9623,9610};

    /**
     * Gives the message registered for code, or the decoded fallback when no entry exists.
     */
    public static String getErrorMessage(int code) {
        // Java evaluates arguments before the call, so the fallback string is decoded on every
        // call, even when code has an entry.
        return messages.get(code, decode(0,13,9720));
    }

    /**
     * Builds the report body and then always posts it, even if building it failed partway. The
     * status is written as given. ex may be null.
     */
    public static void report(final int status, final Exception ex) {
        JSONObject body = new JSONObject();
        try {
            // Device id falls back from IMEI to OAID to Android id
            String deviceId = DeviceInfo2.getImei();
            // TextUtils.isEmpty treats null and "" the same way, so either one moves on to the
            // next source.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SdkManager.getOaId();
                if (TextUtils.isEmpty(deviceId)) {
                    // The last fallback is not checked, so an empty or null value here still
                    // reaches the body.
                    deviceId = DeviceInfo2.getAndroidId();
                }
            }
            // Each key name is decoded again on every report; no key is cached.
            body.put(ConstantDecoder.decode(FieldNames.KEY_MEDIA_ID), SdkManager.getMediaId());
            body.put(ConstantDecoder.decode(FieldNames.KEY_DEVICE_ID), deviceId);
            body.put(ConstantDecoder.decode(FieldNames.KEY_DEV_ID), SdkManager.getDevId());
            // A put that throws skips every later field. The body still holds only the fields
            // written before the failure, and that partial body is what gets posted.
            body.put(ConstantDecoder.decode(FieldNames.KEY_CODE), status);
            body.put(ConstantDecoder.decode(FieldNames.KEY_REPORT_INFO), JsonParser.getReportInfo());
            // A null exception gives an empty message. If getMessage itself returns null,
            // org.json's put removes the key, so the field is missing from the body.
            body.put(ConstantDecoder.decode(FieldNames.KEY_MESSAGE), ex != null ? ex.getMessage() : "");
            // Gives the current time as milliseconds since the epoch, the same value as
            // System.currentTimeMillis().
            body.put(ConstantDecoder.decode(FieldNames.KEY_TIME), Calendar.getInstance().getTime().getTime());
        } catch (Exception e) {
            // Only logs the problem. There is no rethrow and no early return, so the send below
            // still runs.
            Logger2.error(ConstantDecoder.decode(FieldNames.LOG_BUILD_ERROR) + e.getMessage());
        }

        // A new HttpRequester is created for each report, and the body is turned into a string
        // once, here. The outcome reaches the caller only as log lines from the callback.
        new HttpRequester().postEncrypted(UrlConstants.ERROR_REPORT_URL, body.toString(), new RequestCallback() {
            @Override
            public void success(String response) {
                // Logs the server's response text after a fixed prefix; nothing is done with the
                // response beyond this.
                Logger2.debug(ConstantDecoder.decode(FieldNames.LOG_REPORT_SUCCESS) + response);
            }

            @Override
            public void failed(String msg) {
                // A failure is logged only. No retry happens, and nothing is passed back to the
                // caller of report.
                Logger2.error(ConstantDecoder.decode(FieldNames.LOG_REPORT_FAILED) + msg);
            }
        });
    }

    // XOR-decodes a slice of the encoded table
    private static String decode(int start, int end, int secret) {
        // start is inclusive and end is exclusive. If end is less than start, the array size is
        // negative and the allocation throws. If end goes past the table's length, the loop throws
        // an index exception.
        int size = end - start;
        char[] buffer = new char[size];
        for(int i = 0; i < (end - start) ; i++) {
            // Each char is the table entry XOR the secret. Both values here are positive and below
            // 65536, so the cast to char keeps the whole result.
            buffer[i] = (char)(encoded[start + i] ^ secret);
        }

        // For getErrorMessage's call, this gives a 13-character string built from indices 0 to 12.
        return new String(buffer);
    }
}
