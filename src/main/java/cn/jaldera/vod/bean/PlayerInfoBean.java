package cn.jaldera.vod.bean;

/**
 * A play source's player: its title and its parse endpoints (comma separated).
 */
public class PlayerInfoBean {

    public String title;
    public String parse;

    public PlayerInfoBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getParse() {
        return parse;
    }
}
