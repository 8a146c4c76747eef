/*
 * Holds one ad slot's state and turns it into a JSON string. That state covers identifiers, URLs,
 * a title, the size, visibility and click flags, a timeout and free-form extra data. The fields
 * are public and also have plain getters and setters. toJson writes every field under a key that
 * decode builds from this class's short table, each key from its own slice with its own XOR value.
 * enabled starts as true and timeout as 30; every other field starts at Java's default.
 */
package app.report;

import org.json.JSONObject;

import app.device.Logger2;

public class ReportPayload {
    public boolean enabled = true;
    /**
     * toJson reads this table in back-to-back slices: 0 to 7, 7 to 14, and so on up to 144 to 154.
     * Changing one entry's length shifts every later offset.
     */
    private static short[] encoded = new short[] {2089,2104,2104,2054,2089,2085,2093,436,421,421,401,432,422,438,933,934,932,940,914,949,939,1999,2009,1987,2019,1996,1984,1992,9204,9215,9200,9203,9213,9204,9177,9214,9189,9154,9185,9213,9200,9186,9209,2371,2388,2391,2371,2388,2370,2393,2424,2399,2373,2388,2371,2375,2384,2397,2402,2388,2386,2398,2399,2389,2370,442,421,422,430,424,423,411,428,442,384,429,2604,2607,2599,2607,2572,2593,2617,2607,2613,2612,2578,2597,2611,2569,2596,2527,2516,2523,2520,2518,2527,2543,2505,2527,2504,2547,2516,2524,2517,9647,9657,9640,9608,9657,9647,9640,7663,7677,7671,7648,7661,7623,7648,7655,7674,2730,2728,2728,2734,2744,2744,2694,2724,2729,2722,2727,2734,2693,2734,2751,2703,2724,2748,2725,2727,2724,2730,2735,4771,4789,4787,4788,4783,4781,4740,4769,4788,4769};

    public String adSlotId;

    public boolean closed;

    public boolean clickable;

    public int width;

    public int height;

    public String adTitle;

    public String adUrl;

    public String imageUrl;

    public boolean visible;

    public boolean hidden;

    public String extra;

    public int timeout = 30;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The keys are written in a fixed order. If a put throws, the remaining fields are skipped,
     * and the partial object is still returned as a string.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // When a String field is null, org.json's put removes the key instead of writing null,
            // so the key is absent from the output.
            jsonObject.put(decode(0, 7, 2120), adSlotId);
            jsonObject.put(decode(7, 14, 469), adTitle);
            jsonObject.put(decode(14, 21, 967), adUrl);
            jsonObject.put(decode(21, 28, 1965), imageUrl);
            jsonObject.put(decode(28, 43, 9105), clickable);
            // The longest key slice, indices 43 to 64, gives 22 characters.
            jsonObject.put(decode(43, 65, 2353), timeout);
            jsonObject.put(decode(65, 76, 457), width);
            jsonObject.put(decode(76, 91, 2624), height);
            jsonObject.put(decode(91, 105, 2490), visible);
            jsonObject.put(decode(105, 112, 9692), hidden);
            jsonObject.put(decode(112, 121, 7566), closed);
            jsonObject.put(decode(121, 144, 2763), enabled);
            // The last slice, indices 144 to 153, gives 10 characters.
            jsonObject.put(decode(144, 154, 4800), extra);
        } catch (Exception e) {
            // Logs only the exception message, with no stack trace, and carries on to return the
            // partial object.
            Logger2.error(e.getMessage());
        }
        return jsonObject.toString();
    }

    public int getHeight() {
        return height;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getWidth() {
        return width;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    // XOR-decodes a slice of the encoded table
    private static String decode(int start, int end, int secret) {
        // Works exactly like ErrorReporter's helper, but reads this class's own table. For
        // example, decode(0, 7, 2120) XORs entries 0 to 6 with 2120 to make a 7-character key.
        int size = end - start;
        char[] buffer = new char[size];
        for(int i = 0; i < (end - start) ; i++) {
            buffer[i] = (char)(encoded[start + i] ^ secret);
        }

        return new String(buffer);
    }
}
