package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.core.config.item.AvatarGuiderConfigItem;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.TagConfigItem;
import com.kwad.sdk.core.response.model.AdCacheConfig;
import com.kwad.sdk.core.response.model.SdkConfigData;

import org.json.JSONObject;
import org.junit.Test;

/** J2: config items take their defaults from an empty object and keep what was stored. */
public class ConfigJsonTest {

    @Test
    public void configItemsKeepDefaultsAndStoredValues() throws Exception {
        AvatarGuiderConfigItem.AvatarGuiderConfig avatar = new AvatarGuiderConfigItem.AvatarGuiderConfig();
        avatar.parseJson(new JSONObject());
        assertEquals(70, avatar.showByPlayRate);
        assertEquals(3000, avatar.showTimeLength);
        assertEquals(7, avatar.showMaxTimes);
        InsertScreenConfigItem.InsertScreenConfig insert = new InsertScreenConfigItem.InsertScreenConfig();
        insert.parseJson(new JSONObject());
        assertEquals(1, insert.firstPosition);
        assertEquals(3, insert.interval);
        InstallActivateReminderConfigItem.InstallActivateReminderConfig reminder =
                new InstallActivateReminderConfigItem.InstallActivateReminderConfig();
        reminder.parseJson(new JSONObject());
        assertEquals(15000, reminder.noticeAppearTime);
        TagConfigItem.IntPairConfig pair = new TagConfigItem.IntPairConfig();
        pair.parseJson(new JSONObject());
        assertEquals(180000, pair.first);
        assertEquals(90000, pair.second);

        avatar.showMaxTimes = 2;
        AvatarGuiderConfigItem.AvatarGuiderConfig avatarBack = new AvatarGuiderConfigItem.AvatarGuiderConfig();
        avatarBack.parseJson(new JSONObject(avatar.toJson().toString()));
        assertEquals(2, avatarBack.showMaxTimes);
        assertEquals(70, avatarBack.showByPlayRate);

        AdCacheConfig cache = new AdCacheConfig();
        cache.parseJson(new JSONObject());
        assertEquals(10000L, cache.duration);
        assertEquals(3, cache.priority);
        cache.priority = 5;
        cache.adId = 4242L;
        AdCacheConfig cacheBack = new AdCacheConfig();
        cacheBack.parseJson(new JSONObject(cache.toJson().toString()));
        assertEquals(5, cacheBack.priority);
        assertEquals(4242L, cacheBack.adId);
        assertEquals(10000L, cacheBack.duration);

        SdkConfigData.TemplateConfigMap map = new SdkConfigData.TemplateConfigMap();
        map.parseJson(new JSONObject());
        map.couponOpenConfig.h5Url = "http://127.0.0.1/coupon.html";
        map.couponOpenConfig.h5Checksum = "0f0e";
        SdkConfigData.TemplateConfigMap mapBack = new SdkConfigData.TemplateConfigMap();
        mapBack.parseJson(new JSONObject(map.toJson().toString()));
        assertEquals("http://127.0.0.1/coupon.html", mapBack.couponOpenConfig.h5Url);
        assertEquals("0f0e", mapBack.couponOpenConfig.h5Checksum);

        AppStatusRules.UploadConfig upload = new AppStatusRules.UploadConfig();
        upload.fileMaxSize = 65536L;
        AppStatusRules.UploadConfig uploadBack = new AppStatusRules.UploadConfig();
        uploadBack.parseJson(upload.toJson());
        assertEquals(65536L, uploadBack.fileMaxSize);
    }
}
