package cn.jaldera.vod.bean;

/**
 * A new pay order: its code, used for the pay page and the order check.
 */
public class PointPurchseBean {

    public String orderCode;

    public PointPurchseBean() {
    }

    public String getOrderCode() {
        return orderCode;
    }
}
