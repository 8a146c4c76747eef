/*
 * Preset SchedulerTransformer that subscribes on Schedulers.single() and observes on the Android
 * main thread. Upstream work from every stream using it runs one task at a time on one shared
 * background thread, and results arrive on the UI thread.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

public final class SingleSchedulerTransformer<T> extends SchedulerTransformer<T> {
    private static short[] ENCODED = {7585, 7569, 7578, 7575, 7574, 7559, 7582, 7575, 7552, 7553, 7644, 7553, 7579, 7580,
            7573, 7582, 7575, 7642, 7643, 5246, 5201, 5211, 5197, 5200, 5206, 5211, 5228, 5212, 5207, 5210, 5211, 5194,
            5203, 5210, 5197, 5196, 5137, 5202, 5214, 5206, 5201, 5227, 5207, 5197, 5210, 5214, 5211, 5143, 5142};

    /**
     * Static helpers supply the schedulers because super arguments are evaluated before any
     * instance method could run.
     */
    public SingleSchedulerTransformer() {
        super(createSubscribeScheduler(),
                createObserveScheduler());
    }

    private static Scheduler createSubscribeScheduler() {
        // This is the only scheduler that differs from the sibling transformers; all of them
        // observe with io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.single();
        // Rejects a null single scheduler, using a message decoded from ENCODED[0,19).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(0, 19, 7666));
        return scheduler;
    }

    private static Scheduler createObserveScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // Null-checks the main-thread scheduler, using ENCODED[19,49).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(19, 49, 5183));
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
