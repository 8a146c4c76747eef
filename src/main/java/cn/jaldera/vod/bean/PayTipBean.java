package cn.jaldera.vod.bean;

/**
 * The link shown with the recharge tip.
 */
public class PayTipBean {

    public String url;

    public PayTipBean() {
    }

    public String getUrl() {
        return url;
    }
}
