package app.download.model;

import java.util.List;

/**
 * The segments under one key line of a playlist: the key's method (type), its address, its IV
 * attribute (data, later the fetched key text) and the key itself.
 */
public class PlaylistGroup {
    private List<PlaylistTrack> tracks;
    private String type;
    private String url;
    private String data;
    private String key;

    public List<PlaylistTrack> getTracks() {
        return tracks;
    }

    public void setTracks(List<PlaylistTrack> tracks) {
        this.tracks = tracks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "PlaylistGroup{type=" + type + ", url=" + url + ", tracks=" + tracks + "}";
    }
}
