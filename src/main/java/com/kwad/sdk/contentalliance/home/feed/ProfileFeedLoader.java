/*
 * Loads an author's profile video feed page by page into the inherited template list, continuing
 * from a pcursor string returned with each response. loadData allows one load at a time through
 * the volatile requesting flag. It takes templates from AppInstallHelper when that is enabled,
 * reports ErrorCode.DEFAULT when hasPcursor is false, and otherwise sends a ProfileRequest
 * carrying the cursor, scene, author and tab ids, and page count. Successful results are posted to
 * the inherited handler before the list changes; release cancels the pending request.
 */
package com.kwad.sdk.contentalliance.home.feed;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.home.AppInstallHelper;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.ProfileRequest;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFeedLoader extends FeedLoader {
   /**
    * Volatile because it is written both by runnables on the handler and directly by the network
    * error callback.
    */
   public volatile boolean requesting = false;
   public final ProfileVideoDetailParam profileParam;
   public SceneImpl scene;
   /**
    * Null after a refresh and otherwise set from the latest response or from the last polled
    * template; hasPcursor compares it with a fixed one-character string to decide whether another
    * page may be requested.
    */
   public String pcursor;
   /**
    * Successful responses since the last refresh, sent as the request's count.
    */
   public int pageNumber;
   public ApiRequest<BaseRequest, AdResultData> request;

   public ProfileFeedLoader(SceneImpl scene, ProfileVideoDetailParam param) {
      this.scene = scene;
      this.profileParam = param;
   }

   private static short[] encodedChars = new short[]{2088};

   /**
    * Builds a string by XOR-ing each entry of encodedChars from start up to end with secretKey;
    * used only by hasPcursor.
    */
   private static String decodeString(int start, int end, int secretKey) {
      char[] charArray = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         short s = encodedChars[start + i];
         char c = (char)(s ^ secretKey);
         charArray[i] = c;
      }

      return new String(charArray);
   }

   /**
    * A refresh resets the cursor and page count before anything else, so the first request goes
    * out with a null pcursor and count 0. loadInternal is always given page 0.
    */
   @Override
   public void loadData(final boolean refresh, boolean offLine, int key) {
      if (!this.requesting) {
         this.requesting = true;
         if (refresh) {
            this.pcursor = null;
            this.pageNumber = 0;
         }
         this.loadInternal(refresh, offLine, key, 0);
         // With AppInstallHelper enabled, the cursor is read from the last template in the whole
         // list after the polled ones are appended.
         if (AppInstallHelper.isEnabled()) {
            this.handler.post(new Runnable() {
               @Override
               public void run() {
                  if (refresh) {
                     ProfileFeedLoader.this.templates.clear();
                  }

                  ProfileFeedLoader.this.templates.addAll(AppInstallHelper.pollTemplates());
                  if (!ProfileFeedLoader.this.templates.isEmpty()) {
                     List<AdTemplate> templates = ProfileFeedLoader.this.templates;
                     ProfileFeedLoader.this.pcursor = templates.get(templates.size() - 1).mPcursor;
                  }

                  AppInstallHelper.clearTemplates();
                  ProfileFeedLoader.this.notifyResult(refresh, 0);
                  ProfileFeedLoader.this.requesting = false;
               }
            });
         } else if (!this.hasPcursor()) {
            // No cursor to continue from: the default error is reported on the handler instead of
            // sending a request.
            this.handler.post(new Runnable() {
               @Override
               public void run() {
                  ErrorCode errorCode = ErrorCode.DEFAULT;
                  ProfileFeedLoader.this.onError(errorCode.errorCode, errorCode.msg);
                  ProfileFeedLoader.this.requesting = false;
               }
            });
         } else {
            ProfileRequest.ProfileRequestBuilder builder = new ProfileRequest.ProfileRequestBuilder();
            builder.pcursor = this.pcursor;
            SceneModel sceneModel = new SceneModel(this.scene);
            sceneModel.pageScene = this.scene.getPageScene();
            builder.sceneModel = sceneModel;
            builder.authorId = this.profileParam.mAuthorId;
            builder.tabId = this.profileParam.mTabId;
            RequestExtraModel extraModel = new RequestExtraModel();
            extraModel.count = this.pageNumber;
            builder.extraModel = extraModel;
            // The response is parsed against the single ksScene of the builder's scene model.
            this.request = new ApiRequest() {
               @NonNull
               public ProfileRequest createRequest() {
                  return new ProfileRequest(builder);
               }

               @NonNull
               public AdResultData parseResponse(String response) throws JSONException {
                  JSONObject jsonResponse = new JSONObject(response);
                  AdResultData adResultData = new AdResultData(builder.sceneModel.ksScene);
                  adResultData.parseJson(jsonResponse);
                  return adResultData;
               }

               @Override
               @NonNull
               public BaseResultData parseBaseResponse(String response) throws JSONException {
                  return this.parseResponse(response);
               }

               @Override
               @NonNull
               public BaseRequest createBaseRequest() {
                  return this.createRequest();
               }
            };
            this.request.execute(new RequestCallback<BaseRequest, AdResultData>() {
               @Override
               public void onError(@NonNull BaseRequest request, int code, String msg) {
                  // Unlike the success path, the error is passed to onError directly on the
                  // callback's thread.
                  ProfileFeedLoader.this.onError(code, msg);
                  ProfileFeedLoader.this.requesting = false;
               }

               @Override
               public void onSuccess(@NonNull BaseRequest request, @NonNull AdResultData response) {
                  // Counted on the callback's thread before the batch is handed to the handler.
                  ProfileFeedLoader.this.pageNumber++;
                  ArrayList<AdTemplate> templates = new ArrayList<>();

                  for (AdTemplate adTemplate : response.adTemplateList) {
                     if (adTemplate == null) {
                        continue;
                     }

                     // Each template carries the response cursor, so the cursor can be read back
                     // from the last template, as the AppInstallHelper path does.
                     adTemplate.mPcursor = response.pcursor;
                     templates.add(adTemplate);
                  }

                  ProfileFeedLoader.this.handler.post(new Runnable() {
                     @Override
                     public void run() {
                        if (refresh) {
                           ProfileFeedLoader.this.templates.clear();
                        }

                        ProfileFeedLoader.this.templates.addAll(templates);
                        // The cursor advances only after the batch is added, on the handler
                        // thread.
                        ProfileFeedLoader.this.pcursor = response.pcursor;
                        ProfileFeedLoader.this.notifyResult(refresh, 0);
                        ProfileFeedLoader.this.requesting = false;
                     }
                  });
               }
            });
         }
      }
   }

   @Override
   public void release() {
      super.release();
      if (this.request != null) {
         this.request.cancel();
      }

      this.requesting = false;
   }

   /**
    * False only when pcursor equals the fixed string decoded here; a null cursor counts as
    * present, so after a refresh the first request is sent.
    */
   public boolean hasPcursor() {
      String cursor = this.pcursor;
      return !decodeString(0, 1, 2072).equals(cursor);
   }
}
