/*
 * Keeps the app-wide coupon state: one lazily created instance owns a CouponStatus, restores a
 * stored active config when it is built, and later saves the config and status through
 * ScreenUtils2. Callers feed it status updates, watched-video events and page, entry and exclusion
 * flags. When the watched count reaches the threshold from CouponStatus, the registered listener
 * gets the current status code. Most flags are plain fields read and written by callers, and only
 * instance and pendingRefresh are volatile.
 */
package com.kwad.sdk.contentalliance.coupon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.ScreenUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponManager {

    /**
     * Character table for decryptString; each call names a slice of it and the key that turns that
     * slice back into text.
     */
    private static short[] encodedChars = {4680, 4678, 4698, 4732, 4672, 4684, 4694, 4691, 4684, 4685, 4706, 4672, 4695, 4682, 4693, 4678, 4711, 4674, 4695, 4674, 697, 687, 702, 649, 677, 703, 698, 677, 676, 651, 681, 702, 675, 700, 687, 649, 677, 676, 684, 675, 685, 746, 752, 746, 4029, 3985, 3979, 3982, 3985, 3984, 4019, 3999, 3984, 3999, 3993, 3995, 3980, 4767, 4753, 4749, 4779, 4759, 4763, 4737, 4740, 4763, 4762, 4789, 4759, 4736, 4765, 4738, 4753, 4784, 4757, 4736, 4757, 4499, 4502, 4482, 4487, 4498, 4483, 4550, 4485, 4489, 4499, 4502, 4489, 4488, 4533, 4498, 4487, 4498, 4499, 4501, 4527, 4488, 4480, 4489, 4571, 4035, 4079, 4085, 4080, 4079, 4078, 4045, 4065, 4078, 4065, 4071, 4069, 4082, 17460, 18730, 32714, 32345, 6983, 17256, -31612, -27181, 5781, 5817, 5795, 5798, 5817, 5816, 5787, 5815, 5816, 5815, 5809, 5811, 5796};

    // Decodes an XOR-obfuscated string from the table above.
    private static String decryptString(int startOffset, int endOffset, int key) {
    // Each char in [startOffset, endOffset) is XORed with key, so the result has endOffset -
    // startOffset chars, and an empty range gives an empty string.
    StringBuilder sb = new StringBuilder();
    for (int i = startOffset; i < endOffset; i++) {
        sb.append((char) (encodedChars[i] ^ key));
    }
    return sb.toString();
}

    /**
     * Volatile so the double-checked lock in getInstance never hands out a reference that another
     * thread sees before construction finished.
     */
    public static volatile CouponManager instance;
    public final CouponStatus couponState;
    public CouponThresholdListener listener;
    public boolean pageVisible;
    public volatile boolean pendingRefresh = false;
    public boolean excluded;

    public static boolean isSameStatus(CouponStatusInfo a, CouponStatusInfo b) {
        // Same reference, including both null, counts as the same status. Otherwise only
        // statusCode is compared, so two distinct infos with equal codes are also the same.
        if (a == b) {
            return true;
        }
        if (a == null) {
            return false;
        }
        return a.statusCode == b.statusCode;
    }

    public interface CouponThresholdListener {
        void onThresholdReached(int i);
    }

    public CouponManager() {
        this.couponState = new CouponStatus();
        // Restore the cached active config, if one was stored earlier.
        String couponJson = ScreenUtils2.getString(decryptString(0, 20, 4643), null);
        if (!TextUtils.isEmpty(couponJson)) {
            try {
                SdkConfigData.CouponActiveConfig config = new SdkConfigData.CouponActiveConfig();
                // A malformed stored string throws JSONException, which is swallowed, so
                // construction never fails on a bad cache and couponActiveConfig keeps its default
                // from CouponStatus.
                config.parseJson(new JSONObject(couponJson));
                this.couponState.couponActiveConfig = config;
            } catch (JSONException e) {
            }
        }
    }

    public static CouponManager getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (CouponManager.class) {
                if (instance == null) {
                    instance = new CouponManager();
                }
            }
        }
        return instance;
    }

    public void setListener(CouponThresholdListener listener) {
        this.listener = listener;
    }

    public void updateActiveConfig(SdkConfigData.CouponActiveConfig config) {
        Logger2.debug(decryptString(44, 57, 4094),  decryptString(20, 44, 714) + config);
        // A null config clears the in-memory config but leaves whatever was stored earlier, so a
        // later new instance can still restore the old value.
        this.couponState.couponActiveConfig = config;
        if (config != null) {
            String json = config.toJson().toString();
            ScreenUtils2.putString(decryptString(57, 77, 4852), json);
        }
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean updateStatusInfo(CouponStatusInfo info) {
        Logger2.debug(decryptString(101, 114, 3968),  decryptString(77, 101, 4582) + info.toJson().toString());
        // Compared before the assignment, since afterwards the old info is gone. With old code 1
        // and new code 1 this returns false; with old null and a non-null new info it returns
        // true. The new info is stored either way.
        boolean hasChanged = !isSameStatus(this.couponState.couponStatusInfo, info);
        this.couponState.couponStatusInfo = info;
        return hasChanged;
    }

    @NonNull
    public CouponStatus getCouponState() {
        return this.couponState;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isEligibleNewUser() {
        // New-user status comes from CouponStatus; setExcluded(true) overrides it, whatever the
        // status says.
        return this.couponState.isNewUser() && !this.excluded;
    }

    public void resetWatchCount() {
        this.couponState.currentWatchVideoCount = 0;
    }

    public void onVideoWatched() {
        CouponStatus couponStatus = this.couponState;
        // The count only grows here and only resetWatchCount sets it back to 0.
        couponStatus.currentWatchVideoCount++;
        Logger2.debug(decryptString(122, 135, 5846),  decryptString(114, 119, 7015) + this.couponState.currentWatchVideoCount + decryptString(119, 122, 3394));
        CouponStatus couponStatus2 = this.couponState;
        // The check is >=, so the listener fires on every call once the threshold is met, not only
        // on the crossing. With a threshold of 3, calls one and two do nothing, and calls three,
        // four and so on each fire until resetWatchCount runs.
        if (couponStatus2.currentWatchVideoCount >= couponStatus2.getCouponVideoThreshold() && this.listener != null) {
            this.listener.onThresholdReached(this.couponState.couponStatusInfo.statusCode);
        }
    }

    public boolean isAccumulating() {
        return this.couponState.isAccumulating();
    }

    public int getCouponVideoSeconds() {
        return this.couponState.getCouponVideoSeconds();
    }

    public ActivityInfo getActivityInfo() {
        // Null when no active config has been set or restored.
        if (this.couponState.couponActiveConfig != null) {
            return this.couponState.couponActiveConfig.activityInfo;
        }
        return null;
    }

    public boolean entryClosed;
    public boolean autoOpened;

    /** The entry is not offered once the user closed it, or to a user left out. */
    public boolean shouldHideEntry() {
        return entryClosed || excluded;
    }

    public void setEntryClosed(boolean entryClosed) {
        this.entryClosed = entryClosed;
    }

    /** The coupon card opens by itself once, while the coupon waits to be opened. */
    public boolean shouldAutoOpen() {
        return !autoOpened && couponState.isWaitingOpen();
    }

    public void setAutoOpened(boolean autoOpened) {
        this.autoOpened = autoOpened;
    }

    /** What a status request carries besides the slots: the state as it stands. */
    public String getRequestExtra() {
        return couponState.toJson().toString();
    }

    public void saveStatus() {
        // The whole CouponStatus is stored as JSON text under a literal key.
        ScreenUtils2.putString("couponStatus", couponState.toJson().toString());
    }

    public boolean isPageVisible() {
        return this.pageVisible;
    }

    // Returns the pending flag and clears it.
    public boolean consumePendingRefresh() {
        // Read then cleared, so a second call returns false until setPendingRefresh(true) runs
        // again.
        boolean pending = this.pendingRefresh;
        this.pendingRefresh = false;
        return pending;
    }
}
