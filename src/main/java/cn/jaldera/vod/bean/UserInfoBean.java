package cn.jaldera.vod.bean;

/**
 * The signed-in user's account: profile, balances, promotion level and user group.
 */
public class UserInfoBean {

    public int id;
    public String nickname;
    public String avatar;
    public String phone;
    /**
     * Promotion level, "1" to "5".
     */
    public String level;
    public int nextCount;
    public int points;
    public String coin;
    public String videoCount;
    public String isAgent;
    public GroupBean group;

    public UserInfoBean() {
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getLevel() {
        return level;
    }

    public int getNextCount() {
        return nextCount;
    }

    public int getPoints() {
        return points;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public GroupBean getGroup() {
        return group;
    }

    public static class GroupBean {

        public String groupName;

        public GroupBean() {
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
