package app.download.model;

import java.util.List;

/**
 * A parsed m3u8 playlist: the address it came from and its groups of segments, one group per
 * key section. PlaylistHelper builds it and the download folder keeps it as JSON.
 */
public class DownloadError {
    private String url;
    private List<PlaylistGroup> groups;
    private long mediaSequence;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PlaylistGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<PlaylistGroup> groups) {
        this.groups = groups;
    }

    /** The media sequence number of the first segment. */
    public long getMediaSequence() {
        return mediaSequence;
    }

    public void setMediaSequence(long mediaSequence) {
        this.mediaSequence = mediaSequence;
    }

    /** Segments in all groups. */
    public int getTrackCount() {
        int count = 0;
        if (groups != null) {
            for (PlaylistGroup group : groups) {
                if (group.getTracks() != null) {
                    count += group.getTracks().size();
                }
            }
        }
        return count;
    }

    @Override
    public String toString() {
        return "DownloadError{url=" + url + ", groups=" + groups + "}";
    }
}
