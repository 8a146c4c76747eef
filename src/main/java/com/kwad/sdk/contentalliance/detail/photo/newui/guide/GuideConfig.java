/*
 * Holds the avatar-guide settings read once from ConfigManager2: whether guides are on, how long
 * each lasts and how many may show. It also keeps a running count of shows. One lazily built
 * instance is shared by every caller, so the count and limit apply across all detail items in the
 * process, not per item. The count is read and written under the instance lock.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.guide;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.config.item.AvatarGuiderConfigItem;
import com.kwad.sdk.core.log.Logger2;

public class GuideConfig {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile GuideConfig instance;
    private static short[] encoded = {7840, 7831, 7808, 7829, 7808, 7827, 7846, 7828, 7816, 7813, 7812, 7827, 7852,
            7808, 7823, 7808, 7814, 7812, 7827};

    // XOR-decodes the slice [start, end) of the encoded table
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (encoded[start + i] ^ key));
        }
        return builder.toString();
    }

    public int showByPlayRate;
    public int showTimeLength;
    public int shownCount = 0;
    public int showMaxTimes;
    /**
     * Read when the instance is built; true only when the switch value equals 1.
     */
    public boolean enabled = ConfigManager2.ConfigItems.avatarGuiderSwitch.getValue() == 1;

    public GuideConfig() {
        AvatarGuiderConfigItem.AvatarGuiderConfig config =
                ConfigManager2.ConfigItems.avatarGuiderConfig.getValue();
        // With no config all three numbers stay 0, so canShowMore is 0 < 0, false, and no guide
        // ever shows.
        if (config != null) {
            String json = config.toJson().toString();
            Logger2.debug(decode(0, 19, 0x1ee1), json);
            showByPlayRate = config.showByPlayRate;
            // showFor uses this value as the delay in milliseconds before the guide hides.
            showTimeLength = config.showTimeLength;
            showMaxTimes = config.showMaxTimes;
        }
    }

    public static GuideConfig getInstance() {
        if (instance == null) {
            synchronized (GuideConfig.class) {
                if (instance == null) {
                    instance = new GuideConfig();
                }
            }
        }
        return instance;
    }

    public int getShowByPlayRate() {
        return showByPlayRate;
    }

    public void incrementShownCount() {
        synchronized (this) {
            // Locked so two presenters counting at once don't lose an increment; nothing shown
            // ever resets the count.
            shownCount++;
        }
    }

    public boolean canShowMore() {
        synchronized (this) {
            // With a max of 3, counts 0, 1 and 2 allow a show and 3 stops all further guides.
            return shownCount < showMaxTimes;
        }
    }

    public int getShowTimeLength() {
        return showTimeLength;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
