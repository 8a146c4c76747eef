package cn.jaldera.vod.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import cn.jaldera.vod.ui.home.Vod;

/**
 * One video: its names and texts, its type, its counts and its play sources. The score and the
 * remarks (latest episode or quality) are also read under the names the list cards use.
 */
public class VodBean implements Vod, Parcelable {

    public int vodId;
    public int typeId;
    public TypeBean type;
    public String vodName;
    public String vodPic;
    public String coverUrl;
    public String vodBlurb;
    public String vodTip;
    public String vodScore;
    public String vodRemarks;
    public String vodClass;
    public String vodYear;
    public String vodArea;
    public String vodActor;
    public int vodHits;
    public int vodHitsDay;
    public int vodHitsWeek;
    public int vodHitsMonth;
    public List<PlayFromBean> playFromList;

    public VodBean() {
    }

    protected VodBean(Parcel in) {
        vodId = in.readInt();
        typeId = in.readInt();
        if (in.readInt() != 0) {
            type = new TypeBean();
            type.typeName = in.readString();
        }
        vodName = in.readString();
        vodPic = in.readString();
        coverUrl = in.readString();
        vodBlurb = in.readString();
        vodTip = in.readString();
        vodScore = in.readString();
        vodRemarks = in.readString();
        vodClass = in.readString();
        vodYear = in.readString();
        vodArea = in.readString();
        vodActor = in.readString();
        vodHits = in.readInt();
        vodHitsDay = in.readInt();
        vodHitsWeek = in.readInt();
        vodHitsMonth = in.readInt();
        playFromList = in.createTypedArrayList(PlayFromBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vodId);
        dest.writeInt(typeId);
        dest.writeInt(type != null ? 1 : 0);
        if (type != null) {
            dest.writeString(type.typeName);
        }
        dest.writeString(vodName);
        dest.writeString(vodPic);
        dest.writeString(coverUrl);
        dest.writeString(vodBlurb);
        dest.writeString(vodTip);
        dest.writeString(vodScore);
        dest.writeString(vodRemarks);
        dest.writeString(vodClass);
        dest.writeString(vodYear);
        dest.writeString(vodArea);
        dest.writeString(vodActor);
        dest.writeInt(vodHits);
        dest.writeInt(vodHitsDay);
        dest.writeInt(vodHitsWeek);
        dest.writeInt(vodHitsMonth);
        dest.writeTypedList(playFromList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VodBean> CREATOR = new Creator<VodBean>() {
        @Override
        public VodBean createFromParcel(Parcel in) {
            return new VodBean(in);
        }

        @Override
        public VodBean[] newArray(int size) {
            return new VodBean[size];
        }
    };

    public int getVodId() {
        return vodId;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public TypeBean getType() {
        return type;
    }

    public String getTypeLabel() {
        return type != null ? type.typeName : null;
    }

    @Override
    public String getVodName() {
        return vodName;
    }

    @Override
    public String getVodPic() {
        return vodPic;
    }

    public String getPicUrl() {
        return vodPic;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVodBlurb() {
        return vodBlurb;
    }

    public String getDescription() {
        return vodBlurb;
    }

    @Override
    public String getVodTip() {
        return vodTip;
    }

    @Override
    public String getVodScore() {
        return vodScore;
    }

    public String getScore() {
        return vodScore;
    }

    public String getUpTitleHighlight() {
        return vodScore;
    }

    @Override
    public String getVodRemarks() {
        return vodRemarks;
    }

    public String getScoreLabel() {
        return vodRemarks;
    }

    public String getUpTitle() {
        return vodRemarks;
    }

    public String getLatest() {
        return vodRemarks;
    }

    public String getVodClass() {
        return vodClass;
    }

    public String getCategories() {
        return vodClass;
    }

    public String getVodYear() {
        return vodYear;
    }

    public String getVodArea() {
        return vodArea;
    }

    public String getVodActor() {
        return vodActor;
    }

    public int getVodHits() {
        return vodHits;
    }

    public int getHits() {
        return vodHits;
    }

    public int getHitsDay() {
        return vodHitsDay;
    }

    public int getHitsWeek() {
        return vodHitsWeek;
    }

    public int getHitsMonth() {
        return vodHitsMonth;
    }

    public List<PlayFromBean> getPlayFromList() {
        return playFromList;
    }

    /**
     * The video's type (movie, series, ...).
     */
    public static class TypeBean {

        public String typeName;

        public TypeBean() {
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
