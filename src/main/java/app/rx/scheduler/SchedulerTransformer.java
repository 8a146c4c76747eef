/*
 * Applies one pair of schedulers to every RxJava 2 stream type. Each apply overload, for Single,
 * Observable, Maybe, Completable and Flowable, calls subscribeOn with the subscribe scheduler
 * first and then observeOn with the observe scheduler. Subscription and upstream work therefore
 * run on the first scheduler, while downstream callbacks arrive on the second. Both schedulers are
 * fixed at construction, and the preset subclasses only choose them. The instance keeps no
 * per-stream state, so one transformer can be handed to compose on several streams.
 */
package app.rx.scheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T>, MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer,
        SingleTransformer<T, T> {
    private static short[] ENCODED = {7485, 7483, 7468, 7485, 7469, 7484, 7463, 7468, 7467, 7425, 7456, 7453, 7469, 7462,
            7467, 7466, 7483, 7458, 7467, 7484, 6478, 6467, 6482, 6468, 6483, 6487, 6468, 6483, 6510, 6479, 6514, 6466,
            6473, 6468, 6469, 6484, 6477, 6469, 6468, 6483, 2262, 2259, 2256, 2263, 2257, 2246, 2242, 2254, 5933, 5928,
            5931, 5932, 5930, 5949, 5945, 5941, 6006, 5931, 5933, 5946, 5931, 5947, 5930, 5937, 5946, 5949, 5911, 5942,
            6000, 5931, 5933, 5946, 14206, 5949, 5911, 5942, 6000, 5943, 5946, 5931, 5949, 5930, 5934, 5949, 5930, 5911,
            5942, 5899, 5947, 5936, 5949, 5948, 5933, 5940, 5948, 5949, 5930, 6001, 3315, 3318, 3317, 3314, 3316, 3299,
            3303, 3307, 6809, 6812, 6815, 6808, 6814, 6793, 6797, 6785, 6850, 6815, 6809, 6798, 6815, 6799, 6814, 6789,
            6798, 6793, 6819, 6786, 6852, 6815, 6809, 6798, 15050, 6793, 6819, 6786, 6852, 6787, 6798, 6815, 6793, 6814,
            6810, 6793, 6814, 6819, 6786, 6847, 6799, 6788, 6793, 6792, 6809, 6784, 6792, 6793, 6814, 6853, 6271, 6266,
            6265, 6270, 6264, 6255, 6251, 6247, 6775, 6770, 6769, 6774, 6768, 6759, 6755, 6767, 6700, 6769, 6775, 6752,
            6769, 6753, 6768, 6763, 6752, 6759, 6733, 6764, 6698, 6769, 6775, 6752, 14884, 6759, 6733, 6764, 6698, 6765,
            6752, 6769, 6759, 6768, 6772, 6759, 6768, 6733, 6764, 6737, 6753, 6762, 6759, 6758, 6775, 6766, 6758, 6759,
            6768, 6699, 8982, 8979, 8976, 8983, 8977, 8966, 8962, 8974, 1029, 1024, 1027, 1028, 1026, 1045, 1041, 1053,
            1118, 1027, 1029, 1042, 1027, 1043, 1026, 1049, 1042, 1045, 1087, 1054, 1112, 1027, 1029, 1042, 9302, 1045,
            1087, 1054, 1112, 1055, 1042, 1027, 1045, 1026, 1030, 1045, 1026, 1087, 1054, 1059, 1043, 1048, 1045, 1044,
            1029, 1052, 1044, 1045, 1026, 1113, -26476, -26479, -26478, -26475, -26477, -26492, -26496, -26484, -29120,
            -29115, -29114, -29119, -29113, -29104, -29100, -29096, -29157, -29114, -29120, -29097, -29114, -29098,
            -29113, -29092, -29097, -29104, -29062, -29093, -29155, -29114, -29120, -29097, -20973, -29104, -29062,
            -29093, -29155, -29094, -29097, -29114, -29104, -29113, -29117, -29104, -29113, -29062, -29093, -29082,
            -29098, -29091, -29104, -29103, -29120, -29095, -29103, -29104, -29113, -29156};

    /**
     * The subscription and the upstream work run here; it is set once in the constructor and never
     * reassigned.
     */
    public final Scheduler subscribeScheduler;

    /**
     * Downstream onNext, onSuccess, onError and onComplete calls are delivered here.
     */
    public final Scheduler observeScheduler;

    @Override
    @NotNull

    public SingleSource<T> apply(@NotNull Single<T> upstream) {
        // Null-checks the upstream, using a message decoded from ENCODED[98,106).
        Intrinsics.checkParameterIsNotNull(upstream, decode(98, 106, 3206));
        // subscribeOn moves the subscription to its scheduler wherever it appears, but observeOn
        // affects only what comes after it. Placing observeOn last means everything chained after
        // compose runs on observeScheduler.
        Single<T> subscribed = upstream.subscribeOn(this.subscribeScheduler);
        Single<T> observed = subscribed.observeOn(this.observeScheduler);
        // Null-checks the result of observeOn before it is returned.
        Intrinsics.checkExpressionValueIsNotNull(observed, decode(106, 156, 6892));
        return observed;
    }


    @Override
    @NotNull

    public ObservableSource<T> apply(@NotNull Observable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, decode(272, 280, -26399));
        // The Observable variant reuses one variable for both steps but keeps the same order:
        // subscribeOn first, then observeOn.
        Observable<T> observed = upstream.subscribeOn(this.subscribeScheduler);
        observed = observed.observeOn(this.observeScheduler);
        Intrinsics.checkExpressionValueIsNotNull(observed, decode(280, 330, -29131));
        return observed;
    }

    @Override
    @NotNull

    public MaybeSource<T> apply(@NotNull Maybe<T> upstream) {
        // Null-checks the Maybe upstream, using ENCODED[156,164); a Maybe's success, completion or
        // error then moves to observeScheduler.
        Intrinsics.checkParameterIsNotNull(upstream, decode(156, 164, 6154));
        Maybe<T> subscribed = upstream.subscribeOn(this.subscribeScheduler);
        Maybe<T> observed = subscribed.observeOn(this.observeScheduler);
        Intrinsics.checkExpressionValueIsNotNull(observed, decode(164, 214, 6658));
        return observed;
    }


    @Override
    @NotNull

    public CompletableSource apply(@NotNull io.reactivex.Completable upstream) {
        // A Completable carries no items, so only its completion or error signal moves to
        // observeScheduler.
        Intrinsics.checkParameterIsNotNull(upstream, decode(40, 48, 2211));
        io.reactivex.Completable subscribed = upstream.subscribeOn(this.subscribeScheduler);
        io.reactivex.Completable observed = subscribed.observeOn(this.observeScheduler);
        Intrinsics.checkExpressionValueIsNotNull(observed, decode(48, 98, 5976));
        return observed;
    }


    @Override
    @NotNull

    public Publisher<T> apply(@NotNull Flowable<T> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, decode(214, 222, 9059));
        Flowable<T> subscribed = upstream.subscribeOn(this.subscribeScheduler);
        // For Flowable, observeOn also buffers items between the two threads while honouring
        // backpressure requests from downstream.
        Flowable<T> observed = subscribed.observeOn(this.observeScheduler);
        Intrinsics.checkExpressionValueIsNotNull(observed, decode(222, 272, 1136));
        return observed;
    }

    /**
     * A null for either scheduler is rejected, checked in parameter order with messages from
     * ENCODED[0,20) and [20,40), and no default is substituted.
     */
    public SchedulerTransformer(@NotNull Scheduler subscribeScheduler, @NotNull Scheduler observeScheduler) {
        Intrinsics.checkParameterIsNotNull(subscribeScheduler, decode(0, 20, 7502));
        Intrinsics.checkParameterIsNotNull(observeScheduler, decode(20, 40, 6433));
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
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
