/*
 * Runs downloads in parallel, giving each url its own ActionHandler, held in a TaskQueue that is
 * looked up by url. enqueueTask and enqueueWithToast build and start a handler through createJob
 * and add it to the queue. Each handler gets taskListener so it can later drop itself from the
 * queue by url. Removing stops a running handler and drops it, pausing only stops it, and the
 * deletion methods remove cache directories on a background thread, reporting through
 * ResultCallback. The singleton is reached through getInstance.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.model.DownloadTask2;
import app.download.task.DownloadTaskUtils;
import app.util.Logger2;
import app.download.util.PlaylistHelper;

public class DownloadQueue {
  private static short[] encoded = {937, 937, 937, 937, 937, 937, 948, 999, 992, 1013, 998, 992, 948, 1008, 1019, 995, 1018,
      1016, 1019, 1013, 1008, 1021, 1018, 1011, 948, 937, 937, 937, 937, 937, 948, 5395, 5396, 5377, 5394, 5396,
      5412, 5391, 5399, 5390, 5388, 5391, 5377, 5380, 5428, 5377, 5395, 5387, 5440, 5413, 5394, 5394, 5391, 5394,
      5466, 7083, 7089, 7138, 7094, 7085, 7085, 7138, 7091, 7095, 7083, 7073, 7081, 7086, 7099, 7138, 7073, 7086,
      7083, 7073, 7081, 7139, 22373, 19263, 17516, 17094, 20150, 20942, 19860, 17095, 29390, 19861, 8840, 8842,
      8860, 8860, 8860, 8859, 8860, 8859, 8846, 8861, 8859, 4615, 4635, 4621, 4702, 4621, 4618, 4639, 4620, 4618,
      6128, 6129, 6078, 6126, 6143, 6123, 6125, 6139, 2495, 2484, 2470, 2545, 2469, 2480, 2466, 2490, 7496, 7495,
      7496, 7506, 7503, 7508, 7500, 7492, 7491, 7505, 7512, 6255, 6255};
  public TaskQueue taskQueue;
  public List<ActionHandler> tasks;
  public long lastActionTime;

  public DownloadQueue() {
    taskQueue = new TaskQueue();
    tasks = new ArrayList<>();
  }

  public static DownloadQueue getInstance() {
    return DownloadQueueHolder.instance;
  }

  /**
   * Same 100 ms repeat check as DownloadManager2, with its own timestamp shared by both enqueue
   * methods.
   */
  private boolean isDoubleClick() {
    boolean isDoubleClick;
    if (System.currentTimeMillis() - lastActionTime <= 100) {
      isDoubleClick = true;
      Logger2.debug(decode(55, 76, 7106));
    } else {
      isDoubleClick = false;
    }
    lastActionTime = System.currentTimeMillis();
    return isDoubleClick;
  }

  private void resetTaskStatus(DownloadTask2 task) {
    task.setStatus(-1);
  }

  /**
   * An existing handler that is not running is replaced by a freshly started one for the new task
   * and callback. A running one is stopped and dropped through removeTask, and no new handler is
   * started. Without an existing handler, a new one is created.
   */
  public void enqueueTask(String url, String fileName, String filePath, DownloadCallback callback) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (isDoubleClick()) {
      return;
    }
    DownloadTask2 task = new DownloadTask2(url);
    task.setName(fileName);
    task.setPath(filePath);

    String tag = decode(86, 97, 8943);
    if (taskQueue.get(url) != null) {
      if (!taskQueue.get(url).isRunning()) {
        taskQueue.remove(taskQueue.get(url));
        ActionHandler handler = createJob(task, callback);
        taskQueue.add(handler);
        Log.e(tag, decode(97, 106, 4734));
      } else {
        removeTask(url);
        Log.e(tag, decode(106, 114, 6046));
      }
    } else {
      Log.e(tag, decode(114, 122, 2513));
      ActionHandler handler = createJob(task, callback);
      taskQueue.add(handler);
    }
  }

  public boolean isTaskCached(String url) {
    return false;
  }

  /**
   * Only swaps the callback on a handler already queued for the url; with an empty queue or an
   * unknown url, nothing changes.
   */
  public void attachCallback(String url, DownloadCallback callback) {
    if (taskQueue != null && taskQueue.size() > 0) {
      String tag = decode(122, 133, 7457);
      if (taskQueue.get(url) != null) {
        taskQueue.get(url).setCallback(callback);
        Log.e(tag, TextUtils.isEmpty(url) + "");
      }
      Log.e(tag, TextUtils.isEmpty(url) + decode(133, 135, 6210));
    }
  }

  /**
   * Starts a download only when no handler exists for the url, with a null callback, and also
   * registers the task through DownloadTaskUtils.addTask.
   */
  public void enqueueWithToast(Context context, String url, String fileName, String filePath) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (isDoubleClick()) {
      return;
    }
    DownloadTask2 task = new DownloadTask2(url);
    task.setPath(filePath);
    task.setName(fileName);

    if (taskQueue.get(url) != null) {
      Toast.makeText(context, decode(76, 81, 6558), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(context, decode(81, 86, 7989), Toast.LENGTH_SHORT).show();
      ActionHandler handler = createJob(task, null);
      taskQueue.add(handler);
      DownloadTaskUtils.addTask(task);
    }
  }

  /**
   * The download is started before the handler is returned and queued. If start throws, the error
   * is logged and null is returned instead.
   */
  private ActionHandler createJob(DownloadTask2 task, DownloadCallback callback) {
    try {
      Logger2.debug(decode(0, 31, 916) + task.getUrl());
      ActionHandler downloader = new ActionHandler();
      downloader.start(task, task.getUrl(), callback);
      downloader.setRemovalListener(taskListener);

      return downloader;
    } catch (Exception ex) {
      Logger2.error(decode(31, 55, 5472) + ex.getMessage());
    }
    return null;
  }

  /**
   * Only a running handler is stopped and removed; a handler that is not running stays in the
   * queue.
   */
  public void removeTask(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ActionHandler hanlder = taskQueue.get(url);
    if (hanlder != null) {
      if (hanlder.isRunning()) {
        hanlder.stop();
        taskQueue.remove(hanlder);
      }
    }

  }

  public void cancelTask(String url) {
    removeTask(url);
  }

  /**
   * Bulk cancel delegates to pauseTasks, so it only stops handlers and leaves them queued, unlike
   * cancelTask, which removes them.
   */
  public void cancelTasks(List<String> urls) {
    pauseTasks(urls);
  }

  public void pauseTasks(List<String> urls) {
    if (urls == null || urls.size() == 0) {
      return;
    }
    for (String url : urls) {
      if (taskQueue.get(url) != null) {
        if (taskQueue.get(url).isRunning()) {
          taskQueue.get(url).stop();
        }
      }
    }
  }

  /**
   * Requires a handler to be queued for the url, since the lookup result is used directly.
   */
  public String getFilePath(String url) {
    return taskQueue.get(url).getRequest().getTarget().getPath();
  }

  public void deleteFileAsync(final String taskUrl, @Nullable final ResultCallback resultCallback) {
    removeTask(taskUrl);

    if (resultCallback != null) {
      resultCallback.onStart();
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean success = PlaylistHelper.deleteRecursive(new File(PlaylistHelper.getCachePath(taskUrl)));
        if (resultCallback != null) {
          if (success) {
            resultCallback.onSuccess();
          } else {
            resultCallback.onFailed();

          }
        }
      }
    }).start();
  }

  public void deleteFileAsync(final List<String> taskUrl, @Nullable final ResultCallback resultCallback) {
    // Pauses rather than removes before deleting. Every url is still tried after a failed
    // deletion.
    pauseTasks(taskUrl);

    if (resultCallback != null) {
      resultCallback.onStart();
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean success = true;
        for (String url : taskUrl) {
          // deleteRecursive sits left of && so it runs for every url: if A fails, B and C are
          // still deleted, and the result stays false.
          success = PlaylistHelper.deleteRecursive(new File(PlaylistHelper.getCachePath(url))) && success;
        }
        if (resultCallback != null) {
          if (success) {
            resultCallback.onSuccess();
          } else {
            resultCallback.onFailed();
          }
        }
      }
    }).start();
  }

  /**
   * Deletes the cache without touching the queue, so a handler still running for that url keeps
   * going.
   */
  public void deleteFileAsync2(final String taskUrl, @Nullable final ResultCallback resultCallback) {

    if (resultCallback != null) {
      resultCallback.onStart();
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean success = PlaylistHelper.deleteRecursive(new File(PlaylistHelper.getCachePath(taskUrl)));
        if (resultCallback != null) {
          if (success) {
            resultCallback.onSuccess();
          } else {
            resultCallback.onFailed();
          }
        }
      }
    }).start();
  }

  public interface TaskRemovalListener {
    void onTaskRemoved(String downloadUrl);
  }

  /**
   * Given to every handler in createJob; it removes that url's handler from the queue if one is
   * still there, and otherwise does nothing.
   */
  public TaskRemovalListener taskListener = new TaskRemovalListener() {
    @Override
    public void onTaskRemoved(String downloadUrl) {
      if (taskQueue == null) return;
      if (taskQueue.get(downloadUrl) == null) return;

      taskQueue.remove(taskQueue.get(downloadUrl));
    }
  };

  private void reset() {
  }

  // 对加密数组做异或解码
  private static String decode(int start, int end, int key) {
    // Same XOR decoding as DownloadConfig, applied to this class's own encoded array.
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(chars);
  }

  public static class DownloadQueueHolder {
    public static DownloadQueue instance = new DownloadQueue();
  }
}
