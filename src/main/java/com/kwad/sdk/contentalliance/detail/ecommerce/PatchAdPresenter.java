/*
 * Shows an e-commerce patch card over a photo detail page and reports how it is used.
 * requestPatchEc gets product data either from the template's own product info or from a
 * PatchEcRequest, and applyPatchInfo stores the resulting PatchEcInfo into the ad template.
 * bindStrongStyle then either falls back to a GoodsCardPresenter or hands a rewritten template to
 * the parent's strong-style presenter. Play callbacks and innerListener send action and scene
 * codes to AdReportHelper, with pageStartTime and lastShowTime as start times. strongStyleInfo
 * starts empty and is replaced only in bindStrongStyle, so reports and link jumps made before that
 * see the empty instance.
 */
package com.kwad.sdk.contentalliance.detail.ecommerce;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.detail.ec.request.PatchEcRequest;
import com.kwad.sdk.contentalliance.home.HomeTemplateCache;
import com.kwad.sdk.contentalliance.detail.photo.kwai.PhotoDetailAdPresenter;
import com.kwad.sdk.contentalliance.detail.photo.kwai.PhotoDetailPresenter;
import com.kwad.sdk.contentalliance.detail.photo.kwai.PhotoPresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.request.model.PageRequest;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.StrongStyleInfo;
import com.kwad.sdk.ec.download.EcKwaiInfoManager;
import com.kwad.sdk.ec.utils.EcUtils;
import com.bumptech.glide.Glide;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

import org.json.JSONObject;

public class PatchAdPresenter extends PhotoDetailPresenter {
    /**
     * Builds a string of len - start characters by XORing each encodedChars entry from index start
     * up to len - 1 with step; for example start 21 and len 46 yields 25 characters.
     */
    private static String decodeString(int start, int len, int step) {
        char[] carray = new char[len - start];
        for (int i = 0; i < len - start; i++) {
            carray[i] = (char) (encodedChars[i + start] ^ step);
        }
        return new String(carray);
    }
    /**
     * Shared table read by the outer decodeString; the outer class's keys and log strings are
     * slices of it, given as start and end indexes.
     */
    private static short[] encodedChars = {};

    /**
     * Optional external listener; innerListener forwards viewed and dismissed events to it after
     * reporting, but does not forward clicks.
     */
    @Nullable
    public PatchAdListener listener;
    /**
     * Starts as an empty instance so reports and jumpToLink have a value to read before
     * bindStrongStyle replaces it.
     */
    public StrongStyleInfo strongStyleInfo = StrongStyleInfo.createEmpty();
    /**
     * Set in onPlayStart and passed as the start time by the timed reports in onPlayPause and
     * onPlayStop.
     */
    public long pageStartTime = 0;
    /**
     * Updated on each dismissal and passed as the start time by the viewed and click reports of
     * innerListener, so it stays 0 until the first dismissal.
     */
    public long lastShowTime = 0;
    public final String logTag = decodeString(0, 21, 4913);

    /**
     * Casts mInfo, so it only works while mInfo holds a PatchEcInfo, as applyPatchInfo sets it;
     * every report goes through here.
     */
    private int getPlatformTypeCode() {
        return ((AdStyleInfo.PlayDetailInfo.PatchEcInfo) mInfo).platformTypeCode;
    }

    /**
     * Untimed report: passes 0 as the start time and false as the playing flag, with params built
     * from the current strongStyleInfo and platform type.
     */
    private void reportAction(int action, int scene) {
        AdReportHelper.reportWithDuration(mAdTemplate,
                action,
                AdReportHelper.buildDetailParams(
                        mAdTemplate,
                        strongStyleInfo,
                        getPlatformTypeCode(),
                        scene),
                0,
                false);
    }

    /**
     * Same as reportAction, but passes the caller's start time and playing flag through instead of
     * 0 and false.
     */
    private void reportActionWithTime(int action, int scene, long startTime, boolean isVideoPlaying) {
        AdReportHelper.reportWithDuration(mAdTemplate,
                action,
                AdReportHelper.buildDetailParams(mAdTemplate,
                        strongStyleInfo,
                        getPlatformTypeCode(),
                        scene),
                startTime,
                isVideoPlaying);
    }

    /**
     * Link data comes from the caller template's product detail, not from mInfo, together with the
     * promote id and back URL of the promote holder.
     */
    private void jumpToLink(View view, int scene) {
        String backUrl = mCallerContext.mPromoteHolder.mPromote.getBackUrl();
        // Returns without opening anything until bindStrongStyle has set a non-empty item id.
        if (TextUtils.isEmpty(strongStyleInfo.getStrongStyleItemId())) {
            return;
        }
        Context context = view.getContext();
        String promoteId = mCallerContext.mPromoteHolder.mPromote.getPromoteId();
        AdTemplate adTemplate = mCallerContext.mCallerTemplate;
        int platformType = getPlatformTypeCode();
        String itemId = strongStyleInfo.getStrongStyleItemId();
        PhotoInfo.ProductInfo.ProductDetail detail = mCallerContext.mCallerTemplate.photoInfo.productInfo.productDetail;

        EcUtils.openLink(
                context,
                adTemplate,
                backUrl,
                platformType,
                promoteId,
                itemId,
                detail.nebulaKwaiLink,
                detail.linkCode);
    }

    /**
     * Handed to each GoodsCardPresenter by createAdPresenter; its reports use scene 143, while the
     * play callbacks use 144.
     */
    public final PatchAdListener innerListener = new PatchAdListener() {
        @Override
        public void onAdViewed(View view) {
            PatchAdPresenter.this.reportActionWithTime(3, 143, lastShowTime, false);
            // Each report is sent before the null check, so it goes out even when no external
            // listener is set.
            if (listener != null) {
                listener.onAdViewed(view);
            }
        }

        @Override
        public void onAdDismissed() {
            reportAction(140, 143);
            // Taken after the dismissal report, so that report never uses it; the next viewed or
            // click report measures from here.
            lastShowTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onAdDismissed();
            }
        }

        @Override
        public void onClick(View view) {
            PatchAdPresenter.this.reportActionWithTime(
                    141,
                    143,
                    lastShowTime,
                    true
            );
            // Jumps only after reporting.
            jumpToLink(view, 143);
        }
    };

    /**
     * Sizes the view first and shows the placeholder at once, then lets Glide load iconUrl tied to
     * the fragment's lifecycle, falling back to the same placeholder on error.
     */
    private void loadIcon(ImageView imageView, @Nullable String iconUrl, int width, int height, Drawable placeHolder) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(placeHolder);
        Glide.with(mCallerContext.mFragment)
                .load(iconUrl)
                .error(placeHolder)
                .into(imageView);
    }

    /**
     * Stores info as the first AdInfo's patchAdInfo and as mInfo, then rebinds the template. A
     * NullPointerException anywhere in the chain is logged and the remaining steps are skipped, so
     * mInfo keeps its old value if the template has no style info.
     */
    private void applyPatchInfo(AdStyleInfo.PlayDetailInfo.PatchEcInfo info) {
        try {
            getAdInfo().adStyleInfo.playDetailInfo.patchAdInfo = info;
            // Overwrites any downloading title from the request with the app name held by the
            // manager that initKwaiInfo initialises.
            info.weakStyleDownloadingTitle = EcKwaiInfoManager.INSTAANCE.getAppName();
            mInfo = info;
            // Puts the template into its own local params under a key from the table before
            // rebinding.
            mAdTemplate.putLocalParams(decodeString(21, 46, 1711), mAdTemplate);
            bindTemplate(mAdTemplate);
        } catch (NullPointerException e) {
            Logger2.logThrowable(e);
        }
    }

    /**
     * Lets late request callbacks check that the fragment exists and is still attached before
     * touching the view.
     */
    private boolean isFragmentAdded() {
        return mCallerContext.mFragment != null && mCallerContext.mFragment.isAdded();
    }

    public interface PatchAdListener {
        void onAdDismissed();

        void onClick(View view);

        void onAdViewed(View view);
    }

    /**
     * Never returns null: an empty list gets a fresh AdInfo appended, so later writes land in the
     * template. Only index 0 is ever used.
     */
    private AdInfo getAdInfo() {
        if (mAdTemplate.adInfoList.isEmpty()) {
            AdInfo adInfo = new AdInfo();
            mAdTemplate.adInfoList.add(adInfo);
            return adInfo;
        } else {
            return mAdTemplate.adInfoList.get(0);
        }
    }

    /**
     * Falls back to a one-character string from the table when any link of the promote chain is
     * null.
     */
    private String getPromoteId() {
        try {
            return mCallerContext.mPromoteHolder.mPromote.getPromoteId();
        } catch (NullPointerException e) {
            return decodeString(46, 47, 3293);
        }
    }

    /**
     * Returns 0 when any link of the promote chain is null; getSharingCommRate below does the
     * same.
     */
    private long getBuyingCommRate() {
        try {
            return mCallerContext.mPromoteHolder.mPromote.getUserCommRateBuying();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    private long getSharingCommRate() {
        try {
            return mCallerContext.mPromoteHolder.mPromote.getUserCommRateSharing();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void initKwaiInfo() {
        super.initKwaiInfo();
        EcKwaiInfoManager.INSTAANCE.init(getContext());
    }

    @Override
    public void requestPatchEc(final long requestId, SceneModel model, PageRequest pageRequest) {
        String comment;
        try {
            comment = mCallerContext.mPromoteHolder.mPromote.getComment();
        } catch (NullPointerException e) {
            // One-character fallback comment from the table when the promote chain has a null
            // link.
            comment = decodeString(47, 48, 7043);
        }

        Logger2.info(decodeString(90, 111, 2087), decodeString(48, 90, 6562) + requestId);

        AdTemplate adTemplate = mAdTemplate;
        PhotoInfo.ProductInfo productInfo = adTemplate.photoInfo.productInfo;
        if (!adTemplate.photoAd.requestPatchEc || productInfo == null ||
                productInfo.shennongjiaLog != null) {
            AdStyleInfo.PlayDetailInfo.PatchEcInfo info = new AdStyleInfo.PlayDetailInfo.PatchEcInfo();
            // copyProductInfo leaves info at its defaults when productInfo or its detail is null,
            // and applyPatchInfo still applies that info.
            copyProductInfo(info, productInfo);
            applyPatchInfo(info);
            return;
        }

        PatchEcRequest.request(requestId,
                getPromoteId(),
                comment,
                getSharingCommRate(),
                getBuyingCommRate(),
                new PatchEcRequest.PatchEcCallback() {
                    // the callback's log strings come from its own table
                    private final short[] encodedChars = {};

                    // Shadows the outer decodeString, so the callback's strings are read from the
                    // callback's own table, not from the outer one.
                    private String decodeString(int start, int len, int step) {
                        char[] carray = new char[len - start];
                        for (int i = 0; i < len - start; i++) {
                            carray[i] = (char) (encodedChars[i + start] ^ step);
                        }
                        return new String(carray);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger2.info(decodeString(48, 69, 9052),
                                decodeString(0, 41, 7521) + requestId + decodeString(41, 48, 8939) + msg);
                        // Clears the parent's in-flight flag so that a later request can start.
                        mRequesting = false;
                    }

                    @Override
                    public void onSuccess(long responseId, AdStyleInfo.PlayDetailInfo.PatchEcInfo info) {
                        Logger2.info(decodeString(164, 185, 7375), decodeString(69, 113, 3342) + requestId + decodeString(113, 124, 9050) + responseId + decodeString(124, 136, 8827) + (responseId == requestId) + decodeString(136, 155, 6219) + isFragmentAdded() + decodeString(155, 164, 8835) + info.weakStyleTitle);
                        // Drops stale answers: request 7 answered as 7 while the fragment is added
                        // is applied, while an answer carrying 6 from an earlier call is ignored.
                        if (responseId == requestId && isFragmentAdded()) {
                            applyPatchInfo(info);
                        }
                    }
                });
    }

    /**
     * Copies the detail fields one by one, turning the item id into a string by concatenation;
     * nothing is copied when productInfo or productDetail is null.
     */
    public void copyProductInfo(AdStyleInfo.PlayDetailInfo.PatchEcInfo patchEcInfo, PhotoInfo.ProductInfo productInfo) {
        if (productInfo != null && productInfo.productDetail != null) {
            patchEcInfo.strongStylePicUrl = productInfo.productDetail.strongStylePicUrl;
            patchEcInfo.strongStyleItemId = productInfo.productDetail.strongStyleItemId + "";
            patchEcInfo.strongStyleItemUrl = productInfo.productDetail.strongStyleItemUrl;
            patchEcInfo.strongStyleItemUrl = productInfo.productDetail.strongStyleItemUrl;
            patchEcInfo.strongStyleItemPrice = productInfo.productDetail.strongStyleItemPrice;
            patchEcInfo.strongStylePriceAfterComm = productInfo.productDetail.strongStylePriceAfterComm;
            patchEcInfo.strongStyleUserCommAmountBuying = productInfo.productDetail.strongStyleUserCommAmountBuying;
            patchEcInfo.strongStyleUserCommAmountSharing = productInfo.productDetail.strongStyleUserCommAmountSharing;
            patchEcInfo.nebulaKwaiLink = productInfo.productDetail.nebulaKwaiLink;
            patchEcInfo.linkCode = productInfo.productDetail.linkCode;

            // weak
            patchEcInfo.weakStyleIcon = productInfo.productDetail.weakStyleIcon;
            patchEcInfo.weakStyleTitle = productInfo.productDetail.weakStyleTitle;
            patchEcInfo.weakStyleAdMark = productInfo.productDetail.weakStyleAdMark;
            patchEcInfo.weakStyleAppearTime = productInfo.productDetail.weakStyleAppearTime;
            patchEcInfo.weakStyleEnableClose = productInfo.productDetail.weakStyleEnableClose;

            // strong
            patchEcInfo.strongStyleCardUrl = productInfo.productDetail.strongStyleCardUrl;
            patchEcInfo.strongStyleAppearTime = productInfo.productDetail.strongStyleAppearTime;
            patchEcInfo.strongStyleTitle = productInfo.productDetail.strongStyleTitle;
            patchEcInfo.strongStyleAdMark = productInfo.productDetail.strongStyleAdMark;
            patchEcInfo.strongStyleEnableClose = productInfo.productDetail.strongStyleEnableClose;

            patchEcInfo.platformTypeCode = productInfo.productDetail.platformTypeCode;
        }
    }

    /**
     * After the parent's binding, only the patch icon and ad mark views are resized and reloaded;
     * any other view returns early.
     */
    @Override
    public void bindIconView(ImageView imageView, @Nullable String iconUrl) {
        super.bindIconView(imageView, iconUrl);
        int imgWidth = 0;
        int imgHeight = 0;
        Drawable placeHolder = null;

        int id = imageView.getId();
        Context context = imageView.getContext();
        if (id == R.id.ksad_patch_icon) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Icon: a 16x16 dp square scaled CENTER_INSIDE with a shopping placeholder; the ad
            // mark below becomes 32x12 dp.
            imgWidth = DensityUtil.dip2px(context, 16.0f);
            imgHeight = DensityUtil.dip2px(context, 16.0f);
            placeHolder = imageView.getResources().getDrawable(R.drawable.ksad_ic_shopping);
        } else if (id == R.id.ksad_patch_ad_mark) {
            imgWidth = DensityUtil.dip2px(context, 32.0f);
            imgHeight = DensityUtil.dip2px(context, 12.0f);
            placeHolder = imageView.getResources().getDrawable(R.drawable.ksad_ic_ad_logo_weak);
        } else {
            return;
        }

        loadIcon(imageView, iconUrl, imgWidth, imgHeight, placeHolder);
    }

    /**
     * Replaces the external listener; passing null stops the forwarding in innerListener.
     */
    public void setListener(@Nullable PatchAdListener listener) {
        this.listener = listener;
    }


    @Override
    public PhotoPresenter bindStrongStyle() {
        AdStyleInfo.PlayDetailInfo.PatchEcInfo patchEcInfo = (AdStyleInfo.PlayDetailInfo.PatchEcInfo) mInfo;
        strongStyleInfo = new StrongStyleInfo(
                patchEcInfo.getStrongStyleItemId(),
                patchEcInfo.strongStyleTitle,
                patchEcInfo.getStrongStyleItemPrice(),
                patchEcInfo.getStrongStyleItemUrl(),
                patchEcInfo.getStrongStylePriceAfterComm(),
                patchEcInfo.getStrongStyleUserCommAmountBuying(),
                patchEcInfo.getStrongStyleUserCommAmountSharing()
        );

        // Without a card URL the patch view is hidden and a GoodsCardPresenter is returned instead
        // of the parent's presenter.
        if (TextUtils.isEmpty(mInfo.strongStyleCardUrl)) {
            mPatchView.setVisibility(View.GONE);
            Logger2.info(decodeString(111, 132, 8644), decodeString(132, 170, 9274) + mInfo.weakStyleTitle);
            return createAdPresenter();
        }
        try {
            // Rewrites the template's original JSON to carry mInfo and a flag. Any failure here is
            // logged and binding goes on, so the string may be left unchanged.
            JSONObject json = new JSONObject(mAdTemplate.mOriginJString);
            json.put(decodeString(170, 178, 5891), mInfo.toJson());
            json.put(decodeString(178, 194, 3067), true);
            mAdTemplate.mOriginJString = json.toString();

            String backUrl = mCallerContext.mPromoteHolder.mPromote.getBackUrl();
            // The deeplink of the first AdInfo is built from the item id and platform type; a null
            // or empty back URL becomes an empty string.
            getAdInfo().adConversionInfo.deeplinkUrl = EcUtils.buildLink(strongStyleInfo.getStrongStyleItemId(),
                    patchEcInfo.platformTypeCode,
                    TextUtils.isEmpty(backUrl) ? "" : backUrl);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }

        PhotoPresenter presenter = super.bindStrongStyle();
        // Only a PhotoDetailAdPresenter receives the promote id and back URL; other presenter
        // types are returned as they are.
        if (presenter instanceof PhotoDetailAdPresenter) {
            ((PhotoDetailAdPresenter) presenter).setPromoteInfo(
                    mCallerContext.mPromoteHolder.mPromote.getPromoteId(),
                    mCallerContext.mPromoteHolder.mPromote.backUrl
            );
        }

        Logger2.info(decodeString(111, 132, 8644),
                decodeString(194, 224, 3811) + (mInfo == null ? decodeString(224, 228, 7888) : mInfo.weakStyleTitle));

        return presenter;
    }

    @Override
    public boolean isAdValid() {
        // Validity follows the home template cache rule for this template.
        return HomeTemplateCache.isCacheValid(mAdTemplate);
    }

    @Override
    public boolean shouldShowBar() {
        return false;
    }

    @Override
    public void onPlayStart() {
        // Records the page start before reporting; the pause and stop reports measure from this
        // time.
        pageStartTime = System.currentTimeMillis();
        reportAction(140, 144);
    }

    @Override
    public void onPlayPause() {
        // Reported with the playing flag true, while onPlayStop uses false with the same start
        // time.
        reportActionWithTime(141, 144, pageStartTime, true);
    }

    @Override
    public void onPlayStop() {
        reportActionWithTime(3, 144, pageStartTime, false);
    }

    @Override
    public void refreshPresenter() {
        // Releases the current presenter first, then swaps in a GoodsCardPresenter, hides the
        // patch view and binds last.
        PhotoPresenter current = mCurrentPresenter;
        if (current != null) {
            current.release();
        }
        Logger2.error(decodeString(228, 249, 6018), decodeString(249, 287, 9350));
        mCurrentPresenter = createAdPresenter();
        mPatchView.setVisibility(View.GONE);
        mCurrentPresenter.bind();
    }

    @Override
    public void onPageLeave() {
        // Leaving the page counts as a dismissal: it reports, records lastShowTime and notifies
        // the external listener.
        innerListener.onAdDismissed();
    }

    @Override
    public void onClick(View v) {
        if (v == mClickView) {
            // When offline, only a toast is shown; the pause report and the jump still run
            // afterwards.
            if (!NetworkUtils.isNetworkConnected(v.getContext())) {
                ToastUtils2.showToast(v.getContext(), decodeString(287, 291, -31952));
            }
            onPlayPause();
            jumpToLink(mClickView, 144);
        } else {
            // Any other view goes to the parent's click handling.
            super.onClick(v);
        }
    }

    /**
     * Passes innerListener, so events from the card are reported with scene 143.
     */
    private PhotoPresenter createAdPresenter() {
        return new GoodsCardPresenter(this, (ViewGroup) mPatchView, (FrameLayout) getRootView(),
                mAdTemplate,
                innerListener);
    }
}
