/*
 * Loads pages of feed items related to one current template and merges them into the inherited
 * template list. setCurrentTemplate must be called before loadData, because both the request and
 * the merge read the current template's photo id. loadData is guarded by the loading flag. It
 * reports no more data when hasPageCursor is false, and otherwise builds a related-feed request
 * from the cursor and scene. Results are posted to the handler, merged, and the returned cursor is
 * kept for the next page; cancelLoad clears the flag and cancels any request in flight.
 */
package com.kwad.sdk.contentalliance.home.profile;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.home.feed.FeedLoader;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.RelatedFeedRequest;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedLoader extends FeedLoader {
    private static short[] encoded = {5077};
    public AdTemplate currentTemplate;
    public String pageCursor;
    public ApiRequest<BaseRequest, AdResultData> requestCallback;
    /**
     * True from the start of loadData until the handler runs the posted result or error; calls
     * made in between are ignored.
     */
    public boolean loading = false;
    public SceneImpl scene;

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public HomeFeedLoader(SceneImpl sceneImpl) {
        this.scene = sceneImpl;
    }

    // Replaces or drops loaded items matching the current photo, then makes sure the current template is in the list
    private void mergeTemplates(List<AdTemplate> list) {
        // Each loaded item with the current photo id is either removed, when the current template
        // is already in the stored or loaded list, or replaced by it, so one batch never adds a
        // second item for that photo.
        long photoId = AdCacheConfig.getPhotoId(this.currentTemplate.photoInfo);
        Iterator<AdTemplate> it = list.iterator();
        while (it.hasNext()) {
            AdTemplate next = it.next();
            if (photoId == AdCacheConfig.getPhotoId(next.photoInfo)) {
                if (this.templates.contains(this.currentTemplate) || list.contains(this.currentTemplate)) {
                    it.remove();
                } else {
                    list.set(list.indexOf(next), this.currentTemplate);
                }
            }
            // Set on each item the iterator returns, removed or replaced ones included, but not on
            // the current template put in their place.
            next.mIsLeftSlipStatus = 1;
        }
        this.templates.addAll(list);
        // If the current template is still missing, it is appended to a list of three or fewer
        // items, otherwise inserted at index 2; e.g. with 5 items it becomes the third of 6, with
        // 3 items the fourth of 4.
        if (!this.templates.contains(this.currentTemplate)) {
            if (this.templates.size() <= 3) {
                this.templates.add(this.currentTemplate);
                return;
            }
            this.templates.add(2, this.currentTemplate);
        }
    }

    @Override
    public void loadData(final boolean isRefresh, boolean isFirst, int loadType) {
        if (!this.loading) {
            this.loading = true;
            // When hasPageCursor is false no request is made; the no-more-data error is posted and
            // the flag is cleared on the handler.
            if (!hasPageCursor()) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeFeedLoader.this.onError(ErrorCode.NO_MORE_DATA.errorCode, ErrorCode.NO_MORE_DATA.msg);
                        HomeFeedLoader.this.loading = false;
                    }
                });
                return;
            }
            loadInternal(isRefresh, isFirst, loadType, 0);
            final RelatedFeedRequest.Params params = new RelatedFeedRequest.Params();
            params.pageCursor = this.pageCursor;
            SceneModel sceneModel = new SceneModel(this.scene);
            sceneModel.pageScene = this.scene.getPageScene();
            params.sceneModel = sceneModel;
            // The request asks for content related to the current template's photo id, so the
            // current template must be set.
            params.relatedContentId = AdCacheConfig.getPhotoId(this.currentTemplate.photoInfo);
            params.extraModel = new RequestExtraModel();
            this.requestCallback = new ApiRequest<BaseRequest, AdResultData>() {
                @Override
                @NonNull
                public AdResultData parseBaseResponse(String response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response);
                    AdResultData adResultData = new AdResultData(HomeFeedLoader.this.scene);
                    adResultData.parseJson(jsonObject);
                    return adResultData;
                }

                @Override
                @NonNull
                public BaseRequest createBaseRequest() {
                    return new RelatedFeedRequest(params);
                }
            };
            // The answer is merged around the current template, on the main thread.
            this.requestCallback.execute(new RequestCallback<BaseRequest, AdResultData>() {
                @Override
                public void onError(@NonNull BaseRequest request, final int code, final String msg) {
                    // Errors are forwarded on the handler's thread, and the flag is cleared only
                    // after the error is reported.
                    handler.post(() -> {
                        HomeFeedLoader.this.onError(code, msg);
                        loading = false;
                    });
                }

                @Override
                public void onSuccess(@NonNull BaseRequest request, @NonNull final AdResultData response) {
                    handler.post(() -> {
                        // A refresh clears the stored templates only when the answer arrives, so
                        // the old list stays in place until then.
                        if (isRefresh) {
                            templates.clear();
                        }
                        mergeTemplates(response.adTemplateList);
                        // The returned cursor is stored for the next call; hasPageCursor compares
                        // it against a fixed marker to stop paging.
                        pageCursor = response.pcursor;
                        notifyResult(isRefresh, 0);
                        loading = false;
                    });
                }
            });
        }
    }

    public void setCurrentTemplate(AdTemplate adTemplate) {
        this.currentTemplate = adTemplate;
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        // The flag is cleared at once, so a new loadData can start even before the cancelled
        // request stops.
        this.loading = false;
        ApiRequest<BaseRequest, AdResultData> task = this.requestCallback;
        if (task != null) {
            task.cancel();
        }
    }

    public boolean hasPageCursor() {
        return !decode(0, 1, 5093).equals(this.pageCursor);
    }
}
