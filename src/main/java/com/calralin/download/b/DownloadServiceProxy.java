/*
 * Carries out download commands sent to a service by intent, and stops the service once the
 * download manager is idle. onCreate stores the host service and the DownloadManager2 singleton
 * and starts a 30-second polling loop in IdleCheckHandler. onStartCommand passes each intent to
 * handleIntent, which reads an action code, a task name and a request, then starts, pauses,
 * resumes or cancels through the manager. taskIds maps task names to the ids returned by start, so
 * later actions for the same name reach that task.
 */
package com.calralin.download.b;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calralin.download.DownloadTask;
import com.calralin.download.DownloadManager2;
import com.kwad.sdk.g.ServiceProxy;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServiceProxy extends ServiceProxy {

  public DownloadManager2 downloadManager;

  public Service service;

  /**
   * ConcurrentHashMap throws on null keys, so an intent without a task name fails in get and the
   * catch in handleIntent drops it.
   */
  public final Map<String, Integer> taskIds = new ConcurrentHashMap<>();

  public static class IdleCheckHandler extends Handler {

    /**
     * Queued messages hold only a weak reference, so the proxy can be collected while polling;
     * once it is cleared, handleMessage returns and the loop ends.
     */
    public final WeakReference<DownloadServiceProxy> serviceRef;

    public IdleCheckHandler(DownloadServiceProxy service) {
      this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message message) {
      DownloadServiceProxy service = serviceRef.get();
      if (service == null) {
        return;
      }
      // Only message code 1 is handled; any other code is ignored and does not re-post.
      if (message.what == 1) {
        // Stop the service once the manager reports it is done, otherwise check again later.
        if (getDownloadManager(service) != null && getDownloadManager(service).isIdle()) {
          getService(service).stopSelf();
          return;
        }
        // Re-posts itself, so the check repeats every 30 s until isIdle() reports true or the
        // service is collected.
        sendEmptyMessageDelayed(1, 30_000L);
      }
    }
  }

  public final IdleCheckHandler idleCheckHandler = new IdleCheckHandler(this);

  @Override
  public void onCreate(Service service) {
    if (service == null) {
      return;
    }
    this.service = service;
    this.downloadManager = DownloadManager2.getInstance();
    // Posted only after service and downloadManager are set, since the handler reads both.
    this.idleCheckHandler.sendEmptyMessageDelayed(1, 30_000L);
  }

  @Override
  public int onStartCommand(Service service, Intent intent, int flags, int startId) {
    this.handleIntent(intent);
    return super.onStartCommand(service, intent, flags, startId);
  }

  private void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    // Each extra is read in its own try, and a failure in either read drops the intent without
    // acting.
    int action = 0;
    try {
      action = intent.getIntExtra($(0, 25, 4365), 0);
    } catch (Exception ignored) {
      return;
    }

    String taskName = null;
    try {
      taskName = intent.getStringExtra($(25, 48, 8963));
    } catch (Exception ignored) {
      return;
    }

    try {
      DownloadTask.DownloadRequest request = (DownloadTask.DownloadRequest) intent.getSerializableExtra($(48, 73, 4089));
      // taskId is null for a name that was never started; pause and cancel then throw on
      // intValue() and the outer catch swallows it.
      Integer taskId = taskIds.get(taskName);

      switch (action) {
        case 1:
          int newTaskId = downloadManager.start(request, null);
          // Starting the same name again overwrites the stored id, so later commands reach only
          // the newest task.
          taskIds.put(taskName, newTaskId);
          break;
        case 2:
          downloadManager.pause(taskId.intValue());
          break;
        case 3:
          downloadManager.resume(taskId);
          break;
        case 4:
          downloadManager.cancel(taskId.intValue());
          break;
        // Code 0, the default when the extra is absent, falls here and does nothing.
        default:
          break;
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Static accessors that the nested handler uses to reach the proxy's fields.
   */
  public static DownloadManager2 getDownloadManager(DownloadServiceProxy service) {
    return service.downloadManager;
  }

  public static Service getService(DownloadServiceProxy service) {
    return service.service;
  }

  // XOR-decodes the entries [start, end) of the table with the given key.
  private static String $(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      cs[i] = (char) ($[start + i] ^ key);
    }
    return new String(cs);
  }

  private static short[] $ = {4457, 4450, 4474, 4451, 4449, 4450, 4460, 4457, 4434, 4478, 4456, 4479, 4475, 4452, 4462, 4456, 4434, 4473, 4468, 4477, 4456, 4434, 4473, 4460, 4458, 9063, 9068, 9076, 9069, 9071, 9068, 9058, 9063, 9052, 9072, 9062, 9073, 9077, 9066, 9056, 9062, 9052, 9066, 9063, 9052, 9079, 9058, 9060, 3997, 3990, 3982, 3991, 3989, 3990, 3992, 3997, 4006, 3978, 3996, 3979, 3983, 3984, 3994, 3996, 4006, 3992, 3979, 3998, 3978, 4006, 3981, 3992, 3998};
}
