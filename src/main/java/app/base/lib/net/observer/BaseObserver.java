package app.base.lib.net.observer;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The feedback screen's name for the app's root API observer (app.vod.api.observer.ApiObserver).
 */
public abstract class BaseObserver<T> extends app.vod.api.observer.ApiObserver<T> {
    public BaseObserver(boolean showError) {
        super(showError);
    }

    public BaseObserver(boolean showError, int mask, DefaultConstructorMarker marker) {
        super(showError, mask, marker);
    }
}
