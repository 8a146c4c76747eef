package cn.jaldera.vod.bean;

import java.util.List;

/**
 * The users this user has promoted: one page of them, the total, and the promotion count.
 */
public class MyExpand {

    public int total;
    public int count;
    public List<ListBean> list;

    public MyExpand() {
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        public int id;
        public String name;
        /**
         * Seconds since the epoch.
         */
        public long time;

        public ListBean() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }
    }
}
