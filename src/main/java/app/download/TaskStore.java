package app.download;

import java.util.ArrayList;
import java.util.List;

import app.download.model.DownloadTask2;

/** DownloadManager2's tasks in the order they were added. */
public class TaskStore {
    private final List<DownloadTask2> tasks = new ArrayList<>();

    public synchronized boolean contains(DownloadTask2 task) {
        return tasks.contains(task);
    }

    public synchronized DownloadTask2 get(String url) {
        for (DownloadTask2 task : tasks) {
            if (task.getUrl() != null && task.getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    public synchronized void add(DownloadTask2 task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void remove(DownloadTask2 task) {
        tasks.remove(task);
    }

    /** A task may start when it is stored and no other stored task is preparing or downloading. */
    public synchronized boolean canStart(DownloadTask2 task) {
        if (task == null || !tasks.contains(task)) {
            return false;
        }
        for (DownloadTask2 other : tasks) {
            if (!other.equals(task) && (other.getStatus() == 1 || other.getStatus() == 2)) {
                return false;
            }
        }
        return true;
    }

    /** The first task still waiting to start (status -1), or null. */
    public synchronized DownloadTask2 next() {
        for (DownloadTask2 task : tasks) {
            if (task.getStatus() == -1) {
                return task;
            }
        }
        return null;
    }

    public synchronized DownloadTask2 first() {
        return tasks.isEmpty() ? null : tasks.get(0);
    }
}
