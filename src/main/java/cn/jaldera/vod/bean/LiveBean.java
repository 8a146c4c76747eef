package cn.jaldera.vod.bean;

/**
 * One live channel: its name, its cover and the address of its stream or page.
 */
public class LiveBean {
    public String name;
    public String cover;
    public String url;

    public LiveBean() {
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
