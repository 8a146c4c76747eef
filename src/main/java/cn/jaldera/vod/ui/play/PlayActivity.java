package cn.jaldera.vod.ui.play;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.Vod;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Opens the play screen (NewPlayActivity) for a video, from a list item or from its id.
 */
public final class PlayActivity {
    public static final String EXTRA_VOD_ID = "vod_id";

    private PlayActivity() {
    }

    public static Intent intent(Context context, int vodId) {
        return new Intent(context, NewPlayActivity.class).putExtra(EXTRA_VOD_ID, vodId);
    }

    public static void start(Vod vod) {
        if (vod instanceof VodBean) {
            start(((VodBean) vod).getVodId());
        }
    }

    public static void start(int vodId) {
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = com.blankj.utilcode.util.Utils.getApp();
        }
        Intent intent = intent(context, vodId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, int vodId) {
        fragment.startActivity(intent(fragment.requireContext(), vodId));
    }
}
