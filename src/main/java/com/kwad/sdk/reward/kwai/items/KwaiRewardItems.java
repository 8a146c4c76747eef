/*
 * Tracks two reward conditions, one enabled by prepare and one built from the reward config id and
 * enabled by complete, and enables this combined condition only when both report finished. Each
 * change recomputes the combined state through updateState, and the pair can be counted, listed,
 * read from JSON and written to JSON under separate keys.
 */
package com.kwad.sdk.reward.kwai.items;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.reward.state.ObservableSwitchCondition;
import com.kwad.sdk.reward.state.RewardItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KwaiRewardItems extends ObservableSwitchCondition {
    public DefaultItem apkItem = new DefaultItem();
    /**
     * The config id is read once, when this object is built, and fixed into the item's name.
     */
    public final KwaiConfigItem kwaiItem = new KwaiConfigItem(ConfigManager2.getRewardConfigId());

    /**
     * Disables as well as enables, so after each call the combined condition matches both items'
     * isFinished results.
     */
    private void updateState() {
        boolean finished = apkItem.isFinished() && kwaiItem.isFinished();
        if (finished) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public boolean isFinished() {
        return apkItem.isFinished() && kwaiItem.isFinished();
    }

    /**
     * updateState must follow the enable so the combined condition picks up the new item state.
     */
    public void prepare() {
        Logger2.debug(decodeString(0,16,1816), decodeString(16,39,6101));
        apkItem.enable();
        updateState();
    }

    public void complete() {
        Logger2.debug(decodeString(39,55,7685), decodeString(55,74,8557));
        kwaiItem.enable();
        updateState();
    }

    /**
     * Returns 0, 1 or 2, the number of the two items not yet finished.
     */
    public int countPending() {
        int count = 0;
        for (RewardItem item : getItems()) {
            if (!item.isFinished()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new list on every call, so adding or removing entries does not change the fields.
     */
    public List<RewardItem> getItems() {
        List<RewardItem> items = new ArrayList<>();
        items.add(apkItem);
        items.add(kwaiItem);
        return items;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        try {
            JSONObject json = jsonObject.optJSONObject(decodeString(74, 89, -4528));
            apkItem.parseJson(json);
        } catch (Throwable ignored) {
            return;
        }
        try {
            JSONObject json = jsonObject.optJSONObject(decodeString(89, 100, -12741));
            kwaiItem.parseJson(json);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, decodeString(100, 115, -18317), apkItem);
        JsonUtils.put(json, decodeString(115, 126, -19073), kwaiItem);
        return json;
    }

    public static class DefaultItem extends ObservableSwitchCondition {
        private static short[] encodedChars = {-29814, 30019, -29810, -25895};

        public DefaultItem() {
            name = decodeString(0,4,584);
        }

        private static String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            for (int i4 = 0; i4 < i2 - i; i4++) {
                cArr[i4] = (char) (((int) encodedChars[i + i4]) ^ i3);
            }
            return new String(cArr);
        }
    }

    public static class KwaiConfigItem extends ObservableSwitchCondition {
        private static short[] encodedChars = {18906, -21155, -20621, 17488, -17184, 9392, 9446, 23879};

        /**
         * The name is a decoded format string filled with configId as text.
         */
        public KwaiConfigItem(int configId) {
            name = String.format(decodeString(0,8,9365), configId + "");
        }

        private static String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            for (int i4 = 0; i4 < i2 - i; i4++) {
                cArr[i4] = (char) (((int) encodedChars[i + i4]) ^ i3);
            }
            return new String(cArr);
        }
    }
    private static short[] encodedChars = {1876, 1913, 1910, 1916, 1864, 1913, 1919, 1917, 1879, 1896, 1917, 1910, 1868, 1913, 1899, 1907, 6072, 6068, 6055, 6078, 6018, 6068, 6049, 6070, 6077, 6019, 6076, 6065, 6064, 6074, 6038, 6074, 6072, 6053, 6073, 6064, 6049, 6064, 6065, 7753, 7780, 7787, 7777, 7765, 7780, 7778, 7776, 7754, 7797, 7776, 7787, 7761, 7780, 7798, 7790, 8448, 8460, 8479, 8454, 8482, 8477, 8456, 8451, 8483, 8478, 8494, 8450, 8448, 8477, 8449, 8456, 8473, 8456, 8457, -4547, -4601, -4559, -4572, -4557, -4552, -4602, -4551, -4556, -4555, -4545, -4604, -4559, -4573, -4549, -12714, -12684, -12725, -12706, -12715, -12683, -12728, -12689, -12710, -12728, -12720, -18402, -18396, -18414, -18425, -18416, -18405, -18395, -18406, -18409, -18410, -18404, -18393, -18414, -18432, -18408, -19182, -19152, -19185, -19174, -19183, -19151, -19188, -19157, -19170, -19188, -19180};

    /**
     * Joins encodedChars from index i up to i2, each XOR-ed with i3; the nested item classes carry
     * their own tables and copies of this method.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (((int) encodedChars[i + i4]) ^ i3);
        }
        return new String(cArr);
    }
}
