package cn.jaldera.vod.bean;

import java.util.List;

/**
 * The home page's top list: a title and its videos.
 */
public class TopBean {

    public String title;
    public List<VodBean> vodList;

    public TopBean(String title, List<VodBean> vodList) {
        this.title = title;
        this.vodList = vodList;
    }

    public void setVodList(List<VodBean> vodList) {
        this.vodList = vodList;
    }
}
