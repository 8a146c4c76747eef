package com.ss.android.downloadlib.common.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to the remote download service, from the sending app's package and its sender.
 */
public class DownloadRequest implements Parcelable {
    public String packageName;
    public String senderName;

    public DownloadRequest() {
    }

    protected DownloadRequest(Parcel in) {
        packageName = in.readString();
        senderName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(senderName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel in) {
            return new DownloadRequest(in);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
}
