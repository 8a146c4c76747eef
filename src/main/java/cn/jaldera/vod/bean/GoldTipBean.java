package cn.jaldera.vod.bean;

/**
 * The tip shown on the coin withdrawal screen.
 */
public class GoldTipBean {

    public String tip;

    public GoldTipBean() {
    }

    public String getTip() {
        return tip;
    }
}
