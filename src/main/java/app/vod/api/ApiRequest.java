/*
 * Runs a server call's observable through one fixed pipeline and subscribes the caller's
 * ApiObserver to it. The pipeline maps each BaseResult with ResultMapper, turns any error into an
 * ApiException through ErrorResumeFunction, and then applies ComputationSchedulerTransformer. The
 * four entry points build the same chain and differ only in whether the subscription is bound to a
 * host's lifetime. A null observable is never subscribed; it raises a RuntimeException whose
 * message is decoded from the shared table.
 */
package app.vod.api;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.net.mapper.ResultMapper;
import app.rx.scheduler.ComputationSchedulerTransformer;
import app.vod.api.fallback.ErrorResumeFunction;
import app.vod.api.observer.ApiObserver;

import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.BaseResult;

import io.reactivex.Observable;

public final class ApiRequest {
    /**
     * XOR-encoded message characters; each message is a [start, end) range read with its own key,
     * and the methods below read the ranges 21–43, 59–81, 97–119 and 127–149.
     */
    private static short[] encoded = {2976, 2956, 2990, 3001, 2980, 3003, 2980, 3001, 2996, 7392, 7395, 7409, 7399, 7373,
            7392, 7409, 7399, 7408, 7412, 7399, 7408, 1705, 1717, 1720, 1789, 1714, 1727, 1710, 1720, 1711, 1707, 1724,
            1727, 1713, 1720, 1789, 1716, 1710, 1789, 1715, 1704, 1713, 1713, 6559, 6557, 6538, 6551, 6536, 6551, 6538,
            6535, 4824, 4821, 4804, 4818, 4805, 4801, 4818, 4805, 10007, 9995, 9990, 10051, 9996, 9985, 10000, 9990,
            10001, 10005, 9986, 9985, 9999, 9990, 10051, 9994, 10000, 10051, 9997, 10006, 9999, 9999, 851, 839, 852,
            850, 856, 848, 859, 833, 6002, 6015, 5998, 6008, 5999, 5995, 6008, 5999, 7697, 7693, 7680, 7749, 7690, 7687,
            7702, 7680, 7703, 7699, 7684, 7687, 7689, 7680, 7749, 7692, 7702, 7749, 7691, 7696, 7689, 7689, 3595, 3590,
            3607, 3585, 3606, 3602, 3585, 3606, 2836, 2824, 2821, 2880, 2831, 2818, 2835, 2821, 2834, 2838, 2817, 2818,
            2828, 2821, 2880, 2825, 2835, 2880, 2830, 2837, 2828, 2828};
    /**
     * Created once in the static block; every method is static, so the instance holds no state.
     */
    public static final ApiRequest INSTANCE;

    /**
     * The activity's getDisposable is read only after subscribe has returned, so whatever the
     * observer stored during subscription is what gets registered.
     */
    public static final <T> void subscribeWithActivity(BaseActivity activity, Observable<BaseResult<T>> observable, ApiObserver<T> observer) {
        if (observable != null) {
            // onErrorResumeNext sits after map, so failures raised inside ResultMapper reach
            // ErrorResumeFunction too, not only errors from the source observable.
            observable.map(new ResultMapper<>()).onErrorResumeNext(new ErrorResumeFunction()).compose(new ComputationSchedulerTransformer<>()).subscribe(observer);
            // This variant and the fragment variant tie the observer's disposable to their host.
            // The other variants leave it unregistered.
            activity.addDisposable(observer.getDisposable());
        } else {
            // Each variant decodes its own range with its own key, so the four null-observable
            // messages come from separate table slices.
            throw new RuntimeException(decode(59, 81, 10083));
        }
    }

    public static final <T> void subscribe(Observable<BaseResult<T>> observable, ApiObserver<T> observer) {
        if (observable != null) {
            observable.map(new ResultMapper<>()).onErrorResumeNext(new ErrorResumeFunction()).compose(new ComputationSchedulerTransformer<>()).subscribe(observer);
        } else {
            throw new RuntimeException(decode(127, 149, 2912));
        }
    }

    public static final <T> void subscribeWithFragment(BaseFragment fragment, Observable<BaseResult<T>> observable, ApiObserver<T> observer) {
        if (observable != null) {
            observable.map(new ResultMapper<>()).onErrorResumeNext(new ErrorResumeFunction()).compose(new ComputationSchedulerTransformer<>()).subscribe(observer);
            // The lifecycle observer is added after subscribing, so a response that arrives before
            // ON_DESTROY is still delivered; ON_DESTROY disposes the stream.
            fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) observer.getDisposable().dispose();
            });
        } else {
            throw new RuntimeException(decode(97, 119, 7781));
        }
    }

    /**
     * Like subscribe, nothing here ties the subscription to the activity's lifetime.
     */
    public static final <T> void subscribeWithAppCompatActivity(AppCompatActivity activity, Observable<BaseResult<T>> observable, ApiObserver<T> observer) {
        if (observable != null) {
            observable.map(new ResultMapper<>()).onErrorResumeNext(new ErrorResumeFunction()).compose(new ComputationSchedulerTransformer<>()).subscribe(observer);
        } else {
            throw new RuntimeException(decode(21, 43, 1757));
        }
    }

    static {
        ApiRequest instance = new ApiRequest();
        INSTANCE = instance;
    }

    // Decodes an XOR-encoded segment of the table above.
    private static String decode(int start, int end, int key) {
        // Example: decode(21, 43, 1757) allocates 22 chars and XORs entries 21 through 42 with
        // 1757 each.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
