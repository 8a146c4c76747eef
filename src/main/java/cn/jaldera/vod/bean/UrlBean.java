package cn.jaldera.vod.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode of a play source: its name and its address.
 */
public class UrlBean implements Parcelable {

    public String name;
    public String url;

    public UrlBean() {
    }

    protected UrlBean(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UrlBean> CREATOR = new Creator<UrlBean>() {
        @Override
        public UrlBean createFromParcel(Parcel in) {
            return new UrlBean(in);
        }

        @Override
        public UrlBean[] newArray(int size) {
            return new UrlBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
