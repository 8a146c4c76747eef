package app.vod.core.net.callback;

import android.content.Context;

import app.net.progress.ProgressObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The account screens' name for the loading observer: a ProgressObserver whose dialog is shown
 * on the calling BaseActivity while the call runs.
 */
public abstract class ApiCallback<T> extends ProgressObserver<T> {
    public ApiCallback(Context context, int messageResId, boolean showProgress, boolean showError) {
        super(context, messageResId, showProgress, showError);
    }

    public ApiCallback(Context context, int messageResId, boolean showProgress, boolean showError, int mask, DefaultConstructorMarker marker) {
        super(context, messageResId, showProgress, showError, mask, marker);
    }
}
