package app.vod.core.api.callback;

import android.content.Context;

import app.net.progress.ProgressObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An API observer that shows the loading dialog on the given screen while the call runs
 * (app.net.progress.ProgressObserver under the name these screens use).
 */
public abstract class ApiSubscriber<T> extends ProgressObserver<T> {
    public ApiSubscriber(Context context, int messageResId, boolean showProgress, boolean showError) {
        super(context, messageResId, showProgress, showError);
    }

    public ApiSubscriber(Context context, int messageResId, boolean showProgress, boolean showError, int mask, DefaultConstructorMarker marker) {
        super(context, messageResId, showProgress, showError, mask, marker);
    }
}
