/*
 * Preset SchedulerTransformer that subscribes on Schedulers.newThread() and observes on the
 * Android main thread. Upstream work runs on a freshly created thread for each worker, and results
 * are delivered on the UI thread.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

public final class NewThreadSchedulerTransformer<T>
        extends SchedulerTransformer<T> {
    private static short[] ENCODED = {3107, 3091, 3096, 3093, 3092, 3077, 3100, 3093, 3074, 3075, 3166, 3102, 3093, 3079,
            3108, 3096, 3074, 3093, 3089, 3092, 3160, 3161, 5694, 5649, 5659, 5645, 5648, 5654, 5659, 5676, 5660, 5655,
            5658, 5659, 5642, 5651, 5658, 5645, 5644, 5713, 5650, 5662, 5654, 5649, 5675, 5655, 5645, 5658, 5662, 5659,
            5719, 5718};

    /**
     * Static helpers supply the schedulers because super arguments are evaluated before the
     * instance exists.
     */
    public NewThreadSchedulerTransformer() {
        super(createSubscribeScheduler(),
                createObserveScheduler());
    }

    private static Scheduler createSubscribeScheduler() {
        // This is the only scheduler that differs from the sibling transformers; all of them
        // observe with io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.newThread();
        // Rejects a null newThread scheduler, using a message decoded from ENCODED[0,22).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(0, 22, 3184));
        return scheduler;
    }

    private static Scheduler createObserveScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // Null-checks the main-thread scheduler, using ENCODED[22,52).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(22, 52, 5759));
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
