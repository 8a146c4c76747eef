package vod.app.common.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.GetScoreBean;
import cn.jaldera.vod.bean.GroupChatBean;
import cn.jaldera.vod.bean.MyExpand;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.PlayLogBean;
import cn.jaldera.vod.bean.StartBean;

import cn.jaldera.vod.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's start and user-centre calls.
 */
public interface ApiService {
    @GET("api/app/start")
    Observable<BaseResult<StartBean>> getStartConfig();

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseResult<UserInfoBean>> login(@Field("phone") String phone, @Field("password") String password);

    @GET("api/user/profile")
    Observable<BaseResult<UserInfoBean>> getUserInfo();

    @POST("api/user/check-in")
    Observable<BaseResult<GetScoreBean>> sign();

    @GET("api/user/play-log")
    Observable<BaseResult<Page<PlayLogBean>>> getPlayLogList(@Query("page") String page, @Query("limit") String limit);

    @GET("api/user/groups")
    Observable<BaseResult<GroupChatBean>> getGroupChat();

    @GET("api/promotion/list")
    Observable<BaseResult<MyExpand>> getMyExpand(@Query("page") String page, @Query("limit") String limit);
}
