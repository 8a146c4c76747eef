package vod.app.common.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.StartBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The backend's start and user-centre calls.
 */
public interface ApiService {
    @GET("lvdou_api.php/v1.app/init")
    Observable<BaseResult<StartBean>> getStartConfig();
}
