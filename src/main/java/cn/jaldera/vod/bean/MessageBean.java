package cn.jaldera.vod.bean;

/**
 * One message in the user's message centre (seconds since the epoch for its time).
 */
public class MessageBean {

    public int id;
    public String title;
    public String content;
    public long time;

    public MessageBean() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
