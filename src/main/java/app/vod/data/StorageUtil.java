package app.vod.data;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.ExpandCenter;
import cn.jaldera.vod.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The backend's promotion centre calls: the signed-in user's info (with the promotion level) and
 * the promotion tiers.
 */
public interface StorageUtil {
    @GET("api/user/profile")
    Observable<BaseResult<UserInfoBean>> getUserInfo();

    @GET("api/promotion/tiers")
    Observable<BaseResult<ExpandCenter>> getExpandCenter();
}
