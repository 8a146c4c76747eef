package app.common.base.net.observer;

/**
 * The recharge screen's name for the app's root API observer (app.vod.api.observer.ApiObserver):
 * errors are shown as a toast.
 */
public abstract class ApiObserver<T> extends app.vod.api.observer.ApiObserver<T> {
    public ApiObserver() {
        super(true);
    }
}
