/*
 * Runs callbacks for DelayedTask objects on one shared background looper: postDelayed wraps a task
 * in a what-0 message, and handleMessage asks the task for its next delay and, if it is positive,
 * posts the task again with that delay. A task therefore keeps cycling until getDelay returns zero
 * or less. The looper comes from a HandlerThread started once in LooperHolder's static
 * initializer. After release, the handler is null, so later posts and re-posts do nothing.
 */
package com.ss.android.socialbase.downloader.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Re-posts delayed tasks on a shared background looper while their delay stays positive.
 */
public final class DelayedMessageHandler implements Handler.Callback {

    /**
     * Volatile and set to null by release, so each method reads it once into a local before using
     * it.
     */
    public volatile Handler handler = new Handler(LooperHolder.getLooper(), this);

    public static Looper getLooper() {
        return LooperHolder.getLooper();
    }

    public void release() {

        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // Cleared before removing messages, so a re-post racing with release finds null and stops
        // instead of queueing again.
        this.handler = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            try {
                // An obj that is not a DelayedTask throws ClassCastException here, which the catch
                // absorbs.
                DelayedTask delayedTask = (DelayedTask) msg.obj;
                // Example: a return of 500 re-sends the task 500 ms later; 0 or a negative value
                // ends the cycle.
                long delay = delayedTask.getDelay();
                if (delay > 0) {
                    postDelayed(delayedTask, delay);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
        // Returning true tells Handler the message is handled, even for other what values.
        return true;
    }

    public void postDelayed(DelayedTask delayedTask, long delay) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = delayedTask;
        handler.sendMessageDelayed(msg, delay);
    }

    public interface DelayedTask {
        long getDelay();
    }

    // Looper of a single HandlerThread shared by all handlers
    public static class LooperHolder {

        public static final Looper looper;

        static {
            HandlerThread handlerThread = new HandlerThread(decodeString(0, 16, 742));
            // The thread must be started before getLooper, which waits until the looper exists.
            handlerThread.start();
            looper = handlerThread.getLooper();
        }

        public static Looper getLooper() {
            return looper;
        }
    }

    private static short[] STRING_TABLE    = {674, 649, 657, 648, 650, 649, 647, 642, 689, 647, 658, 645, 654, 674,
            649, 641};

    private static String decodeString(int offet, int length, int xor)
    {
        // Builds length minus offset chars, XOR-ing each table entry at offset onward with the
        // key; length is an exclusive end index.
        char[] arr = new char[length - offet];
        for (int i = 0; i < length - offet; i++)
        {
            arr[i] = (char) (STRING_TABLE[offet+i] ^ xor);
        }
        return new String(arr);
    }
}
