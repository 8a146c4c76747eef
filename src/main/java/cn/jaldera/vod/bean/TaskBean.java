package cn.jaldera.vod.bean;

/**
 * One task of the task centre: what to do, the points it gives, and whether the user has done it.
 */
public class TaskBean {

    public String name;
    public String description;
    public int points;
    public boolean done;

    public TaskBean() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPoints() {
        return points;
    }

    public boolean isDone() {
        return done;
    }
}
