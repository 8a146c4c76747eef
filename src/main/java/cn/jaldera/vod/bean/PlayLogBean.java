package cn.jaldera.vod.bean;

/**
 * One play-log entry from the backend: the video, the episode and source played, the position
 * reached (ms) and the watched fraction as text.
 */
public class PlayLogBean {

    public String vodId;
    public int typeId;
    public String vodName;
    public String vodPic;
    public String selectedWorks;
    public String percent;
    public int urlIndex;
    public long curProgress;
    public int playSourceIndex;

    public PlayLogBean() {
    }

    public String getVodId() {
        return vodId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public String getSelectedWorks() {
        return selectedWorks;
    }

    public String getPercent() {
        return percent;
    }
}
