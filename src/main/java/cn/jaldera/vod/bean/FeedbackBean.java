package cn.jaldera.vod.bean;

/**
 * One feedback message and the reply to it; the reply is empty while there is none.
 */
public class FeedbackBean {

    public String userName;
    public String comment;
    public String reply;
    /**
     * Seconds since the epoch.
     */
    public long time;

    public FeedbackBean() {
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public String getReply() {
        return reply;
    }

    public long getTime() {
        return time;
    }
}
