package cn.jaldera.vod.ui.home;

import cn.jaldera.vod.bean.VodBean;

/**
 * A video that can be shown as a card and opened for playing.
 */
public interface Vod {

    String getVodName();

    String getVodPic();

    String getVodTip();

    String getVodScore();

    String getVodRemarks();

    VodBean.TypeBean getType();
}
