package app.download.model;

import app.download.util.FileNameHasher;

/** One segment of a playlist: its address and its length in seconds. */
public class PlaylistTrack {
    private String url;
    private float duration;

    public PlaylistTrack(String url, float duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }

    /** The name the segment is saved under in its download folder, the same for the same url. */
    public String getFileName() {
        return FileNameHasher.hash(url);
    }

    @Override
    public String toString() {
        return url + " (" + duration + "s)";
    }
}
