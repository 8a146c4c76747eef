/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout 1.x, com.scwang.smartrefresh, not served by the
 * registry): the view shown below the content.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /**
     * Returns true when the footer shows the no-more-data state itself.
     */
    boolean setNoMoreData(boolean noMoreData);
}
