package com.bytedance.pangle.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The download worker's round: takes the pending plugins, fetches and installs them, and keeps
 * those that did not install for a retry after the manager's timeout.
 */
public class PendingPluginTask implements Runnable {
    public final PluginDownloadManager manager;

    public PendingPluginTask(PluginDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hasStarted = true;
        manager.lastCheckTime = System.currentTimeMillis();
        List<PluginDownloadBean> round = new ArrayList<>(manager.pendingList);
        manager.pendingList.removeAll(round);
        manager.downloadingList.addAll(round);
        PluginDownloadManager.downloadPending(round);
        for (PluginDownloadBean bean : round) {
            manager.downloadingList.remove(bean);
            manager.timestamps.put(bean.mPackageName, System.currentTimeMillis());
            if (bean.mDownloadType == 0 && !PluginDownloadManager.isAlreadyInstalled(bean)) {
                manager.retryList.add(bean);
            }
        }
        if (!manager.retryList.isEmpty()) {
            PluginDownloadManager.getHandler(manager).post(() -> PluginDownloadManager.scheduleTimeout(manager));
        }
    }
}
