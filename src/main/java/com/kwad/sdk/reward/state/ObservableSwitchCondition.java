/*
 * A boolean switch that tells its java.util.Observable observers when it changes, and can be read
 * from and written to JSON. enable() and disable() notify only on a real transition, passing the
 * new value as a Boolean. parseJson() sets the flag directly, so loading from JSON notifies no
 * one.
 */
package com.kwad.sdk.reward.state;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.Observable;

import org.json.JSONObject;

public abstract class ObservableSwitchCondition extends Observable implements ErrorInfo, RewardItem {
    private static short[] STRING_DATA = {-5386, -5408, -5399, -5405, -5434, -5398, -5400, -5387, -5399, -5408, -5391,
            -5408, -5407, -17219, -17237, -17246, -17240, -17267, -17247, -17245, -17218, -17246, -17237, -17222,
            -17237, -17238};
    /**
     * Starts false, so every switch is off until enabled or parsed.
     */
    public boolean enabled = false;
    public String name;

    // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void enable() {
        if (!this.enabled) {
            this.enabled = true;
            notifyStateChanged();
        }
    }

    public void disable() {
        if (this.enabled) {
            this.enabled = false;
            notifyStateChanged();
        }
    }

    /**
     * setChanged() is required first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    public void notifyStateChanged() {
        setChanged();
        notifyObservers(this.enabled);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSatisfied() {
        // Subclasses can override this to combine other conditions, in which case it can differ
        // from isEnabled().
        return isEnabled();
    }

    /**
     * A null json throws inside the try and is swallowed, leaving enabled unchanged; a missing key
     * sets it to false through optBoolean.
     */
    @Override
    public void parseJson(@Nullable JSONObject json) {
        String key = decode(0, 13, -5499);
        try {
            this.enabled = json.optBoolean(key);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        JsonUtils.put(result, decode(13, 26, -17202), this.enabled);
        return result;
    }
}
