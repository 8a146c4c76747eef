/*
 * Builds parameter maps for ad events on the detail page and sends them through ReportDispatcher.
 * buildBaseParams collects fields from the AdTemplate, and the detail, duration and times variants
 * add fields on top of it. Every path ends in reportWithLog, which dispatches only when the
 * template carries a non-empty shennongjiaLog. Each map key comes from decodeString, which XORs a
 * slice of encodedChars with a per-call key.
 */
package com.kwad.sdk.contentalliance.detail.ecommerce;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdEvent;
import com.kwad.sdk.core.report.ReportDispatcher;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper3;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.StrongStyleInfo;

import java.util.HashMap;
import java.util.Map;

public class AdReportHelper {

  /**
   * Returns a new mutable HashMap on each call, so callers can add their own fields before
   * reporting. The log field is added only when photoInfo is present and its log is non-null; the
   * other fields are always put, even when their value is null.
   */
  public static Map<String, Object> buildBaseParams(
      @NonNull final AdTemplate adTemplate) {
    Map<String, Object> body = new HashMap<>();

    if(adTemplate.photoInfo != null) {
      String shennongjiaLog = adTemplate.photoInfo.productInfo.shennongjiaLog;
      if (shennongjiaLog != null) {
        body.put(decodeString(0, 8, 8808), shennongjiaLog);
      }
    }
    Long photoId = AdCacheConfig.getPhotoId(adTemplate.photoInfo);
    body.put(decodeString(8, 15, 480), photoId);
    String logExtra = AdInfoHelper3.getAdLogExtra(adTemplate);
    body.put(decodeString(15, 21, 5353), logExtra);
    // A constant 1 is put under its key on every base report, whatever the template holds.
    Integer impactCommerceMatrix = 1;
    body.put(decodeString(21, 36, 8958), impactCommerceMatrix);
    Integer pageType = AdInfoHelper3.getPageType(adTemplate);
    body.put(decodeString(36, 50, 1140), pageType);

    Boolean is_video = AdInfoHelper3.isVideoAd(adTemplate);
    body.put(decodeString(50, 67, 7473), is_video);
    Integer sceneType = AdInfoHelper3.getSceneType(adTemplate);
    body.put(decodeString(67, 79, 7123), sceneType);
    return body;
  }

  public static Map<String, Object> buildDetailParams(final AdTemplate adResult, StrongStyleInfo ecInfo,
                                                           int intent,
                                                           int trigger) {
    // Starts from the base map and adds the style id from ecInfo, then trigger and intent, each
    // under its own decoded key.
    Map<String, Object> body = buildBaseParams(adResult);
    String styleId = ecInfo.getStyleId();
    body.put(decodeString(79, 85, 9436), styleId);
    body.put(decodeString(85, 96, 3457), trigger);
    body.put(decodeString(96, 106, 1007), intent);
    return body;
  }

  public static void reportAction(AdTemplate mAdTemplate, int type) {
    // Sends the base fields alone; the type is logged as text before the report goes through the
    // shared log gate.
    Map<String, Object> body = buildBaseParams(mAdTemplate);
    Logger2.info(decodeString(106, 117, 2158), type + "");
    AdReportHelper.reportWithLog(mAdTemplate, type, body);

  }
  public static void reportWithLog(final AdTemplate adTemplate, int type, Map<String, Object> body) {
    // If photoInfo is null or the log is null or empty, nothing is dispatched and the map is
    // dropped without error. When a report does go out, the log is added once more under a second
    // decoded key.
    final String shennongjiaLog = adTemplate.photoInfo == null ? null
        : adTemplate.photoInfo.productInfo.shennongjiaLog;
    if (shennongjiaLog != null && !"".equals(shennongjiaLog)) {
      String shennongjiaLog2 = adTemplate.photoInfo.productInfo.shennongjiaLog;
      body.put(decodeString(117, 125, 9072), shennongjiaLog2);
      ReportDispatcher.dispatch(new AdEvent(type, adTemplate, body));
    }
  }

  public static void reportWithDuration(final AdTemplate adTemplate, int type, Map<String, Object> params,
                                        long detailShowTimeStamp, boolean shouldUpdatePageType) {
    // Copies params into a fresh map, so the caller's map is never changed by the duration field
    // added below.
    Map<String, Object> body = new HashMap<>();
    if (params != null) {
      body.putAll(params);
    }
    // A timestamp of zero or less means no show time was recorded, so no duration field is added.
    if (detailShowTimeStamp > 0) {
      putDuration(body, detailShowTimeStamp, shouldUpdatePageType);
    }
    reportWithLog(adTemplate, type, body);
  }
  public static void reportWithTimes(AdTemplate mAdTemplate, long duration, long pageType,
                                     final int logAdPageBackType) {
    Map<String, Object> body = buildBaseParams(mAdTemplate);
    body.put(decodeString(125, 137, 6691), duration);
    body.put(decodeString(137, 150, 3186), logAdPageBackType);
    String shennongjiaLog = mAdTemplate.photoInfo.productInfo.shennongjiaLog;
    body.put(decodeString(150, 158, 5002), shennongjiaLog);
    // The back type chooses the event type: 16 maps to 23 (17 + 6), and any other value, for
    // example 5, maps to 3.
    int type = logAdPageBackType == 16 ? 17 + 6 : 3;
    reportWithLog(mAdTemplate, type, body);
  }
  public static void putDuration(@NonNull Map<String, Object> params, long detailShowTimeStamp, boolean shouldUpdate) {

    // Elapsed time since the detail page was shown. For example, now 1000 and timestamp 400 give
    // 600; a timestamp ahead of the clock gives a negative value, which is clamped to 0.
    long duration = System.currentTimeMillis() - detailShowTimeStamp;
    if (duration < 0) {
      duration = 0L;
    }

    // shouldUpdate picks which of two decoded keys stores the duration, so one value can be
    // reported under either name.
    final String param = shouldUpdate ? decodeString(158, 178, 5317) : decodeString(178, 190, 8875);
    params.put(param, duration);
  }

  /**
   * Holds every encoded map key and log string in one array. Each call site names a contiguous
   * slice [off, end) and its own XOR key, and the slices follow one another with no gaps.
   */
  private static short[] encodedChars = {8713, 8716, 8740, 8711, 8719, 8763, 8732, 8730, 400, 392, 399, 404, 399,
      425, 388, 5248, 5277, 5260, 5252, 5280, 5261, 8863, 8858, 8892, 8843, 8845, 8855, 8848, 8859, 8845, 8845, 8874,
      8839, 8846, 8859, 8926, 1047, 1051, 1050, 1024, 1041, 1050, 1024, 1063, 1025, 1046, 1056, 1037, 1028, 1041,
      7494, 7513, 7508, 7522, 7513, 7518, 7494, 7538, 7518, 7516, 7516, 7512, 7490, 7490, 7512, 7518, 7519, 7088,
      7100, 7101, 7079, 7094, 7101, 7079, 7040, 7079, 7082, 7103, 7094, 9397, 9384, 9401, 9393, 9365, 9400, 3556,
      3565, 3556, 3564, 3556, 3567, 3573, 3541, 3576, 3569, 3556, 904, 896, 896, 907, 956, 896, 922, 925, 908, 906,
      2076, 2059, 2078, 2049, 2076, 2074, 2126, 2074, 2055, 2051, 2059, 8977, 8980, 9020, 8991, 8983, 8995, 8964,
      8962, 6739, 6735, 6722, 6746, 6759, 6742, 6737, 6722, 6743, 6730, 6732, 6733, 3099, 3078, 3095, 3103, 3121,
      3102, 3101, 3073, 3095, 3110, 3083, 3074, 3095, 5099, 5102, 5062, 5093, 5101, 5081, 5118, 5112, 5301, 5289,
      5284, 5308, 5284, 5287, 5289, 5280, 5269, 5284, 5282, 5280, 5270, 5297, 5284, 5308, 5265, 5292, 5288, 5280,
      8920, 8927, 8906, 8914, 8943, 8926, 8921, 8906, 8927, 8898, 8900, 8901};

  // XOR-decodes the slice [off, end) of encodedChars with the given key
  private static String decodeString(int off, int end, int key){
    // The result has end - off characters, each being the array element XORed with key and cast to
    // char. If end is past the array's length, the loop throws ArrayIndexOutOfBoundsException.
    char[] sd = new char[end-off];
    for(int i=0; i<end-off; i++){
      sd[i] = (char)((encodedChars[i+off] ^ key));
    }
    return new String(sd);
  }
}
