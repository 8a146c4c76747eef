package cn.jaldera.vod.bean;

/**
 * Answer to a withdrawal request: the message to show.
 */
public class GoldWithdrawBean {

    public String msg;

    public GoldWithdrawBean() {
    }

    public String getMsg() {
        return msg;
    }
}
