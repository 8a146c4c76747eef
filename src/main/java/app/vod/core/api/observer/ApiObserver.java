package app.vod.core.api.observer;

import app.vod.api.error.ApiException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The root API observer (app.vod.api.observer.ApiObserver) under the names the withdrawal screen
 * uses for its callbacks: onBusinessNext for the answer, onBusinessError for a failure.
 */
public abstract class ApiObserver<T> extends app.vod.api.observer.ApiObserver<T> {
    public ApiObserver(boolean showError) {
        super(showError);
    }

    public ApiObserver(boolean showError, int mask, DefaultConstructorMarker marker) {
        super(showError, mask, marker);
    }

    public abstract void onBusinessNext(T data);

    public abstract void onBusinessError(ApiException exception);

    @Override
    public void onSuccess(T data) {
        onBusinessNext(data);
    }

    @Override
    public void onError(ApiException exception) {
        onBusinessError(exception);
    }
}
