package cn.jaldera.vod.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One play source of a video: its player and its episodes.
 */
public class PlayFromBean implements Parcelable {

    public PlayerInfoBean playerInfo;
    public List<UrlBean> urls;

    public PlayFromBean() {
    }

    protected PlayFromBean(Parcel in) {
        if (in.readInt() != 0) {
            playerInfo = new PlayerInfoBean();
            playerInfo.title = in.readString();
            playerInfo.parse = in.readString();
        }
        urls = in.createTypedArrayList(UrlBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerInfo != null ? 1 : 0);
        if (playerInfo != null) {
            dest.writeString(playerInfo.title);
            dest.writeString(playerInfo.parse);
        }
        dest.writeTypedList(urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayFromBean> CREATOR = new Creator<PlayFromBean>() {
        @Override
        public PlayFromBean createFromParcel(Parcel in) {
            return new PlayFromBean(in);
        }

        @Override
        public PlayFromBean[] newArray(int size) {
            return new PlayFromBean[size];
        }
    };

    public PlayerInfoBean getPlayerInfo() {
        return playerInfo;
    }

    public List<UrlBean> getUrls() {
        return urls;
    }
}
