package cn.jaldera.vod.bean;

/**
 * A pay order's state: 0 while unpaid.
 */
public class OrderBean {

    public int status;

    public OrderBean() {
    }

    public int getStatus() {
        return status;
    }
}
