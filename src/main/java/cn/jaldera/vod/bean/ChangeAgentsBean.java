package cn.jaldera.vod.bean;

/**
 * Answer to a request to become an agent: the message to show.
 */
public class ChangeAgentsBean {

    public String msg;

    public ChangeAgentsBean() {
    }

    public String getMessage() {
        return msg;
    }
}
