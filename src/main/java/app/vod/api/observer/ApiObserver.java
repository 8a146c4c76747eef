package app.vod.api.observer;

import com.blankj.utilcode.util.ToastUtils;

import app.vod.api.error.ApiException;
import app.vod.api.error.ApiExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Root observer of every API call that ApiRequest subscribes: keeps its disposable for the host
 * and turns any failure into the app's ApiException, shown as a toast when showError is set.
 */
public abstract class ApiObserver<T> implements Observer<T> {
    public final boolean showError;
    private Disposable disposable;

    public ApiObserver() {
        this(true);
    }

    public ApiObserver(boolean showError) {
        this.showError = showError;
    }

    public ApiObserver(boolean showError, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 || showError);
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException exception);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception;
        try {
            exception = e instanceof ApiException ? (ApiException) e : ApiExceptionHandler.Companion.toApiException(e);
        } catch (Exception other) {
            exception = new ApiException(e, 1000, String.valueOf(e.getMessage()));
        }
        if (showError) {
            ToastUtils.showShort(exception.getErrorMessage());
        }
        onError(exception);
    }

    @Override
    public void onComplete() {
    }
}
