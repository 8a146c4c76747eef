package cn.jaldera.vod.bean;

/**
 * The user's invitation: the code and the link to hand on.
 */
public class ShareBean {

    public String code;
    public String url;

    public ShareBean() {
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
