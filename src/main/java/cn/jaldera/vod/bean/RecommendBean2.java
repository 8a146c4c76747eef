package cn.jaldera.vod.bean;

import java.util.List;

/**
 * One card of videos: its name, its type icon and the videos.
 */
public class RecommendBean2 {

    public String name;
    public String iconUrl;
    public List<VodBean> vodList;

    public RecommendBean2() {
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<VodBean> getVodList() {
        return vodList;
    }
}
