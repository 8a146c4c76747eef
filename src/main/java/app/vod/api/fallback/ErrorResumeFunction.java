/*
 * Serves as the onErrorResumeNext handler: it swaps any upstream error for an error observable
 * carrying the ApiException built by ApiExceptionHandler, so observers receive the mapped
 * exception instead of the raw one.
 */
package app.vod.api.fallback;

import app.vod.api.error.ApiExceptionHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;

import org.json.JSONException;

public final class ErrorResumeFunction<E> implements Function<Throwable, ObservableSource<? extends E>> {
    @Override
    public ObservableSource<? extends E> apply(Throwable throwable) throws IOException, JSONException {
        // If the conversion itself throws, apply throws too, and RxJava ends the stream with that
        // failure instead.
        return Observable.error(ApiExceptionHandler.Companion.toApiException(throwable));
    }
}
