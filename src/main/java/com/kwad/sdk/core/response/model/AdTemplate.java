package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.AdTemplateParser;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdTemplate implements ErrorInfo, Serializable {
    public List<AdInfo> adInfoList;
    public String mOriginJString;
    public long posId;
    public int type;
    public int contentType;
    public PhotoInfo photoInfo;
    public PhotoAd photoAd;
    public NewsInfo newsInfo;
    public AggregatePageEntranceInfo aggregatePageEntranceInfo;
    public boolean needHide;
    public String impAdExtra;
    public LiveInfo mLiveInfo;
    public long llsid;
    public boolean mIsFromContent;
    public boolean isDrawAdHasLook;
    public String extra;
    public String mUniqueId;
    public int mBidEcpm;
    public SceneImpl mAdScene;
    public int realShowType;
    public int mInitVoiceStatus;
    public PreloadData mPreloadData;
    public int mMediaPlayerType;
    public boolean mIsTubeEpisodeList;
    public VideoPlayerStatus mVideoPlayerStatus;
    public long mOutClickTimeParam;
    public long mVisibleTimeParam;
    public int mIsLeftSlipStatus;
    public int mPhotoResponseType;
    public PageInfo mPageInfo;
    public String mPcursor;
    public boolean mHasEntryAdClick;
    public boolean mIsNotNeedAvatarGuider;
    public boolean mRewardVerifyCalled;
    /** Where the ad's app install was started from; not part of the JSON. */
    public String installFrom;
    /** Whether the ad's show has been reported; not part of the JSON. */
    public boolean mPvReported;
    /** Feed state, not part of the JSON: shown as the current page, a content item's show reported. */
    public boolean mHasSelected;
    public boolean mContentPvReported;
    /** Which of the feed's requests brought it, its place in that answer, and its place in the pager. */
    public int mRequestCount;
    public int mServerPosition;
    public int mShowPosition;

    public int getServerPosition() {
        return mServerPosition;
    }

    public int getShowPosition() {
        return mShowPosition;
    }

    /** Values a page keeps on the item for its own parts (not sent anywhere); a deserialized copy starts with none. */
    public transient Map<String, Object> mLocalParams = new HashMap<>();

    public void putLocalParams(String key, Object value) {
        mLocalParams.put(key, value);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mLocalParams = new HashMap<>();
    }

    @Override
    public void parseJson(JSONObject json) {
        new AdTemplateParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new AdTemplateParser().toJson(this, null);
    }
}
