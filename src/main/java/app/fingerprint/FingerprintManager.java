/*
 * Runs a one-time, background selection of a vendor-specific identifier source and hands its
 * outcome to a registered callback. init() starts a FingerprintTask thread once per process,
 * guarded by the static initialized flag; the task fills in result, readyLatch and callback on
 * this shared instance. Results reach onResult(), which forwards them to callback (a ResultHandler
 * when started through init). Callers that need the identifier call awaitReady(), which blocks
 * until releaseWaiters() counts the latch down or two seconds pass.
 */
package app.fingerprint;

import android.content.Context;

import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import yx.ssp.cache.PrefsStore;

public final class FingerprintManager implements ResultCallback {
  private static short[] encodedChars = {7672, 7677, 7658, 7676, 7671, 7674, 7676, 7604, 7677, 7679, 7657};

  /**
   * Rebuilds a string by XOR-ing each encodedChars entry in [start, end) with key and truncating
   * it to a char, so decode(0, 11, k) yields 11 characters.
   */
  private static String decode(int start, int end, int key) {
    char[] result = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      result[i] = (char) (encodedChars[i + start] ^ key);
    }
    return new String(result);
  }

  /**
   * Static and shared by every instance; ResultHandler overwrites it with the first non-empty
   * identifier it receives and persists it.
   */
  public static String namespace = "KWE_NS";
  public PrefsStore deviceInfo;

  /**
   * Static, so only the first init() call in the process, on any instance, starts the worker
   * thread.
   */
  public static AtomicBoolean initialized = new AtomicBoolean(false);
  public Context context;
  public IdentifierSource result = null;
  /**
   * Created by the task only on Android Q and later; while it is null, awaitReady() and
   * releaseWaiters() do nothing.
   */
  public CountDownLatch readyLatch = null;

  /**
   * These static accessors let other classes in the package read and replace the instance fields
   * directly.
   */
  public static IdentifierSource getResult(FingerprintManager manager) {
    return manager.result;
  }

  public static IdentifierSource setResult(FingerprintManager manager, IdentifierSource result) {
    manager.result = result;
    return result;
  }

  public static CountDownLatch setReadyLatch(FingerprintManager manager, CountDownLatch latch) {
    manager.readyLatch = latch;
    return latch;
  }

  public static ResultCallback setCallback(FingerprintManager manager, ResultCallback callback) {
    manager.callback = callback;
    return callback;
  }

  public static PrefsStore getDeviceInfo(FingerprintManager manager) {
    return manager.deviceInfo;
  }

  public static final FingerprintManager getInstance() {
    return ManagerHolder.get();
  }

  public final void releaseWaiters() {
    if (readyLatch != null)
      readyLatch.countDown();
  }

  /**
   * The handler is built before the guard check, but it is only handed to a task on the first
   * call. An existing context is kept, so a second instance-level call cannot replace it.
   */
  public final void init(Context context) {
    ResultHandler handler = new ResultHandler(this);
    try {
      if (!initialized.compareAndSet(false, true))
        return;
      if (this.context == null) {
        this.context = context;
      }
      deviceInfo = new PrefsStore(this.context);
      FingerprintTask task = new FingerprintTask(this, context, handler);
      Thread thread = new Thread(task);

      thread.setName(decode(0, 11, 7577));
      thread.start();

      return;
    } catch (Throwable ignored) {
    }
    // Reached only when setup throws, so the callback still hears of a failure instead of never
    // being called.
    onResult(false, null);
  }

  @Override
  public final void onResult(boolean status, IdentifierSource result) {
    // Exceptions from the callback are printed rather than propagated, so an identifier source
    // that reports through this method is not broken by a faulty callback.
    try {
      if (callback != null)
        callback.onResult(status, result);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public ResultCallback callback;

  public FingerprintManager() {
  }

  public FingerprintManager(byte marker) {
    this();
  }

  /**
   * Waits only while the count is positive, and for at most 2000 ms. An interrupt restores the
   * thread's interrupt flag instead of swallowing it.
   */
  public final void awaitReady() {
    try {
      if (readyLatch != null && readyLatch.getCount() > 0L) {
        readyLatch.await(2000L, TimeUnit.MILLISECONDS);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
  }
}
