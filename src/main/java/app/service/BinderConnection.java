/*
 * Hands the IBinder from a service binding to code waiting on binderQueue. onServiceConnected
 * posts the hand-off to the shared EXECUTOR, whose task offers the binder into a queue that holds
 * one entry. onServiceDisconnected empties that queue.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An asynchronous binder connection: the created binder service will be put to the queue when the binding service
 * finished connecting.
 */
public final class BinderConnection implements ServiceConnection {

  /**
   * Shared by every instance. With a core size of 0, ThreadPoolExecutor queues tasks instead of
   * adding threads, so one worker serves until 2048 tasks wait. Past that it grows to 3 threads,
   * and DiscardPolicy silently drops any further task, also after shutdown.
   */
  public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());
  public boolean connected = false;
  /**
   * With capacity 1, a new binder is discarded while an earlier one is still untaken.
   */
  public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

  private static short[] ENCODED = {-17464, -17463, -17420, -17470, -17451, -17455, -17458, -17468, -17470, -17437, -17458, -17452, -17468, -17464, -17463, -17463, -17470, -17468, -17453, -17470, -17469, -17529};
  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }

  @Override
  public final void onServiceConnected(final ComponentName name, final IBinder binder) {
    EXECUTOR.execute(new Runnable() {
      private static short[] ENCODED = {-25533, -25534, -25473, -25527, -25506, -25510, -25531, -25521, -25527, -25489, -25533, -25534, -25534, -25527, -25521, -25512, -25527, -25528, -25588, -25393, -25394, -25357, -25403, -25390, -25386, -25399, -25405, -25403, -25373, -25393, -25394, -25394, -25403, -25405, -25388, -25403, -25404, -25472, -25472};

      @Override
      public final void run() {
        final String message = decode(0, 19, -25556);
        try {
          new StringBuilder(message).append(System.currentTimeMillis()).toString();
          // offer returns false instead of blocking when the queue is full, and the task then
          // simply ends.
          binderQueue.offer(binder);
        } catch (final Throwable e) {
          final String errorMessage = decode(19, 39, -25440);
          new StringBuilder(errorMessage).append(e.getClass().getSimpleName()).toString();
        }
      }

      private static String decode(int beginIndex, int endIndex, int k) {
        final char[] values = new char[endIndex - beginIndex];
        for (int i = 0; i < endIndex - beginIndex; i++) {
          values[i] = (char) (ENCODED[beginIndex + i] ^ k);
        }
        return new String(values);
      }
    });
  }

  @Override
  public final void onServiceDisconnected(final ComponentName name) {
    // The queue is emptied, so a binder queued earlier is not taken after disconnection.
    binderQueue.clear();
    new StringBuilder(decode(0, 22, -17497)).append(System.currentTimeMillis()).toString();
  }
}
