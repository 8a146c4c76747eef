package cn.jaldera.vod.bean;

/**
 * Answer to a card purchase or an upgrade: the message to show.
 */
public class CardBuyBean {

    public String msg;

    public CardBuyBean() {
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }
}
