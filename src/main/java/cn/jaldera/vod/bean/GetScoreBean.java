package cn.jaldera.vod.bean;

/**
 * Answer to the daily sign-in: the points it gave.
 */
public class GetScoreBean {

    public String score;

    public GetScoreBean() {
    }

    public String getScore() {
        return score;
    }
}
