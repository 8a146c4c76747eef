package vod.app.common.net.observer;

import android.content.Context;

import app.net.progress.ProgressObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The user centre's name for the loading observer used by its list calls: a ProgressObserver
 * whose dialog is shown on the calling BaseActivity while the call runs.
 */
public abstract class PagedApiObserver<T> extends ProgressObserver<T> {
    public PagedApiObserver(Context context, int messageResId, boolean showProgress, boolean showError) {
        super(context, messageResId, showProgress, showError);
    }

    public PagedApiObserver(Context context, int messageResId, boolean showProgress, boolean showError, int mask, DefaultConstructorMarker marker) {
        super(context, messageResId, showProgress, showError, mask, marker);
    }
}
