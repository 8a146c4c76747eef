package cn.jaldera.vod.bean;

import java.util.List;

/**
 * The group-chat links shown in the user centre.
 */
public class GroupChatBean {

    public List<ListBean> list;

    public GroupChatBean() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        public String name;
        public String url;

        public ListBean() {
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
