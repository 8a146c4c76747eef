/*
 * Runs downloads one at a time through a single ActionHandler, keeping tasks in a TaskStore and
 * the task being handled in currentTask. addTask and addTaskWithToast put a task in the store and
 * call startTask, which resets the status, checks the store and hands the task and the shared
 * callback to the downloader. The callback writes status codes onto currentTask (1 started, 2
 * progress, 4 or 6 error, 3 aborted) and forwards events to the listener. After an error or abort
 * it pulls the next stored task, and removing the current task stops the downloader and moves on.
 * The singleton is reached through getInstance.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import app.download.model.DownloadError;
import app.download.model.DownloadTask2;
import app.download.task.DownloadTaskUtils;
import app.util.Logger2;
import app.download.util.PlaylistHelper;

public class DownloadManager2 {
  private static short[] encoded = {6477, 6474, 6495, 6476, 6474, 6430, 6490, 6481, 6473, 6480, 6482, 6481, 6495, 6490,
      6430, 6474, 6495, 6477, 6485, 6418, 6430, 6492, 6475, 6474, 6430, 6474, 6495, 6477, 6485, 6430, 6487, 6477,
      6430, 6476, 6475, 6480, 6480, 6487, 6480, 6489, 6404, 6430, 7081, 7086, 7099, 7080, 7086, 7162, 7102, 7093,
      7085, 7092, 7094, 7093, 7099, 7102, 7162, 7086, 7099, 7081, 7089, 7158, 7162, 7096, 7087, 7086, 7162, 7086,
      7099, 7081, 7089, 7162, 7090, 7099, 7081, 7162, 7082, 7099, 7087, 7081, 7103, 7136, 7162, 6754, 6754, 6754,
      6754, 6754, 6754, 6783, 6700, 6699, 6718, 6701, 6699, 6783, 6715, 6704, 6696, 6705, 6707, 6704, 6718, 6715,
      6710, 6705, 6712, 6783, 6754, 6754, 6754, 6754, 6754, 6783, 344, 351, 330, 345, 351, 367, 324, 348, 325,
      327, 324, 330, 335, 383, 330, 344, 320, 267, 366, 345, 345, 324, 345, 273, 2648, 2626, 2577, 2629, 2654,
      2654, 2577, 2624, 2628, 2648, 2642, 2650, 2653, 2632, 2577, 2642, 2653, 2648, 2642, 2650, 2576, 24220,
      17094, 19861, 19263, 18255, 19725, 20823, 24068, 28173, 20822};
  public ActionHandler downloader;
  public TaskStore taskStore;
  /**
   * Set in startTask just before downloader.start; every callback event is applied to this task,
   * not to the task argument the callback receives.
   */
  public DownloadTask2 currentTask;
  public DownloadListener listener;
  /**
   * Time of the last add request, compared by isDoubleClick.
   */
  public long lastActionTime;

  public DownloadManager2() {
    taskStore = new TaskStore();
    downloader = new ActionHandler();
  }

  public static DownloadManager2 getInstance() {
    return DownloadManagerHolder.instance;
  }

  /**
   * A call within 100 ms of the previous one counts as a repeat, and the timestamp is updated on
   * every call, including rejected ones. With calls at 0, 80 and 250 ms, the second is rejected
   * because 80 <= 100, and the third is accepted because it is 170 ms after the second. The check
   * is shared by addTask and addTaskWithToast.
   */
  private boolean isDoubleClick() {
    boolean isDoubleClick;
    if (System.currentTimeMillis() - lastActionTime <= 100) {
      isDoubleClick = true;
      Logger2.debug(decode(138, 159, 2609));
    } else {
      isDoubleClick = false;
    }
    lastActionTime = System.currentTimeMillis();
    return isDoubleClick;
  }

  /**
   * Runs at the start of every startTask call, even when the task is then refused, so the listener
   * sees onReset before any start or refusal.
   */
  private void resetTaskStatus(DownloadTask2 task) {
    task.setStatus(-1);
    if (listener != null) {
      listener.onReset(task);
    }
  }

  /**
   * Returns null for an empty url or a repeated call. When the store already holds an equal task,
   * the stored instance replaces the new one, so fileName and filePath are dropped. That stored
   * task is restarted only if its status is 5 or 4; otherwise it is removed. A task is returned in
   * both branches, even the removed one.
   */
  public DownloadTask2 addTask(String url, String fileName, String filePath) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    if (isDoubleClick()) {
      return null;
    }
    DownloadTask2 task = new DownloadTask2(url);
    task.setName(fileName);
    task.setPath(filePath);

    if (taskStore.contains(task)) {
      task = taskStore.get(url);
      // 状态为 5 或 4 时重新开始，否则删除该任务
      if (task.getStatus() != 5 && task.getStatus() != 4) {
        removeTask(url);
      } else {
        startTask(task);
      }
    } else {
      taskStore.add(task);
      startTask(task);
    }

    return task;
  }

  /**
   * Unlike addTask, an existing task is never restarted here: the toast text alone reports it.
   * Only a new task is stored, started and also registered through DownloadTaskUtils.addTask.
   */
  public void addTaskWithToast(Context context, String url, String fileName, String filePath) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (isDoubleClick()) {
      return;
    }
    DownloadTask2 task = new DownloadTask2(url);
    task.setPath(filePath);
    task.setName(fileName);

    if (taskStore.contains(task)) {
      Toast.makeText(context, decode(159, 164, 4199), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(context, decode(164, 169, 1014), Toast.LENGTH_SHORT).show();
      taskStore.add(task);
      startTask(task);
      DownloadTaskUtils.addTask(task);
    }
  }

  /**
   * Null is ignored because resumeQueued passes whatever taskStore.next returns. currentTask is
   * assigned before downloader.start so that callback events fired during start already find it. A
   * failed start is only logged, and currentTask stays pointing at that task.
   */
  private void startTask(DownloadTask2 task) {
    if (task == null) return;
    resetTaskStatus(task);
    if (!taskStore.canStart(task)) {
      Logger2.debug(decode(0, 42, 6462) + task.getUrl());
      return;
    }
    if (task.getStatus() == 5) {
      Logger2.debug(decode(42, 83, 7130) + task.getUrl());
      return;
    }
    try {
      currentTask = task;
      Logger2.debug(decode(83, 114, 6751) + task.getUrl());
      downloader.start(task, task.getUrl(), callback);
    } catch (Exception ex) {
      Logger2.error(decode(114, 138, 299) + ex.getMessage());
    }
  }

  /**
   * Called after an error, an abort or removal of the current task, so the single downloader moves
   * on to the next stored task.
   */
  private void resumeQueued() {
    DownloadTask2 task = taskStore.next();
    startTask(task);
  }

  /**
   * Marks the task 5 and notifies the listener first. If it is the current task, the downloader is
   * stopped and the next task started instead of removing it from the store; any other task is
   * removed from the store.
   */
  public void removeTask(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    DownloadTask2 task = taskStore.get(url);
    if (task != null) {
      task.setStatus(5);
      if (listener != null) {
        listener.onRemoved(task);
      }
      if (url.equals(currentTask.getUrl())) {
        downloader.stop();
        resumeQueued();
      } else {
        taskStore.remove(task);
      }
    }
  }

  /**
   * Each url found is marked 5, notified and removed from the store; a match with currentTask also
   * stops the downloader. Only after the loop, and only if the current task was among them, is a
   * new task started, taken from taskStore.first rather than next.
   */
  public void removeTasks(List<String> urls) {
    if (urls == null || urls.size() == 0) {
      return;
    }
    boolean isDeleteCurrent = false;
    for (String url : urls) {
      if (taskStore.contains(new DownloadTask2(url))) {
        DownloadTask2 task = taskStore.get(url);
        if (task != null) {
          task.setStatus(5);
          if (listener != null) {
            listener.onRemoved(task);
          }
          if (task.equals(currentTask)) {
            isDeleteCurrent = true;
            downloader.stop();
          }
          taskStore.remove(task);
        }
      }
    }
    if (isDeleteCurrent) {
      DownloadTask2 task = taskStore.first();
      startTask(task);
    }
  }

  public void cancelTask(String url) {
    removeTask(url);
  }

  public void cancelTasks(List<String> urls) {
    removeTasks(urls);
  }

  /**
   * One callback instance serves every task this manager starts, so all its state refers to
   * whichever task is current.
   */
  public DownloadCallback callback = new DownloadCallback() {
    private final short[] encoded = {1342, 1343, 1282, 1317, 1328, 1315, 1317, 1301, 1342, 1318, 1343, 1341, 1342, 1328,
        1333, 1387, 1393, 8238, 3894, 3944, 3886, 3939, 3963, 3871, 3892, 3884, 3893, 3895, 3892, 3898, 3903,
        3902, 3881, 3963, 3892, 3893, 3848, 3886, 3896, 3896, 3902, 3880, 3880, 3937, 3963, 979, 978, 1016, 979,
        971, 978, 976, 979, 989, 984, 981, 978, 987, 902, 924, 1495, -32278, -32287, -32288, -32260, -32257,
        -32276, -20546, -20545, -20588, -20573, -20573, -20546, -20573, -20501, -20495, -32207, -32208, -32230,
        -32207, -32215, -32208, -32206, -32207, -32193, -32198, -32242, -32212, -32197, -32210, -32193, -32212,
        -32197, -32156, -32130};

    public long lastBytes;
    // Fraction of the download done, overwritten by both progress events: 512 of 2048 gives 0.25.
    // A contentLength of 0 gives Infinity, or NaN when currentLength is also 0, since float
    // division does not throw.
    public float progress;

    @Override
    public void onStart() {
      currentTask.setStatus(1);
      if (listener != null) {
        listener.onTaskStart(currentTask);
      }
      Logger2.debug(decode(76, 95, -32162) + currentTask.getUrl());
    }

    @Override
    public void onProgress(int contentLength, int currentLength) {
      Logger2.debug(decode(0, 17, 1361) + contentLength + decode(17, 18, 8274) + currentLength);
      currentTask.setStatus(2);
      progress = currentLength * 1.0f / contentLength;
    }

    @Override
    public void onChunkProgress(
        DownloadTask2 task, long l, long speed, int contentLength, int currentLength, String s) {
      // Chunk events that arrive after the downloader has stopped are dropped, so a stopped task
      // sends no further progress to the listener.
      if (!downloader.isRunning()) {
        return;
      }

      String prefix = decode(45, 60, 956);
      String separator = decode(60, 61, 1451);
      Logger2.debug(prefix + l + separator + speed + separator + contentLength + separator + currentLength);
      progress = currentLength * 1.0f / contentLength;
      if (listener != null) {
        listener.onProgress(currentTask, speed, contentLength, currentLength);
      }
    }

    @Override
    public void onPrepare(DownloadTask2 task) {

    }

    @Override
    public void onTaskDone(DownloadTask2 task) {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
      // A message containing the decoded marker gives status 6; any other message, or a null one,
      // gives 4. The listener is notified before the next task is started.
      if (t.getMessage() != null && t.getMessage().contains(decode(61, 67, -32337))) {
        currentTask.setStatus(6);
      } else {
        currentTask.setStatus(4);
      }
      if (listener != null) {
        listener.onError(currentTask, t);
      }
      Logger2.error(decode(67, 76, -20527) + t.getMessage());
      resumeQueued();
    }

    @Override
    public void onAborted(DownloadError error) {
      // Stops the downloader before recording the error and status 3, then notifies the listener
      // and starts the next stored task.
      downloader.stop();
      // 记录下载错误信息
      currentTask.setError(error);
      currentTask.setStatus(3);
      if (listener != null) {
        listener.onAborted(currentTask);
      }
      Logger2.debug(decode(18, 45, 3931) + error);
      resumeQueued();
    }

    // 对加密数组做异或解码
    private String decode(int start, int end, int key) {
      // Reads the callback's own encoded array, which hides the outer class's array of the same
      // name. Negative keys still work because the char cast keeps only the low 16 bits.
      char[] chars = new char[end - start];
      for (int i = 0; i < end - start; i++) {
        chars[i] = (char) (encoded[start + i] ^ key);
      }
      return new String(chars);
    }
  };

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  public String getDirectory() {
    return downloader.getDirectory();
  }

  public String getFilePath(String url) {
    return downloader.getFile(url).getPath();
  }

  /**
   * Any exception thrown while looking up the file is logged and reported as false; getFilePath
   * has no such guard.
   */
  public boolean fileExists(String url) {
    try {
      return downloader.getFile(url).exists();
    } catch (Exception ex) {
      Logger2.error(ex.getMessage());
      return false;
    }
  }

  public void delete(String url) {
    downloader.delete(url);
  }

  /**
   * The task is removed and onStart is called on the caller's thread. The cache directory is then
   * deleted on a new thread, so onSuccess or onFailed also run on that background thread, and UI
   * work there must be moved to the main thread.
   */
  public void aysDelete(final String taskUrl, @Nullable final ResultCallback resultCallback) {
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

  /**
   * The short-circuit && means deletion stops after the first failure: with urls A, B and C, if A
   * fails, B and C are not attempted and onFailed is reported.
   */
  public void aysDelete(final List<String> taskUrl, @Nullable final ResultCallback resultCallback) {
    removeTasks(taskUrl);

    if (resultCallback != null) {
      resultCallback.onStart();
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean success = true;
        for (String url : taskUrl) {
          success = success && PlaylistHelper.deleteRecursive(new File(PlaylistHelper.getCachePath(url)));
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
   * Compares the url with the first task in the store rather than with currentTask; an empty url
   * or an empty store gives false.
   */
  public boolean isDownloading(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    if (taskStore.first() == null) {
      return false;
    }
    return taskStore.first().getUrl().equals(url);
  }

  public boolean isBusy() {
    return downloader.isRunning();
  }

  // 对加密数组做异或解码
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(chars);
  }

  /**
   * The JVM initializes the holder class once, on the first getInstance call, which creates the
   * shared instance; the public constructor still allows other instances to be made.
   */
  public static class DownloadManagerHolder {
    public static DownloadManager2 instance = new DownloadManager2();
  }
}
