package cn.jaldera.vod.bean;

import java.util.List;

/**
 * One special topic: its name, cover, text (may hold paragraph tags) and its videos.
 */
public class SpecialtTopicBean {
    public String topicName;
    public String topicCover;
    public String topicInfo;
    public List<VodBean> vodList;

    public SpecialtTopicBean() {
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicCover() {
        return topicCover;
    }

    public String getTopicInfo() {
        return topicInfo;
    }

    public List<VodBean> getVodList() {
        return vodList;
    }
}
