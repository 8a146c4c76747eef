package app.vod.core.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: a failed call is tried again after delaySeconds, at most maxRetries times; the
 * failure after the last try goes on to the observer.
 */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final long delaySeconds;
    private final int maxRetries;
    private int retries;

    public RetryFunction(long delaySeconds, int maxRetries) {
        this.delaySeconds = delaySeconds;
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            if (++retries <= maxRetries) {
                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
            }
            return Observable.error(error);
        });
    }
}
