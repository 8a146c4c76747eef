/*
 * Preset SchedulerTransformer that subscribes on Schedulers.io() and observes on the Android main
 * thread. Upstream work runs on the io thread pool and its results come back on the UI thread.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

public final class IoSchedulerTransformer<T> extends SchedulerTransformer<T> {
    private static short[] ENCODED = {283, 299, 288, 301, 300, 317, 292, 301, 314, 315, 358, 299, 295, 293, 312, 317, 316,
            297, 316, 289, 295, 294, 352, 353, 6604, 6627, 6633, 6655, 6626, 6628, 6633, 6622, 6638, 6629, 6632, 6633,
            6648, 6625, 6632, 6655, 6654, 6563, 6624, 6636, 6628, 6627, 6617, 6629, 6655, 6632, 6636, 6633, 6565, 6564};

    /**
     * Static helpers supply the schedulers because super arguments are evaluated before any
     * instance method could run.
     */
    public IoSchedulerTransformer() {
        super(createSubscribeScheduler(),
                createObserveScheduler());
    }

    private static Scheduler createSubscribeScheduler() {
        // This is the only scheduler that differs from the sibling transformers; all of them
        // observe with io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        // Rejects a null io scheduler, using a message decoded from ENCODED[0,24).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(0, 24, 328));
        return scheduler;
    }

    private static Scheduler createObserveScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // Null-checks the main-thread scheduler, using ENCODED[24,54).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(24, 54, 6541));
        return scheduler;
    }

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
