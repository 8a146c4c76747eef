package app.vod.core.api.observer;

import android.content.Context;

import app.net.progress.ProgressObserver;
import app.vod.api.error.ApiException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An API observer that shows the loading dialog while the call runs, with the withdrawal
 * screen's callback names: onBusinessNext for the answer, onBusinessError for a failure.
 */
public abstract class LoadingApiObserver<T> extends ProgressObserver<T> {
    public LoadingApiObserver(Context context, int messageResId, boolean showProgress, boolean showError) {
        super(context, messageResId, showProgress, showError);
    }

    public LoadingApiObserver(Context context, int messageResId, boolean showProgress, boolean showError, int mask, DefaultConstructorMarker marker) {
        super(context, messageResId, showProgress, showError, mask, marker);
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
