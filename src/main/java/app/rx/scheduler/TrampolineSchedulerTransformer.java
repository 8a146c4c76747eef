/*
 * Preset SchedulerTransformer that subscribes on Schedulers.trampoline() and observes on the
 * Android main thread. Upstream work is queued and run on whichever thread subscribes, rather than
 * on a background pool, and results are then delivered on the UI thread.
 */
package app.rx.scheduler;

import io.reactivex.Scheduler;

import kotlin.jvm.internal.Intrinsics;

public final class TrampolineSchedulerTransformer<T>
        extends SchedulerTransformer<T> {
    private static short[] ENCODED = {521, 569, 562, 575, 574, 559, 566, 575, 552, 553, 628, 558, 552, 571, 567, 554, 565,
            566, 563, 564, 575, 626, 627, 3739, 3764, 3774, 3752, 3765, 3763, 3774, 3721, 3769, 3762, 3775, 3774, 3759,
            3766, 3775, 3752, 3753, 3828, 3767, 3771, 3763, 3764, 3726, 3762, 3752, 3775, 3771, 3774, 3826, 3827};

    /**
     * Static helpers supply the schedulers because super arguments are evaluated before the
     * instance exists.
     */
    public TrampolineSchedulerTransformer() {
        super(createSubscribeScheduler(),
                createObserveScheduler());
    }

    private static Scheduler createSubscribeScheduler() {
        // This is the only scheduler that differs from the sibling transformers; all of them
        // observe with io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.trampoline();
        // Rejects a null trampoline scheduler, using a message decoded from ENCODED[0,23).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(0, 23, 602));
        return scheduler;
    }

    private static Scheduler createObserveScheduler() {
        Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // Null-checks the main-thread scheduler, using ENCODED[23,53).
        Intrinsics.checkExpressionValueIsNotNull(scheduler, decode(23, 53, 3802));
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
