/*
 * Receives broadcasts and matches the intent action against three encoded action strings. For each
 * match it logs a decoded message under a shared tag, and for one of the three it also posts that
 * message as a String event on the default EventBus. A null action, or an action matching none of
 * the three, does nothing.
 */
package cn.jaldera.vod.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class ScreenBroadCastReceiver extends BroadcastReceiver {
    /**
     * Shared character table: decode reads the slice from start up to (not including) end and XORs
     * each entry with a key, so every string here is a (start, end, key) triple into this array.
     */
    private static short[] STRINGS = {27439, 27424, 27434, 27452, 27425, 27431, 27434, 27488, 27431, 27424, 27450, 27435,
            27424, 27450, 27488, 27439, 27437, 27450, 27431, 27425, 27424, 27488, 27419, 27421, 27403, 27420, 27409,
            27422, 27420, 27403, 27421, 27403, 27392, 27418, 25501, 25490, 25496, 25486, 25491, 25493, 25496, 25554,
            25493, 25490, 25480, 25497, 25490, 25480, 25554, 25501, 25503, 25480, 25493, 25491, 25490, 25554, 25519,
            25535, 25518, 25529, 25529, 25522, 25507, 25523, 25522, 26747, 26740, 26750, 26728, 26741, 26739, 26750,
            26676, 26739, 26740, 26734, 26751, 26740, 26734, 26676, 26747, 26745, 26734, 26739, 26741, 26740, 26676,
            26697, 26713, 26696, 26719, 26719, 26708, 26693, 26709, 26716, 26716, 1558, 1558, 1558, 1558, 1558, 1558,
            1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, 1558, -4625, -3827, -1492, 13154,
            11747, -6174};

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action==null){
            return;
        }
        // -1 means no match. The hash switch only narrows the candidates and equals confirms them,
        // so an unrelated action whose hash collides still ends at -1 and is ignored.
        int type = -1;
        switch (action.hashCode()) {

            case -2128145023:
                if (action.equals(decode(65, 97, 26650))) {
                    type = 1;
                }
                break;

            case -1454123155:
                if (action.equals(decode(34, 65, 25596))) {
                    type = 0;
                }
                break;

            case 823795052:
                if (action.equals(decode(0, 34, 27470))) {
                    type = 2;
                }
                break;

            default:
                break;
        }
        String tag = decode(97, 116, 21214);
        switch (type) {

            case 0:
                Log.e(tag, decode(120, 122, 29411));
                break;

            case 1: {
                // The same decoded text is both logged and posted, so EventBus subscribers taking
                // a String receive exactly the logged message.
                String message = decode(118, 120, 28461);
                Log.e(tag, message);
                EventBus.getDefault().post(message);
                break;
            }

            case 2:
                Log.e(tag, decode(116, 118, 25612));
                break;

            default:
                break;
        }
    }

    // Decodes an XOR-encoded string from STRINGS.
    private static String decode(int start, int end, int key) {
        // The result has end - start characters. An end below start throws
        // NegativeArraySizeException, and a slice running past the table throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

}
