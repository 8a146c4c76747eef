package cn.jaldera.vod.bean;

import java.util.List;

/**
 * One page of a paged list; currentPage counts from 1.
 */
public class Page<T> {

    public int currentPage;
    public List<T> list;
    /** When a ranked list was last counted (rank pages only). */
    public String updated;

    public Page() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<T> getList() {
        return list;
    }
}
