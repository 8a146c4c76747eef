package vod.app.common.net.observer;

/**
 * The user centre's name for the root API observer (app.vod.api.observer.ApiObserver): shows a
 * failure as a toast, then hands it to onError.
 */
public abstract class ApiObserver<T> extends app.vod.api.observer.ApiObserver<T> {
    public ApiObserver() {
        super();
    }

    public ApiObserver(boolean showError) {
        super(showError);
    }
}
