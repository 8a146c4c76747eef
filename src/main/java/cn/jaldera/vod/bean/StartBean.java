package cn.jaldera.vod.bean;

/**
 * The start config the backend sends at launch: pay and ads switches, the ad slots, the notice
 * text, the card layout settings and the encrypted RSA key for parse results.
 */
public class StartBean {

    public String paySwitch;
    public String vipSwitch;
    public String adsSwitch;
    public String typeIconFlag;
    public String columnCount;
    public String rsaKey;
    public Ads ads;
    public Document document;

    public StartBean() {
    }

    public String getPaySwitch() {
        return paySwitch;
    }

    public String getVipSwitch() {
        return vipSwitch;
    }

    public String getAdsSwitch() {
        return adsSwitch;
    }

    public String getTypeIconFlag() {
        return typeIconFlag;
    }

    public String getColumnCount() {
        return columnCount;
    }

    public String getRsaKey() {
        return rsaKey;
    }

    public String getEncryptedKey() {
        return rsaKey;
    }

    public Ads getAds() {
        return ads;
    }

    public Document getDocument() {
        return document;
    }

    public static class Ads {

        public Ad startAd;
        public Ad rechargeAd;
        public Ad homeAd;
        public Ad playerDown;
        public Ad playAd;
        public Ad userCenterAd;
        public Ad userBannerAd;
        public Ad userTopBackground;
        public Ad signAd;
        public Ad shareAd;
        public Ad qqGroup;
        public Ad customerService;
        public Ad bannerBackgroundAd;
        public Ad firstBannerAd;
        public Ad secondBannerAd;
        public Ad thirdBannerAd;
        public Ad fourthBannerAd;
        public Ad fifthBannerAd;

        public Ads() {
        }

        public Ad getStartAd() {
            return startAd;
        }

        public Ad getRechargeAd() {
            return rechargeAd;
        }

        public Ad getHomeAd() {
            return homeAd;
        }

        public Ad getPlayerDown() {
            return playerDown;
        }

        public Ad getPlayAd() {
            return playAd;
        }

        public Ad getUserCenterAd() {
            return userCenterAd;
        }

        public Ad getUserBannerAd() {
            return userBannerAd;
        }

        public Ad getUserTopBackground() {
            return userTopBackground;
        }

        public Ad getSignAd() {
            return signAd;
        }

        public Ad getShareAd() {
            return shareAd;
        }

        public Ad getQqGroup() {
            return qqGroup;
        }

        public Ad getCustomerService() {
            return customerService;
        }

        public Ad getBannerBackgroundAd() {
            return bannerBackgroundAd;
        }

        public Ad getFirstBannerAd() {
            return firstBannerAd;
        }

        public Ad getSecondBannerAd() {
            return secondBannerAd;
        }

        public Ad getThirdBannerAd() {
            return thirdBannerAd;
        }

        public Ad getFourthBannerAd() {
            return fourthBannerAd;
        }

        public Ad getFifthBannerAd() {
            return fifthBannerAd;
        }
    }

    /**
     * One ad slot. Status 0 means off. The description holds the slot's ad id, image URL, text or
     * number; the content holds its HTML or image URL.
     */
    public static class Ad {

        public int status;
        public String description;
        public String content;

        public Ad() {
        }

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getContent() {
            return content;
        }
    }

    public static class Document {

        public Register register;

        public Document() {
        }

        public Register getRegister() {
            return register;
        }
    }

    public static class Register {

        public String content;

        public Register() {
        }

        public String getContent() {
            return content;
        }
    }
}
