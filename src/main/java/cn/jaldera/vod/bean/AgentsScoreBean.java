package cn.jaldera.vod.bean;

/**
 * The points it costs to become an agent.
 */
public class AgentsScoreBean {

    public int points;

    public AgentsScoreBean() {
    }

    public int getPoints() {
        return points;
    }
}
