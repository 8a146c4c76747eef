package com.bytedance.pangle.download;

import java.util.ArrayList;
import java.util.List;

/** When the retry wait is over, the plugins that did not install go back to pending and the worker runs again. */
public class TimeoutTask implements Runnable {
    public final PluginDownloadManager manager;

    public TimeoutTask(PluginDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.delayedTask = null;
        List<PluginDownloadBean> retry = new ArrayList<>(manager.retryList);
        manager.retryList.removeAll(retry);
        manager.pendingList.addAll(retry);
        if (!manager.pendingList.isEmpty()) {
            manager.startWorker();
        }
    }
}
