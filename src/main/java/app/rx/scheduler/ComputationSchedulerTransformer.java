/*
 * Preset SchedulerTransformer whose constructor supplies Schedulers.io() for subscription and the
 * Android main thread for observation. Composed streams therefore do their upstream work on the io
 * pool and deliver results on the UI thread.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

public final class ComputationSchedulerTransformer<T>
        extends SchedulerTransformer<T> {
    private static short[] ENCODED = {229, 213, 222, 211, 210, 195, 218, 211, 196, 197, 152, 223, 217, 158, 159, 8070, 8105,
            8099, 8117, 8104, 8110, 8099, 8084, 8100, 8111, 8098, 8099, 8114, 8107, 8098, 8117, 8116, 8169, 8106, 8102,
            8110, 8105, 8083, 8111, 8117, 8098, 8102, 8099, 8175, 8174};

    /**
     * The schedulers come from static helpers because arguments to super are evaluated before the
     * instance exists, when no instance method can be called.
     */
    public ComputationSchedulerTransformer() {
        super(createSubscribeScheduler(),
                createObserveScheduler());
    }

    private static Scheduler createSubscribeScheduler() {
        // This is the only scheduler that differs from the sibling transformers; all of them
        // observe with io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        // Rejects a null scheduler, using a message decoded from ENCODED[0,15).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(0, 15, 182));
        return scheduler;
    }

    private static Scheduler createObserveScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // Applies the same null check to the main-thread scheduler, using ENCODED[15,45).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(15, 45, 8135));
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
