package app.base.lib.net;

import app.base.lib.net.observer.BaseObserver;
import app.vod.api.ApiRequest;

import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.BaseResult;

import io.reactivex.Observable;

/**
 * Runs an API call for a screen: ApiRequest.subscribeWithActivity under the feedback screen's name.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    public static <T> void execute(BaseActivity activity, Observable<BaseResult<T>> observable, BaseObserver<T> observer) {
        ApiRequest.subscribeWithActivity(activity, observable, observer);
    }
}
