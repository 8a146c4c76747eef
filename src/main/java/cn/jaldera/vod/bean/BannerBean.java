package cn.jaldera.vod.bean;

import java.util.List;

/**
 * The home page's banner row: the videos it cycles through.
 */
public class BannerBean {

    public List<VodBean> list;

    public BannerBean(List<VodBean> list) {
        this.list = list;
    }

    public List<VodBean> getList() {
        return list;
    }
}
