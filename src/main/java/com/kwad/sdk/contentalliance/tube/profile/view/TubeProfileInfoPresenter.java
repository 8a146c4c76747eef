/*
 * Fills the tube profile header with the loaded tube's name, author, episode line and summary.
 * onCreate looks up the views, onBind adds profileListener to the profileListeners set owned by
 * callerContext, and onUnbind removes it again. When a TubeProfileResultData is delivered to that
 * set, the listener passes data.tubeProfile.tubeInfo to renderInfo, which writes straight into the
 * view fields, so onCreate must have run before the first delivery.
 */
package com.kwad.sdk.contentalliance.tube.profile.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.tube.model.TubeInfo;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileDataListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.contentalliance.tube.profile.kwai.TubeProfileBasePresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

public class TubeProfileInfoPresenter extends TubeProfileBasePresenter {

    /**
     * Read only through decode; the two debug calls in onBind and onCreate slice it as [0,26),
     * [26,59), [59,85) and [85,120), which together cover all 120 entries.
     */
    private static short[] encodedStrings = {5765, 5796, 5811, 5812, 5761, 5795, 5822, 5815, 5816, 5821, 5812, 5785, 5812, 5808,
            5813, 5812, 5795, 5761, 5795, 5812, 5794, 5812, 5823, 5797, 5812, 5795, 8351, 8382, 8361, 8366, 8347, 8377,
            8356, 8365, 8354, 8359, 8366, 8323, 8366, 8362, 8367, 8366, 8377, 8347, 8377, 8366, 8376, 8366, 8357, 8383,
            8366, 8377, 8427, 8356, 8357, 8329, 8354, 8357, 8367, 5955, 5986, 6005, 6002, 5959, 5989, 6008, 6001, 6014,
            6011, 6002, 5983, 6002, 6006, 6003, 6002, 5989, 5959, 5989, 6002, 5988, 6002, 6009, 5987, 6002, 5989, 754,
            723, 708, 707, 758, 724, 713, 704, 719, 714, 707, 750, 707, 711, 706, 707, 724, 758, 724, 707, 725, 707,
            712, 722, 707, 724, 646, 713, 712, 741, 724, 707, 711, 722, 707};

    public LinearLayout authorInfoArea;

    public TextView nameText;

    public TextView authorNameText;

    public TextView authorNameLabel;

    public TextView updateInfoText;

    public TextView summaryText;

    public ImageView dividerImage;

    //region Listeners

    public TubeProfileDataListener profileListener = new TubeProfileDataListener() {
        @Override
        public void onProfileLoaded(@NonNull TubeProfileResultData data) {

            // Only the fields inside tubeInfo get placeholder defaults; a null tubeProfile or
            // tubeInfo would throw here.
            renderInfo(data.tubeProfile.tubeInfo);
        }
    };

    //endregion

    // XOR-decodes the characters [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        // The result has exactly end - start chars, each short XORed with key and narrowed to a
        // char; end smaller than start makes the array size negative and throws.
        char[] cs = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            cs[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(cs);
    }

    private void renderInfo(@NonNull TubeInfo tubeInfo) {


        // One placeholder resource is shared by the name, author, episode and summary texts as the
        // valueOrDefault fallback.
        String placeholder = getContext().getString(R.string.ksad_text_placeholder);
        nameText.setText(StringUtils2.valueOrDefault(tubeInfo.name, placeholder));
        authorNameText.setText(StringUtils2.valueOrDefault(tubeInfo.authorName, placeholder));
        authorNameLabel.setVisibility(View.VISIBLE);
        dividerImage.setVisibility(View.VISIBLE);

        // A negative count becomes an empty string so that valueOrDefault, not the raw number,
        // decides what is shown; for example -1 gives "" and 12 gives "12".
        int episodeCount = tubeInfo.totalEpisodeCount;
        final String text;
        if (episodeCount < 0) {
            text = "";
        } else {
            text = String.valueOf(episodeCount);
        }

        // The finished flag only picks which format resource is used; both branches fill it with
        // the same episode text.
        if (tubeInfo.isFinished) {
            String format = getContext().getString(R.string.ksad_tube_update_finished_format_text);
            updateInfoText.setText(String.format(format, StringUtils2.valueOrDefault(text, placeholder)));
        } else {
            String format = getContext().getString(R.string.ksad_tube_update_unfinished_format_text);
            updateInfoText.setText(String.format(format, StringUtils2.valueOrDefault(text, placeholder)));
        }
        summaryText.setText(StringUtils2.valueOrDefault(tubeInfo.summary, placeholder));
        // The author area is made visible only after all of its texts have been set.
        authorInfoArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();

        Logger2.debug(decode(0, 26, 5841), decode(26, 59, 8395));
        // The listener added here must be the same instance removed in onUnbind, because the set
        // belongs to callerContext and is shared with the other profile presenters.
        callerContext.profileListeners.add(profileListener);
        TubeProfileParam initParam = callerContext.param;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.debug(decode(59, 85, 5911), decode(85, 120, 678));
        // Views are looked up once here; onBind's listener and renderInfo assume these fields are
        // already set.
        authorInfoArea = findViewById(R.id.ksad_tube_author_info_area);
        nameText = findViewById(R.id.ksad_tube_name);
        authorNameText = findViewById(R.id.ksad_tube_author_name);
        authorNameLabel = findViewById(R.id.ksad_tube_author_name_label);
        updateInfoText = findViewById(R.id.ksad_tube_update_info);
        summaryText = findViewById(R.id.ksad_tube_description);
        dividerImage = findViewById(R.id.ksad_tube_divider_line);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        callerContext.profileListeners.remove(profileListener);
    }
}
