package app.common.base.net.observer;

import android.content.Context;

import app.net.progress.ProgressObserver;

import cn.jaldera.vod.R;

/**
 * An API observer that shows the loading dialog on the given screen until the answer comes, and
 * errors as a toast.
 */
public abstract class LoadingApiObserver<T> extends ProgressObserver<T> {
    public LoadingApiObserver(Context context) {
        super(context, R.string.loading_msg, true, true);
    }
}
