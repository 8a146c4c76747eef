/*
 * Counts down by having a java.util.Timer fire a TimerTask at a fixed period; each task posts a
 * message to a Handler, so the listener runs on the Handler's looper thread. Each message reports
 * the remaining time, or calls onFinish and cancels the timer once the remainder is zero or below,
 * then subtracts one interval. stop cancels the timer and drops queued messages.
 */
package app.device;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {
    private static final short[] strings = {};

    /**
     * These defaults are always overwritten by the constructor.
     */
    public long interval = 1000;
    public long millisRemaining = 5000;
    public long startDelay = 0;
    public Timer timer;
    public CountDownTimer.TickListener listener;
    public Handler handler;

    public CountDownTimer(long millisRemaining, long interval, long startDelay) {
        this.timer = new Timer(decode(0, 5, 2612));
        this.millisRemaining = millisRemaining;
        this.interval = interval;
        this.startDelay = startDelay;
        // A Handler built without a Looper binds to the constructing thread's looper, so
        // construction must happen on a thread that has one.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Example: with 3000 remaining and an interval of 1000, ticks report 3000, 2000
                // and 1000, and the fourth message sees 0 and calls onFinish.
                if (CountDownTimer.this.millisRemaining > 0L) {
                    if (listener != null) {
                        listener.onTick(CountDownTimer.this.millisRemaining);
                    }
                } else {
                    if (listener != null) {
                        listener.onFinish();
                    }

                    timer.cancel();
                }
                // Runs after both branches, so the remainder keeps dropping below zero after
                // onFinish.
                CountDownTimer.this.millisRemaining -= CountDownTimer.this.interval;
                return false;
            }
        });
    }

    public void start() {
        // Fixed-delay scheduling: the first run comes after startDelay ms, then runs repeat every
        // interval ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; posting the message hands the work to the Handler's
                // thread.
                handler.obtainMessage(1).sendToTarget();
            }
        }, startDelay, interval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so calling start after stop throws
     * IllegalStateException.
     */
    public void stop() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * XOR decoder used to build the timer thread's name.
     */
    private static String decode(int from, int till, int key) {
        StringBuilder builder = new StringBuilder();
        while (from < till) {
            builder.append((char) (strings[from] ^ key));
            from++;
        }
        return builder.toString();
    }

    public interface TickListener {
        void onTick(long millisRemaining);

        void onFinish();
    }

}
