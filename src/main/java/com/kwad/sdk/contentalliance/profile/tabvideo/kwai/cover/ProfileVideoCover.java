/*
 * Binds the cover image of a profile video item and writes debug logs when its page is shown or
 * hidden. onCreate finds the image view. onBind reads the template from the shared
 * ProfileVideoContext, picks a cover URL with a fallback, and loads it with Glide scoped to the
 * context's fragment. videoImage is only assigned in onCreate, so onCreate is expected to run
 * before onBind loads into it.
 */
package com.kwad.sdk.contentalliance.profile.tabvideo.kwai.cover;

import android.widget.ImageView;

import com.kwad.sdk.AppInstallHelper;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai.ProfileVideoContext;
import com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai.ProfileVideoPresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.bumptech.glide.Glide;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

public class ProfileVideoCover extends ProfileVideoPresenter {
    /**
     * Encoded text for the debug logs; decodeString reads a slice of it chosen by start and end
     * index.
     */
    private static short[] stringData = {6670, 6700, 6705, 6712, 6711, 6706, 6715, 6664, 6711, 6714, 6715, 6705, 6685, 6705,
            6696, 6715, 6700, 6670, 6700, 6715, 6701, 6715, 6704, 6698, 6715, 6700, 6378, 6374, 6388, 6387, 6369, 6380,
            6390, 6365, 6360, 6357, 6356, 6289, 6354, 6365, 6356, 6352, 6339, 6297, 6364, 6391, 6360, 6339, 6338, 6341,
            6391, 6339, 6352, 6364, 6356, 6375, 6360, 6356, 6342, 6296, 6282, 5071, 5059, 5073, 5078, 5060, 5065, 3756,
            3757, 3719, 3750, 3760, 3767, 3761, 3756, 3770};

    public ImageView videoImage;

    // Decodes an XOR-obfuscated string from stringData.
    private static String decodeString(int start, int end, int key) {
        // The slice is half-open: end is exclusive, so decodeString(0, 26, key) yields 26 chars
        // taken from indices 0 to 25.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (stringData[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();

        // callerContext must be a ProfileVideoContext, or this cast throws ClassCastException; the
        // same cast supplies the fragment below.
        final AdTemplate adTemplate = ((ProfileVideoContext) callerContext).template;
        final PhotoInfo photoInfo = AdInfoHelper2.getPhotoInfo(adTemplate);
        String coverUrl = AdCacheConfig.getCoverUrl(photoInfo);
        // If the primary cover URL is null or empty, the default cover URL of the same photo is
        // used instead, and that URL is also what AppInstallHelper receives.
        if (StringUtils2.isNullOrEmpty(coverUrl)) {
            coverUrl = AdCacheConfig.getDefaultCoverUrl(photoInfo);
        }
        // Tying the request to the fragment lets Glide follow that fragment's lifecycle. One
        // drawable serves both as the placeholder while loading and as the image on failure.
        Glide.with(((ProfileVideoContext) callerContext).fragment)
                .load(coverUrl)
                .listener(new AppInstallHelper(coverUrl, adTemplate))
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_tube_episode_cover_bg))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_tube_episode_cover_bg))
                .into(videoImage);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        videoImage = findViewById(R.id.ksad_profile_video_img);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        final KsFragment fragment = ((ProfileVideoContext) callerContext).fragment;
        // Without a fragment or bound view nothing is logged.
        if (fragment == null || videoImage == null) {
            return;
        }

        Logger2.debug(decodeString(0, 26, 6750), decodeString(26, 61, 6321));
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();

        // Unlike onPageVisible, this log runs with no fragment or view check.
        Logger2.debug(decodeString(61, 67, 5012), decodeString(67, 76, 3779));
    }
}
