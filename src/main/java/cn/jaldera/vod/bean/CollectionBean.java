package cn.jaldera.vod.bean;

/**
 * One video the user collected: the video and when it was added (seconds since the epoch).
 */
public class CollectionBean {

    public int vodId;
    public String vodName;
    public String vodPic;
    public String vodRemarks;
    public long time;

    public CollectionBean() {
    }

    public int getVodId() {
        return vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public String getVodRemarks() {
        return vodRemarks;
    }

    public long getTime() {
        return time;
    }
}
