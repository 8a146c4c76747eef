/*
 * ANDs three child switch conditions (action, state and config) into its own observable enabled
 * flag. Each enable or disable method logs, flips one child and then calls syncEnabled(), so
 * observers of the composite are notified only when the combined result actually changes.
 * refreshByInstall() drives the state child from whether the ad's app package is installed, and
 * the config child's name is built from a value read from ConfigManager2 when the object is
 * created. parseJson() and toJson() read and write the three children as nested JSON objects, and
 * parsing does not resync the composite flag.
 */
package com.kwad.sdk.reward.state.group;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.state.ObservableSwitchCondition;
import com.kwad.sdk.reward.state.RewardItem;
import com.kwad.sdk.utils.ApkUtils;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompositeRewardCondition extends ObservableSwitchCondition {
    private static short[] STRING_DATA = {5507, 5550, 5562, 5537, 5548, 5543, 5518, 5567, 5567, 5531, 5550, 5564, 5540,
            1883, 1879, 1860, 1885, 1889, 1879, 1858, 1877, 1886, 1888, 1887, 1874, 1875, 1881, 1909, 1881, 1883, 1862,
            1882, 1875, 1858, 1875, 1874, 6940, 6961, 6949, 6974, 6963, 6968, 6929, 6944, 6944, 6916, 6961, 6947, 6971,
            3119, 3107, 3120, 3113, 3083, 3116, 3121, 3126, 3107, 3118, 3118, 3073, 3117, 3119, 3122, 3118, 3111, 3126,
            3111, 3110, 4504, 4533, 4513, 4538, 4535, 4540, 4501, 4516, 4516, 4480, 4533, 4519, 4543, 1436, 1424, 1411,
            1434, 1464, 1439, 1410, 1413, 1424, 1437, 1437, 1444, 1439, 1426, 1438, 1436, 1409, 1437, 1428, 1413, 1428,
            1429, 8786, 8831, 8811, 8816, 8829, 8822, 8799, 8814, 8814, 8778, 8831, 8813, 8821, 4086, 4090, 4073, 4080,
            4046, 4072, 4094, 4058, 4075, 4075, 4056, 4084, 4086, 4075, 4087, 4094, 4079, 4094, 4095, 4170, 4199, 4211,
            4200, 4197, 4206, 4167, 4214, 4214, 4178, 4199, 4213, 4205, 8555, 8561, 8523, 8556, 8561, 8566, 8547, 8558,
            8558, 8513, 8557, 8559, 8562, 8558, 8551, 8566, 8551, 8550, -1616, -1654, -1604, -1623, -1602, -1611, -1653,
            -1612, -1607, -1608, -1614, -1655, -1604, -1618, -1610, -8169, -8141, -8172, -8183, -8178, -8165, -8170,
            -8170, -8133, -8182, -8182, -8146, -8165, -8183, -8175, -7918, -7894, -7924, -7910, -7874, -7921, -7921,
            -7893, -7906, -7924, -7916, -18367, -18309, -18355, -18344, -18353, -18364, -18310, -18363, -18360, -18359,
            -18365, -18312, -18355, -18337, -18361, -20199, -20163, -20198, -20217, -20224, -20203, -20200, -20200,
            -20171, -20220, -20220, -20192, -20203, -20217, -20193, -22521, -22465, -22503, -22513, -22485, -22502,
            -22502, -22466, -22517, -22503, -22527};
    /**
     * Every child starts disabled, so the composite is unsatisfied until all three have been
     * enabled or parsed as true.
     */
    public ActionCondition actionCondition = new ActionCondition();
    public StateCondition stateCondition = new StateCondition();

    /**
     * Built once from the config value at construction time, so later config changes do not rename
     * it.
     */
    public final ConfigCondition configCondition = new ConfigCondition(ConfigManager2.getRewardConditionConfig());

    // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Installed maps to enableState() and not installed to disableState(), so the state child
     * follows install status each time this is called, and the composite flag is resynced.
     */
    public static void refreshByInstall(CompositeRewardCondition compositeRewardCondition, Context context, AdTemplate adTemplate) {
        if (ApkUtils.isAppInstalled(context, AdInfoHelper.getAppPackageName(AdInfoHelper2.getAdInfo(adTemplate)))) {
            compositeRewardCondition.enableState();
        } else {
            compositeRewardCondition.disableState();
        }
    }

    /**
     * Recomputes from the children on each call instead of reading the stored flag, so it stays
     * correct even after parseJson() has changed the children without calling syncEnabled().
     */
    @Override
    public boolean isSatisfied() {
        return this.actionCondition.isSatisfied() && this.stateCondition.isSatisfied() && this.configCondition.isSatisfied();
    }

    /**
     * Uses the same three-way AND as isSatisfied(). For example, with action and config on and
     * state off, it calls disable(); after enableState() all three are true and enable() fires,
     * which notifies observers once.
     */
    private void syncEnabled() {
        if (this.actionCondition.isSatisfied() && this.stateCondition.isSatisfied() && this.configCondition.isSatisfied()) {
            enable();
        } else {
            disable();
        }
    }

    public void enableAction() {
        Logger2.debug(decode(0, 13, 5583), decode(13, 36, 1846));
        this.actionCondition.enable();
        syncEnabled();
    }


    public void enableState() {
        Logger2.debug(decode(36, 49, 6992), decode(49, 69, 3138));
        this.stateCondition.enable();
        syncEnabled();
    }

    public void disableState() {
        Logger2.debug(decode(69, 82, 4564), decode(82, 104, 1521));
        this.stateCondition.disable();
        syncEnabled();
    }

    public void enableConfig() {
        Logger2.debug(decode(104, 117, 8734), decode(117, 136, 3995));
        this.configCondition.enable();
        syncEnabled();
    }

    /**
     * Reads the state child directly, ignoring the action and config children.
     */
    public boolean isStateEnabled() {
        Logger2.debug(decode(136, 149, 4102), decode(149, 167, 8450));
        return this.stateCondition.isSatisfied();
    }

    /**
     * Returns a value from 0 to 3. For example, with action on, state off and config on, it
     * returns 1.
     */
    public int countDisabled() {
        int disabled = 0;
        for (RewardItem condition : getConditions()) {
            if (!condition.isSatisfied()) {
                disabled++;
            }
        }
        return disabled;
    }

    /**
     * Builds a new list on every call in the fixed order action, state, config, so changing the
     * returned list does not affect the children.
     */
    public List<RewardItem> getConditions() {
        List<RewardItem> conditions = new ArrayList<>();
        conditions.add(this.actionCondition);
        conditions.add(this.stateCondition);
        conditions.add(this.configCondition);
        return conditions;
    }

    // Parsing stops at the first section that fails.
    @Override
    public void parseJson(@Nullable JSONObject json) {
        // A child's parseJson() swallows its own errors when handed a null object, so a missing
        // section leaves that child unchanged and does not end parsing. The catches here fire on a
        // null json, which throws on the first lookup and leaves all three children as they were.
        try {
            actionCondition.parseJson(json.optJSONObject(decode(167, 182, -1571)));
        } catch (Throwable ignored) {
            return;
        }

        try {
            stateCondition.parseJson(json.optJSONObject(decode(182, 197, -8070)));
        } catch (Throwable ignored) {
            return;
        }

        try {
            configCondition.parseJson(json.optJSONObject(decode(197, 208, -7809)));
        } catch (Throwable ignored) {
        }

    }

    /**
     * Each child is stored under its own key; what is written for it depends on JsonUtils.put.
     */
    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        JsonUtils.put(result, decode(208, 223, -18388), this.actionCondition);
        JsonUtils.put(result, decode(223, 238, -20108), this.stateCondition);
        JsonUtils.put(result, decode(238, 249, -22422), this.configCondition);
        return result;
    }

    /**
     * A switch with a fixed name set at construction; it is turned on through the composite's
     * enableAction().
     */
    public static class ActionCondition extends ObservableSwitchCondition {
        private static short[] STRING_DATA = {-28663, 28352, -28659, -32422};

        // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (STRING_DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        public ActionCondition() {
            super.name = decode(0, 4, 6603);
        }
    }

    /**
     * A switch with a fixed name, controlled through enableState() and disableState(), including
     * from refreshByInstall().
     */
    public static class StateCondition extends ObservableSwitchCondition {
        private static short[] STRING_DATA = {17954, -27282, 17215, 26755};

        // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (STRING_DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        public StateCondition() {
            super.name = decode(0, 4, 7595);
        }
    }

    public static class ConfigCondition extends ObservableSwitchCondition {
        private static short[] STRING_DATA = {23168, -28833, 19271, 24827, 5622, 5536, 27649};

        // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (STRING_DATA[start + index] ^ key);
            }
            return new String(chars);
        }

        /**
         * The number is used only to build the name, formatted as a string; the switch itself
         * still starts disabled.
         */
        public ConfigCondition(int i) {
            super.name = String.format(decode(0, 7, 5587), "" + i);
        }
    }
}
