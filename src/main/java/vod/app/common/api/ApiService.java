package vod.app.common.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.StartBean;

import cn.jaldera.vod.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's start and user-centre calls.
 */
public interface ApiService {
    @GET("lvdou_api.php/v1.app/init")
    Observable<BaseResult<StartBean>> getStartConfig();

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/login")
    Observable<BaseResult<UserInfoBean>> login(@Field("phone") String phone, @Field("password") String password);
}
