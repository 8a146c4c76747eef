package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.core.response.model.HotspotListData;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;

import org.json.JSONObject;
import org.junit.Test;

/** J6: a sticker package and a hot-spot list keep their nested lists through JSON. */
public class ContentListsJsonTest {

    @Test
    public void stickerAndTrendListsSurviveRoundTrip() throws Exception {
        EmotionPackage pack = new EmotionPackage();
        pack.parseJson(new JSONObject());
        assertEquals(0, pack.emotions.size());
        pack.id = "pack-7";
        EmotionInfo emotion = new EmotionInfo();
        emotion.parseJson(new JSONObject());
        emotion.name = "wave";
        CDNUrl url = new CDNUrl();
        url.cdn = "127.0.0.1";
        url.url = "http://127.0.0.1/wave.png";
        emotion.emotionImageSmallUrl.add(url);
        pack.emotions.add(emotion);
        EmotionPackage packBack = new EmotionPackage();
        packBack.parseJson(new JSONObject(pack.toJson().toString()));
        assertEquals("pack-7", packBack.id);
        assertEquals("wave", packBack.emotions.get(0).name);
        assertEquals("http://127.0.0.1/wave.png", packBack.emotions.get(0).emotionImageSmallUrl.get(0).url);

        HotspotListData list = new HotspotListData();
        list.parseJson(new JSONObject());
        HotspotInfo trend = new HotspotInfo();
        trend.trendId = 12L;
        trend.name = "Rainy day";
        trend.rank = 1;
        list.trends.add(trend);
        HotspotListData listBack = new HotspotListData();
        listBack.parseJson(new JSONObject(list.toJson().toString()));
        assertEquals(1, listBack.trends.size());
        assertEquals(12L, listBack.trends.get(0).trendId);
        assertEquals("Rainy day", listBack.trends.get(0).name);
        assertEquals(0, listBack.tabList.size());
    }
}
