package com.kwad.sdk.contentalliance.detail.photo.kwai;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.core.request.model.PageRequest;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * A video detail page's patch bar under the video: the item's patch ad (weak bar, strong card),
 * the page's promotion it links to, and its play and page hooks. Subclasses fill the patch.
 */
public abstract class PhotoDetailPresenter extends DetailBasePresenter implements View.OnClickListener {
    public AdTemplate mAdTemplate;
    public CallerContext mCallerContext;
    public AdStyleInfo.PlayDetailInfo.PatchAdInfo mInfo;
    public View mPatchView;
    public View mClickView;
    public PhotoPresenter mCurrentPresenter;

    /** What the page's patch links to: the item, the promotion it carries, the page's fragment. */
    public static class CallerContext {
        public AdTemplate mCallerTemplate;
        public PromoteHolder mPromoteHolder;
        public KsFragment mFragment;
    }

    public static class PromoteHolder {
        public Promote mPromote;
    }

    /** A product promotion: its id, comment, commission rates and where its link goes back to. */
    public static class Promote {
        public String promoteId;
        public String comment;
        public String backUrl;
        public long userCommRateBuying;
        public long userCommRateSharing;

        public String getPromoteId() {
            return promoteId;
        }

        public String getComment() {
            return comment;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public long getUserCommRateBuying() {
            return userCommRateBuying;
        }

        public long getUserCommRateSharing() {
            return userCommRateSharing;
        }
    }

    /** Shows the patch bar for the item. */
    public void bindTemplate(AdTemplate adTemplate) {
        mAdTemplate = adTemplate;
        if (shouldShowBar() && mPatchView != null) {
            mPatchView.setVisibility(View.VISIBLE);
        }
    }

    public void initKwaiInfo() {
    }

    public void bindIconView(ImageView imageView, @Nullable String iconUrl) {
    }

    /** The strong style's card. */
    public PhotoPresenter bindStrongStyle() {
        return new PhotoDetailAdPresenter(mPatchView);
    }

    @Override
    public void onClick(View v) {
    }

    public abstract boolean isAdValid();

    public abstract boolean shouldShowBar();

    public abstract void requestPatchEc(long requestId, SceneModel model, PageRequest pageRequest);

    public abstract void refreshPresenter();

    public abstract void onPlayStart();

    public abstract void onPlayPause();

    public abstract void onPlayStop();

    public abstract void onPageLeave();
}
