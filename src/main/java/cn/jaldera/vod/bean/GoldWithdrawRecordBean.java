package cn.jaldera.vod.bean;

/**
 * One withdrawal: points spent, money, status (0, 1 or 2) and when it was asked for.
 */
public class GoldWithdrawRecordBean {

    public int points;
    public String money;
    public int status;
    /**
     * Seconds since the epoch.
     */
    public long time;

    public GoldWithdrawRecordBean() {
    }

    public int getPoints() {
        return points;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
