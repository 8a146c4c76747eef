/*
 * Reads a jump target string and a nonzero id from the launching intent and passes them to
 * AppJumpHelper.jumpByDownloadId, with a flag taken from a settings integer. If the intent or
 * either value is missing, it reports a message through ErrorReporter and finishes at once. The
 * activity also finishes on every pause. All intent keys, the settings key and the messages are
 * rebuilt from one encoded table by decodeString.
 */
package com.ss.android.downloadlib.activity;

import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.AppJumpHelper;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.appdownloader.AppInstaller;

public class JumpKllkActivity extends TTDelegateActivity {

    /**
     * Each decodeString call reads its own slice of this table: 0–20, 20–21, 21–23, 23–47 and
     * 47–49. The slices sit end to end, so changing one string means shifting the offsets of every
     * later slice.
     */
    private static short[] encoded = {42, 35, 44, 38, 46, 39, 11, 44, 54, 39, 44, 54, 98, 43, 49, 98, 44, 55, 46, 46, 6408,
            1821, 1808, 2999, 2997, 2980, 2944, 2993, 2995, 3003, 2993, 2999, 2997, 3056, 3007, 2978, 3056, 3001, 2996,
            3056, 3001, 2979, 3056, 3006, 2981, 3004, 3004, 4762, 4761};

    @Override
    public void dispatchPendingIntent() {
        if(getIntent() == null) {
            ErrorReporter.getInstance().reportMessage(decodeString(0,20,66));
            AppInstaller.finishActivitySafely(this);
            return;
        }

        String jumpTarget = getIntent().getStringExtra(decodeString(20,21,6520));
        // A missing extra comes back as 0, which the check below rejects the same way as an
        // explicit 0.
        long jumpId = getIntent().getLongExtra(decodeString(21,23,1908), 0);

        if (TextUtils.isEmpty(jumpTarget) || jumpId == 0) {
            ErrorReporter.getInstance().reportMessage(decodeString(23,47,3024));
            AppInstaller.finishActivitySafely(this);
            return;
        }
        // Only the value 1 turns the flag on. Any other value, including the default 0 when the
        // key is absent, passes false.
        int jumpMode = DownloadContext.getSettings().optInt(decodeString(47,49,4859), 0);
        AppJumpHelper.jumpByDownloadId(this, jumpTarget, jumpId, jumpMode == 1);

        // finish here unless mode 1 was passed to the jump helper
        if (jumpMode != 1) {
            AppInstaller.finishActivitySafely(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because this runs on any pause, such as another activity coming to the front, the
        // activity closes even in mode 1 once it leaves the foreground.
        AppInstaller.finishActivitySafely(this);
    }

    /**
     * Builds a string of length i2 - i, where character k is encoded[i + k] XOR i3. i is the
     * inclusive start and i2 the exclusive end, so the call (20, 21, 6520) yields one character.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encoded[i + i4] ^ i3);
        }
        return new String(cArr);
    }

}
