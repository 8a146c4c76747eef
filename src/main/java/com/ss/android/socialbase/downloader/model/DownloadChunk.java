package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One chunk of a download: the bytes from its start offset to its end offset (inclusive, -1 for
 * "to the end of the file"), written so far up to its current offset.
 */
public class DownloadChunk implements Parcelable {
    public static final Creator<DownloadChunk> CREATOR = new Creator<DownloadChunk>() {
        @Override
        public DownloadChunk createFromParcel(Parcel in) {
            DownloadChunk chunk = new DownloadChunk(in.readInt(), in.readLong(), in.readLong());
            chunk.currentOffset = in.readLong();
            return chunk;
        }

        @Override
        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };

    private final int downloadId;
    private final long startOffset;
    private volatile long endOffset;
    private volatile long currentOffset;

    public DownloadChunk(int downloadId, long startOffset, long endOffset) {
        this.downloadId = downloadId;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.currentOffset = startOffset;
    }

    public DownloadChunk(DownloadChunk other) {
        this(other.downloadId, other.startOffset, other.endOffset);
        currentOffset = other.currentOffset;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    /**
     * Whether every byte of the chunk is written (a chunk to the end of the file never is).
     */
    public boolean isComplete() {
        return endOffset >= 0 && currentOffset > endOffset;
    }

    public static JSONArray toJson(List<DownloadChunk> chunks) throws JSONException {
        JSONArray array = new JSONArray();
        for (DownloadChunk chunk : chunks) {
            array.put(new JSONObject().put("start", chunk.startOffset).put("current", chunk.currentOffset)
                    .put("end", chunk.endOffset));
        }
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadId);
        dest.writeLong(startOffset);
        dest.writeLong(endOffset);
        dest.writeLong(currentOffset);
    }
}
