package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;

/** J1: an ad template with one ad goes out as JSON and comes back with the same tree. */
public class AdTemplateJsonTest {

    @Test
    public void adTemplateTreeSurvivesRoundTrip() throws Exception {
        AdTemplate template = new AdTemplate();
        template.parseJson(new JSONObject());
        assertTrue(template.adInfoList.isEmpty());
        assertNotNull(template.photoInfo);
        assertEquals(-1L, template.mOutClickTimeParam);
        VideoPlayerStatus playerStatus = new VideoPlayerStatus();
        playerStatus.parseJson(new JSONObject());
        assertEquals(1, playerStatus.mVideoPlayerBehavior);
        AdInfo.AdSplashInfo splashInfo = new AdInfo.AdSplashInfo();
        splashInfo.parseJson(new JSONObject());
        assertEquals(5, splashInfo.imageDisplaySecond);
        AdInfo.AdRewardInfo rewardInfo = new AdInfo.AdRewardInfo();
        rewardInfo.parseJson(new JSONObject());
        assertEquals(30, rewardInfo.skipShowTime);

        AdInfo adInfo = new AdInfo();
        adInfo.parseJson(new JSONObject());

        adInfo.adBaseInfo.parseJson(new JSONObject());
        adInfo.adMaterialInfo.parseJson(new JSONObject());
        adInfo.adConversionInfo.parseJson(new JSONObject());
        adInfo.adStyleInfo.parseJson(new JSONObject());
        adInfo.adStyleInfo.playDetailInfo.parseJson(new JSONObject());
        template.posId = 1001L;
        template.llsid = 77L;
        template.mUniqueId = "tpl-1";
        adInfo.adBaseInfo.creativeId = 555L;
        adInfo.adBaseInfo.appName = "Puzzle Park";
        adInfo.adBaseInfo.appImageUrl.add("http://127.0.0.1/shot1.png");
        adInfo.adBaseInfo.mABParams.showVideoAtH5 = 1;
        AdInfo.AdMaterialInfo.MaterialFeature feature = new AdInfo.AdMaterialInfo.MaterialFeature();
        feature.parseJson(new JSONObject());
        feature.videoWidth = 720;
        feature.materialUrl = "http://127.0.0.1/clip.mp4";
        adInfo.adMaterialInfo.materialFeatureList.add(feature);
        adInfo.adStyleInfo.playDetailInfo.patchAdInfo.weakStyleTitle = "Try it";
        template.adInfoList.add(adInfo);

        AdTemplate back = new AdTemplate();
        back.parseJson(new JSONObject(template.toJson().toString()));

        assertEquals(1001L, back.posId);
        assertEquals(77L, back.llsid);
        assertEquals("tpl-1", back.mUniqueId);
        assertEquals(1, back.adInfoList.size());
        AdInfo ad = back.adInfoList.get(0);
        assertEquals(555L, ad.adBaseInfo.creativeId);
        assertEquals("Puzzle Park", ad.adBaseInfo.appName);
        assertEquals("http://127.0.0.1/shot1.png", ad.adBaseInfo.appImageUrl.get(0));
        assertEquals(1, ad.adBaseInfo.mABParams.showVideoAtH5);
        assertEquals(720, ad.adMaterialInfo.materialFeatureList.get(0).videoWidth);
        assertEquals("http://127.0.0.1/clip.mp4", ad.adMaterialInfo.materialFeatureList.get(0).materialUrl);
        assertEquals("Try it", ad.adStyleInfo.playDetailInfo.patchAdInfo.weakStyleTitle);
        assertEquals(2, ad.adMaterialInfo.materialType);
        assertEquals(2000, ad.adConversionInfo.retryH5TimeStep);
    }

    @Test
    public void aTemplateSentAsASerializableExtraTakesLocalParams() throws Exception {
        AdTemplate template = new AdTemplate();
        template.parseJson(new JSONObject());
        template.posId = 1001L;
        AdInfo adInfo = new AdInfo();
        adInfo.parseJson(new JSONObject());
        template.adInfoList.add(adInfo);
        template.photoInfo.wallpaperInfo = new PhotoInfo.WallpaperInfo();
        template.photoInfo.wallpaperInfo.parseJson(new JSONObject().put("tag", "sea"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(template);
        }
        AdTemplate copy = (AdTemplate) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.putLocalParams("patch", copy);
        assertEquals(1001L, copy.posId);
        assertEquals(template.toJson().toString(), copy.toJson().toString());
        assertEquals("sea", copy.photoInfo.wallpaperInfo.toJson().optString("tag"));
        assertEquals(copy, copy.mLocalParams.get("patch"));
    }
}
