package com.kwad.sdk.core.response.model;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.CouponActiveConfigParser;
import com.kwad.sdk.core.parser.kwai.SdkConfigDataParser;
import com.kwad.sdk.core.parser.kwai.TemplateConfigMapParser;
import com.kwad.sdk.core.parser.kwai.TemplateConfigParser;

import org.json.JSONObject;

public class SdkConfigData implements ErrorInfo {
    public TemplateConfig templateConfig;
    public TemplateConfig splashConfig;
    public TemplateConfig rewardMiniCardConfig;
    public TemplateConfig rewardMiddleEndcardConfig;
    public TemplateConfigMap templateConfigMap;

    @Override
    public void parseJson(JSONObject json) {
        new SdkConfigDataParser().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new SdkConfigDataParser().toJson(this, null);
    }

    public static class CouponActiveConfig implements ErrorInfo {
        public int popUpShowTimeSeconds;
        public String title;
        public String secondTitle;
        public String bottomTitle;
        public int videoThreshold;
        public int videoSeconds;
        public SdkConfigData.TemplateConfig couponOpenConfig;
        public SdkConfigData.TemplateConfig couponInfoConfig;
        public ActivityInfo activityInfo;

        @Override
        public void parseJson(JSONObject json) {
            new CouponActiveConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new CouponActiveConfigParser().toJson(this, null);
        }
    }

    public static class TemplateConfig implements ErrorInfo {
        public String h5Url;
        public String h5Version;
        public String h5Checksum;

        public boolean notEmpty() {
            return h5Url != null && !h5Url.isEmpty();
        }

        @Override
        public void parseJson(JSONObject json) {
            new TemplateConfigParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new TemplateConfigParser().toJson(this, null);
        }
    }

    public static class TemplateConfigMap implements ErrorInfo {
        public SdkConfigData.TemplateConfig downloadPopWindowConfig;
        public SdkConfigData.TemplateConfig interactPageConfig;
        public SdkConfigData.TemplateConfig interactPageDialogTipsConfig;
        public SdkConfigData.TemplateConfig insertScreenTemplateConfig;
        public SdkConfigData.TemplateConfig interstitialAdConfig;
        public SdkConfigData.TemplateConfig couponOpenConfig;
        public SdkConfigData.TemplateConfig couponInfoConfig;
        public SdkConfigData.TemplateConfig downloadLandingPageConfig;
        public SdkConfigData.TemplateConfig rewardReflowConfig;

        @Override
        public void parseJson(JSONObject json) {
            new TemplateConfigMapParser().parseJson(this, json);
        }

        @Override
        public JSONObject toJson() {
            return new TemplateConfigMapParser().toJson(this, null);
        }
    }
}
