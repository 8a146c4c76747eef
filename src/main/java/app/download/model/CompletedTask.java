package app.download.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the finished downloads. */
@Entity
public class CompletedTask {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String hash;
    private String url;
    private String name;
    private String size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
