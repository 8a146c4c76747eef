package cn.jaldera.vod.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One play-history entry, kept in the local database: the video, the episode and source played,
 * the position reached and the watched fraction. The selected flag is the history list's edit
 * state.
 */
public class PlayScoreBean extends LitePalSupport {

    public int vodId;
    public int typeId;
    public String vodName;
    public String vodImgUrl;
    public String vodSelectedWorks;
    /**
     * Fraction watched, 0 to 1.
     */
    public float percentage;
    public int urlIndex;
    public long curProgress;
    public int playSourceIndex;
    public boolean selected;

    public PlayScoreBean() {
    }

    public int getVodId() {
        return vodId;
    }

    public void setVodId(int vodId) {
        this.vodId = vodId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getVodName() {
        return vodName;
    }

    public void setVodName(String vodName) {
        this.vodName = vodName;
    }

    public String getVodImgUrl() {
        return vodImgUrl;
    }

    public void setVodImgUrl(String vodImgUrl) {
        this.vodImgUrl = vodImgUrl;
    }

    public String getVodSelectedWorks() {
        return vodSelectedWorks;
    }

    public void setVodSelectedWorks(String vodSelectedWorks) {
        this.vodSelectedWorks = vodSelectedWorks;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public void setCurProgress(long curProgress) {
        this.curProgress = curProgress;
    }

    public void setPlaySourceIndex(int playSourceIndex) {
        this.playSourceIndex = playSourceIndex;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }
}
