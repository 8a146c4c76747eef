/*
 * Loads pages of ad templates for a home feed into the inherited template list and reports each
 * batch through notifyResult. loadData uses the requesting flag to refuse overlapping calls. It
 * then either takes templates from AppInstallHelper on the main thread, or seeds the list from
 * HomeTemplateCache and sends an AdRequest. That request is built from the scene, the cursor and
 * extra tokens, the request count and a request type mapped from the key. Network callbacks post
 * their results to mainHandler, so templates, pageIndex and requesting change on the main thread.
 * release cancels the pending request and clears the in-flight flag.
 */
package com.kwad.sdk.contentalliance.home.feed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.contentalliance.home.AppInstallHelper;
import com.kwad.sdk.contentalliance.home.HomeTemplateCache;
import com.kwad.sdk.contentalliance.url.UrlHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.AdRequest;
import com.kwad.sdk.core.request.model.RequestExtraModel;
import com.kwad.sdk.core.request.model.RequestPageModel;
import com.kwad.sdk.core.request.model.SceneModel;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedLoader extends FeedLoader {
   /**
    * Set when loadData starts a load and cleared by the main-thread runnable that finishes it, or
    * by release; while set, further loadData calls only log and return.
    */
   public boolean requesting = false;
   /**
    * Starts true, is set back to true for key 5, and is set to false by every successful network
    * response; when false on a load with any other key, both tokens are dropped before the request
    * is built.
    */
   public boolean hasMore = true;
   public SceneImpl scene;
   public String cursorToken;
   public String extraToken;
   /**
    * Count of successful network responses, sent as the request's count and stamped on each
    * returned template; the AppInstallHelper path overwrites it with the last polled template's
    * mRequestCount.
    */
   public int requestCount;
   /**
    * Page number handed to notifyResult; zeroed on refresh or key 5 and incremented after each
    * delivered batch, so the listener sees the index of the batch just added.
    */
   public int pageIndex;
   public ApiRequest<AdRequest, AdResultData> request;
   public int sourceType;
   /**
    * Bound to the main looper so every posted runnable that touches the list runs on the UI
    * thread.
    */
   public Handler mainHandler;

   public HomeFeedLoader(SceneImpl scene) {
      this.scene = scene;
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   private static short[] encodedChars = new short[]{8993, 8995, 9012, 9021, 9022, 9008, 9013, 9073, 8996, 8994, 9012, 8961, 8995, 9012, 9021, 9022, 9008, 9013, 8978, 9022, 9023, 8997, 9012, 9023, 8997, 8981, 9008, 8997, 9008, 9073, 8993, 9022, 8994, 8984, 9013, 9068, 8730, 8767, 8746, 8767, 8728, 8763, 8746, 8765, 8758, 8763, 8748, 8733, 8753, 8752, 8746, 8763, 8752, 8746, 8727, 8755, 8750, 8754, 5502, 5496, 5486, 5467, 5497, 5486, 5479, 5476, 5482, 5487, 5448, 5476, 5477, 5503, 5486, 5477, 5503, 5455, 5482, 5503, 5482, 5419, 5480, 5482, 5480, 5475, 5486, 5419, 5474, 5503, 5486, 5478, 5419, 5479, 5474, 5496, 5503, 5419, 5496, 5474, 5489, 5486, 5430, 574, 571, 573, 550, 5169, 5159, 5174, 5138, 5175, 5169, 5162, 5134, 5163, 5164, 5161, 5126, 5155, 5174, 5155, 5218, 5167, 5138, 5175, 5169, 5162, 5126, 5155, 5174, 5155, 5247, 7435, 7470, 7483, 7470, 7433, 7466, 7483, 7468, 7463, 7466, 7485, 7436, 7456, 7457, 7483, 7466, 7457, 7483, 7430, 7458, 7487, 7459, 9583, 9580, 9570, 9575, 9543, 9570, 9591, 9570, 9507, 9585, 9574, 9586, 9590, 9574, 9584, 9591, 9559, 9594, 9587, 9574, 9534, 7112, 7149, 7160, 7149, 7114, 7145, 7160, 7151, 7140, 7145, 7166, 7119, 7139, 7138, 7160, 7145, 7138, 7160, 7109, 7137, 7164, 7136, 6583, 6550, 6581, 6587, 6590, 6579, 6580, 6589, 8278, 8277, 8283, 8286, 8318, 8283, 8270, 8283, 8218, 8275, 8265, 8296, 8287, 8284, 8264, 8287, 8265, 8274, 8199, 7201, 7222, 7202, 7206, 7222, 7200, 7207, 7184, 7228, 7206, 7229, 7207, 7278, 9020, 8963, 9012, 8992, 8996, 9012, 8994, 8997, 9087, 8995, 9012, 8992, 8996, 9012, 8994, 8997, 8011, 8029, 8012, 8043, 8016, 8025, 8010, 8029, 8043, 8027, 8016, 8029, 8021, 8025, 8060, 8025, 8012, 8025, 7960, 8021, 8053, 8029, 8028, 8017, 8025, 8043, 8016, 8025, 8010, 8029, 8060, 8025, 8012, 8025, 7941, 9149, 9112, 9101, 9112, 9151, 9116, 9101, 9114, 9105, 9116, 9099, 9146, 9110, 9111, 9101, 9116, 9111, 9101, 9136, 9108, 9097, 9109};

   /**
    * Builds a string of end - start characters by XOR-ing each entry of encodedChars from index
    * start up to end with secretKey; the log tags and messages here, and the query parameter name
    * in setCursorToken, come from this method or the variants below.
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

   private static short[] encodedChars2 = new short[]{-19356, -19355, -19384, -19356, -19355, -19329, -19346, -19355, -19329, -19382, -19353, -19353, -19358, -19350, -19355, -19352, -19346, -19385, -19356, -19350, -19345, -19413, -19354, -19361, -19346, -19354, -19333, -19353, -19350, -19329, -19346, -19385, -19358, -19336, -19329, -19407, -23275, -23248, -23259, -23248, -23273, -23244, -23259, -23246, -23239, -23244, -23261, -23278, -23234, -23233, -23259, -23244, -23233, -23259, -23272, -23236, -23263, -23235};

   /**
    * Same XOR step over encodedChars2; used only for the success log inside onSuccess.
    */
   private static String decodeString2(int start, int end, int secretKey) {
      char[] charArray = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         short s = encodedChars2[start + i];
         char c = (char)(s ^ secretKey);
         charArray[i] = c;
      }

      return new String(charArray);
   }

   private static short[] encodedChars3 = new short[]{-25389, -25390, -25351, -25394, -25394, -25389, -25394, -25444, -25391, -25393, -25381, -25466, -19566, -19529, -19550, -19529, -19568, -19533, -19550, -19531, -19522, -19533, -19548, -19563, -19527, -19528, -19550, -19533, -19528, -19550, -19553, -19525, -19546, -19526};

   /**
    * Same XOR step over encodedChars3; used only for the error log.
    */
   private static String decodeString3(int start, int end, int secretKey) {
      char[] charArray = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         short s = encodedChars3[start + i];
         char c = (char)(s ^ secretKey);
         charArray[i] = c;
      }

      return new String(charArray);
   }

   private static short[] encodedChars4 = new short[]{3759, 3758, 3731, 3765, 3747, 3747, 3749, 3763, 3763, 3808, 3764, 3749, 3757, 3760, 3756, 3745, 3764, 3749, 3763, 3808, 3763, 3753, 3770, 3749, 3837, 3808, 5080, 5117, 5096, 5117, 5082, 5113, 5096, 5119, 5108, 5113, 5102, 5087, 5107, 5106, 5096, 5113, 5106, 5096, 5077, 5105, 5100, 5104};

   /**
    * Same XOR step over encodedChars4; used only for the count log in onSuccess.
    */
   private static String decodeString4(int start, int end, int secretKey) {
      char[] charArray = new char[end - start];

      for(int i = 0; i < end - start; ++i) {
         short s = encodedChars4[start + i];
         char c = (char)(s ^ secretKey);
         charArray[i] = c;
      }

      return new String(charArray);
   }

   /**
    * True when the template has needHide set, except in page scene 9, where nothing is filtered;
    * onSuccess drops templates for which this returns true.
    */
   private boolean shouldFilter(@NonNull AdTemplate template) {
      return this.scene.getPageScene() != 9 && template.needHide;
   }

   /**
    * Moves the templates cached under the scene's posId into the list, rebinds each to adScene and
    * posId, and reports them at once as a non-refresh page. Returns true only when at least one
    * template was taken, which makes loadData attach them to the request's page model.
    */
   private boolean loadFromCache(SceneImpl adScene) {
      long posId = adScene.getPosId();
      String message = decodeString(0, 36, 9041) + posId;
      String tag = decodeString(36, 58, 8798);
      Logger2.debug(tag, message);
      HomeTemplateCache cacheInstance = HomeTemplateCache.getInstance();
      boolean sendNotify = false;
      if (!cacheInstance.isEmpty(posId)) {
         List cacheList = cacheInstance.getCachedTemplates(posId);
         if (cacheList != null && !cacheList.isEmpty()) {
            AdTemplate adTemplate = (AdTemplate)cacheList.get(0);
            // The cache entry is removed using the first template's own posId, read before the
            // loop below overwrites every template's posId with the scene's.
            cacheInstance.removeTemplates(adTemplate.posId);

            for (AdTemplate template : (List<AdTemplate>) cacheList) {
               template.mAdScene = adScene;
               template.posId = posId;
            }

            Logger2.debug(tag, decodeString(58, 101, 5387) + cacheList.size());
            this.templates.addAll(cacheList);
            // Runs before the network request is sent, so cached items reach the listener without
            // waiting for a response.
            this.notifyResult(false, this.pageIndex);
            sendNotify = true;
         }
      }

      return sendNotify;
   }

   public void setCursorToken(String cursorToken) {
      // Only the value of one query parameter, extracted from the given string by UrlHelper, is
      // kept as the cursor, not the whole string.
      String token = UrlHelper.getEncodedQueryParam(cursorToken, decodeString(101, 105, 590));
      this.cursorToken = token;
      Logger2.debug(decodeString(131, 153, 7503), decodeString(105, 131, 5186) + this.cursorToken);
   }

   public void setSourceType(boolean refresh) {
      // The stored value is copied into the extra model of every later request.
      this.sourceType = refresh ? 1 : 0;
   }

   /**
    * Starts one page load. The key selects the request type and photo response type (see the
    * mapping below), and key 5 also restarts paging from an empty list. Returns at once if a load
    * is already running.
    */
   @Override
   public void loadData(final boolean refresh, boolean offLine, int key) {
      String tag = decodeString(174, 196, 7052);
      Logger2.debug(tag, decodeString(153, 174, 9475) + key);
      if (this.requesting) {
         Logger2.debug(tag, decodeString(196, 204, 6618));
      } else {
         int requestType = 1;
         this.requesting = true;
         Logger2.debug(tag, decodeString(204, 223, 8250) + refresh);
         int photoResponseType = 0;
         boolean fromCache;
         // Key 5 is a full reset: hasMore, the list and pageIndex are cleared before loadInternal
         // is asked for page 0, and the cache is never consulted.
         if (key == 5) {
            this.hasMore = true;
            this.templates.clear();
            this.pageIndex = 0;
            this.loadInternal(refresh, offLine, key, 0);
            fromCache = false;
         } else {
            this.loadInternal(refresh, offLine, key, this.pageIndex);
            // hasMore is false after any earlier success, so the tokens are dropped and the next
            // request goes out without a cursor.
            if (!this.hasMore) {
               this.cursorToken = null;
               this.extraToken = null;
            }

            // When AppInstallHelper is enabled, no network request is made: its templates are
            // taken on the main thread, and the method returns before the request is built.
            if (AppInstallHelper.isEnabled()) {
               this.mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     if (refresh) {
                        HomeFeedLoader.this.templates.clear();
                        HomeFeedLoader.this.pageIndex = 0;
                     }

                     if (HomeFeedLoader.this.templates.isEmpty()) {
                        ReportHelper.reset();
                     }

                     List templates = AppInstallHelper.pollTemplates();
                     if (!templates.isEmpty()) {
                        // Continues numbering from the last polled template, so a later network
                        // request sends the matching count.
                        HomeFeedLoader.this.requestCount = ((AdTemplate)templates.get(templates.size() - 1)).mRequestCount;
                     }

                     HomeFeedLoader.this.templates.addAll(templates);
                     AppInstallHelper.clearTemplates();
                     HomeFeedLoader.this.notifyResult(refresh, HomeFeedLoader.this.pageIndex);
                     HomeFeedLoader.this.pageIndex++;
                     HomeFeedLoader.this.requesting = false;
                  }
               });
               return;
            }

            // The cache is used only for a plain first load: no tokens, page scene neither 15 nor
            // 16, not refresh or offline, and an empty list.
            if (TextUtils.isEmpty(this.cursorToken) && TextUtils.isEmpty(this.extraToken) && !this.isSpecialScene() && !refresh && !offLine && this.templates.isEmpty()) {
               fromCache = this.loadFromCache(this.scene);
               if (fromCache) {
                  ReportHelper.reset();
               }
            } else {
               fromCache = false;
            }
         }

         AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
         SceneModel sceneModel = new SceneModel(this.scene);
         sceneModel.pageScene = this.scene.getPageScene();
         sceneModel.interval = 100L;
         builder.sceneModels.add(sceneModel);
         // Key to requestType: keys 0 and 5 give 3, key 4 gives 2, and keys 1 to 3 keep the
         // initial 1 while also reporting the request and setting the same photo response type.
         // Any other key gives 0. Example: key 2 sends requestType 1 with photoResponseType 2.
         if (key == 0) {
            requestType = 3;
         } else if (key == 1) {
            AdReporter.reportRequest(this.scene, 1);
            photoResponseType = 1;
         } else if (key == 2) {
            AdReporter.reportRequest(this.scene, 2);
            photoResponseType = 2;
         } else if (key == 3) {
            AdReporter.reportRequest(this.scene, 3);
            photoResponseType = 3;
         } else if (key == 4) {
            requestType = 2;
         } else if (key == 5) {
            requestType = 3;
         } else {
            requestType = 0;
         }

         RequestExtraModel extraModel = new RequestExtraModel();
         extraModel.requestType = requestType;
         extraModel.sourceType = this.sourceType;
         extraModel.count = this.requestCount;
         // templateCount includes any templates just taken from the cache.
         extraModel.templateCount = this.templates.size();
         builder.extraModel = extraModel;
         Logger2.debug(tag, decodeString(223, 236, 7251) + extraModel.count);
         builder.cursorToken = this.cursorToken;
         builder.extraToken = this.extraToken;
         // Only when the list was seeded from the cache are those templates passed into
         // RequestPageModel on the request.
         if (fromCache) {
            builder.pageModel = new RequestPageModel(this.templates);
         }

         // Final copy so the anonymous callback can capture the photo response type chosen above.
         final int responseType = photoResponseType;
         // createRequest builds a fresh AdRequest from the shared builder, and parseResponse wraps
         // the ksScene of each scene model in an AdResultData before parsing the JSON; the base
         // methods just delegate.
         this.request = new ApiRequest() {
            @NonNull
            public AdRequest createRequest() {
               return new AdRequest(builder);
            }

            @NonNull
            public AdResultData parseResponse(String response) throws JSONException {
               JSONObject jsonObject = new JSONObject(response);
               List<KsScene> scenes = new ArrayList<>();

               for (SceneModel model : builder.sceneModels) {
                  scenes.add(model.ksScene);
               }

               AdResultData adResultData = new AdResultData(scenes);
               adResultData.parseJson(jsonObject);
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
         Logger2.debug(tag, decodeString(236, 252, 9041));
         this.request.execute(new RequestCallback<AdRequest, AdResultData>() {
            @Override
            public void onError(@NonNull AdRequest request, int code, String msg) {
               // The error is handled on the main thread, and requesting is cleared only after
               // onError has run.
               HomeFeedLoader.this.mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     Logger2.debug(decodeString3(12, 34, -19498), decodeString3(0, 12, -25412) + msg);
                     HomeFeedLoader.this.onError(code, msg);
                     HomeFeedLoader.this.requesting = false;
                  }
               });
            }

            @Override
            public void onSuccess(@NonNull AdRequest request, @NonNull AdResultData response) {
               // Incremented on the callback's thread before stamping, so starting from 0 the
               // first successful batch carries mRequestCount 1.
               HomeFeedLoader.this.requestCount++;
               ArrayList<AdTemplate> templates = new ArrayList<>();

               for (AdTemplate adTemplate : response.adTemplateList) {
                  // Null entries and templates hidden by shouldFilter are skipped; the rest get
                  // the response type and request count.
                  if (adTemplate == null || HomeFeedLoader.this.shouldFilter(adTemplate)) {
                     continue;
                  }

                  adTemplate.mPhotoResponseType = responseType;
                  adTemplate.mRequestCount = HomeFeedLoader.this.requestCount;
                  templates.add(adTemplate);
               }

               Logger2.debug(decodeString4(26, 48, 5020), decodeString4(0, 26, 3776) + templates.size());
               HomeFeedLoader.this.mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                     // Cleared after every success, so the next non-key-5 load drops both tokens.
                     HomeFeedLoader.this.hasMore = false;
                     // Refresh clears the list here rather than when the request starts, so the
                     // old items stay in place until the response arrives.
                     if (refresh) {
                        HomeFeedLoader.this.pageIndex = 0;
                        HomeFeedLoader.this.templates.clear();
                     }

                     // An empty list marks the start of a new sequence, so reporting state is
                     // reset before the batch is added.
                     if (HomeFeedLoader.this.templates.isEmpty()) {
                        ReportHelper.reset();
                     }

                     HomeFeedLoader.this.templates.addAll(templates);
                     HomeFeedLoader.this.notifyResult(refresh, HomeFeedLoader.this.pageIndex);
                     Logger2.debug(decodeString2(36, 58, -23215), decodeString2(0, 36, -19445) + HomeFeedLoader.this.templates.size());
                     HomeFeedLoader.this.requesting = false;
                     HomeFeedLoader.this.pageIndex++;
                  }
               });
            }
         });
      }
   }

   public void setExtraToken(String extraToken) {
      // The stored token is the result of UrlHelper.addSecurityParams, not the raw argument.
      this.extraToken = UrlHelper.addSecurityParams(extraToken);
      Logger2.debug(decodeString(287, 309, 9209), decodeString(252, 287, 7992) + this.extraToken);
   }

   /**
    * True only for page scenes 15 and 16; a null scene gives false. These scenes never load from
    * the cache.
    */
   private boolean isSpecialScene() {
      if (this.scene == null) {
         return false;
      } else {
         return this.scene.getPageScene() == 16 || this.scene.getPageScene() == 15;
      }
   }

   /**
    * Cancels the pending request and clears requesting, so a later loadData call can start a new
    * load.
    */
   @Override
   public void release() {
      super.release();
      if (this.request != null) {
         this.request.cancel();
      }

      this.requesting = false;
   }
}
