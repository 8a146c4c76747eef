/*
 * Maps an install-activate reminder config to and from JSON. parseJson copies four integer
 * settings out of a JSONObject, and toJson writes the same four fields back with
 * JsonUtils.putValue. Every key and default is rebuilt at call time by decode from slices of
 * encodedStrings, so the table and each (start, end, key) triple must stay in step. The read side
 * and the write side use separate slices.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class InstallActivateReminderConfigParser implements JsonParser<InstallActivateReminderConfigItem.InstallActivateReminderConfig> {
    /**
     * Packed character data for all keys and defaults. Each slice means something only together
     * with the XOR key passed with it, and inserting or removing an entry shifts every later
     * slice.
     */
    private static short[] encodedStrings = {4379, 8033, 8032, 8059, 8038, 8044, 8042, 8027, 8032, 8059, 8046, 8035,
            8012, 8032, 8058, 8033, 8059, 8699, 2625, 2644, 2627, 2672, 2625, 2625, 2687, 2654, 2629, 2648, 2642, 2644,
            2674, 2654, 2628, 2655, 2629, 6224, 6228, 6225, 6225, 6225, 5070, 5071, 5076, 5065, 5059, 5061, 5089, 5072,
            5072, 5061, 5057, 5074, 5108, 5065, 5069, 5061, 268, 269, 278, 267, 257, 263, 289, 269, 268, 278, 267, 268,
            279, 263, 310, 267, 271, 263, 470, 471, 460, 465, 475, 477, 492, 471, 460, 473, 468, 507, 471, 461, 470, 460,
            8882, 8871, 8880, 8835, 8882, 8882, 8844, 8877, 8886, 8875, 8865, 8871, 8833, 8877, 8887, 8876, 8886, 8904,
            8905, 8914, 8911, 8901, 8899, 8935, 8918, 8918, 8899, 8903, 8916, 8946, 8911, 8907, 8899, 716, 717, 726, 715,
            705, 711, 737, 717, 716, 726, 715, 716, 727, 711, 758, 715, 719, 711};

    // Rebuilds the string stored XOR-masked with key in encodedStrings[start, end).
    private static String decode(int start, int end, int key) {
        // The result has end - start characters; for example, decode(35, 40, 6241) yields five. An
        // end below start would throw NegativeArraySizeException here.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The short is XORed with the int key and narrowed to char, so only the low 16 bits
            // are kept.
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig installActivateReminderConfig,
                          JSONObject json) {
        // A null object leaves every field of the target as it was.
        if (json == null) {
            return;
        }
        // The fallback, used when the key is absent or not numeric, is itself a decoded slice
        // turned into an int by new Integer(String). That call throws NumberFormatException if the
        // slice is not an integer.
        installActivateReminderConfig.noticeTotalCount = json.optInt(decode(1, 17, 7951), new Integer(decode(0, 1, 4392)).intValue());
        installActivateReminderConfig.perAppNoticeCount = json.optInt(decode(18, 35, 2609), new Integer(decode(17, 18, 8649)).intValue());
        // This line and the next share the same default slice, decode(35, 40, 6241).
        installActivateReminderConfig.noticeAppearTime = json.optInt(decode(40, 56, 5024), new Integer(decode(35, 40, 6241)).intValue());
        installActivateReminderConfig.noticeContinueTime = json.optInt(decode(56, 74, 354), new Integer(decode(35, 40, 6241)).intValue());
    }

    @Override
    public JSONObject toJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig installActivateReminderConfig, JSONObject json) {
        // With no object supplied, a fresh one is made; otherwise the fields are added to the
        // caller's object, which is also returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decode(74, 90, 440), installActivateReminderConfig.noticeTotalCount);
        JsonUtils.putValue(json, decode(90, 107, 8898), installActivateReminderConfig.perAppNoticeCount);
        JsonUtils.putValue(json, decode(107, 123, 8870), installActivateReminderConfig.noticeAppearTime);
        JsonUtils.putValue(json, decode(123, 141, 674), installActivateReminderConfig.noticeContinueTime);
        return json;
    }
}
