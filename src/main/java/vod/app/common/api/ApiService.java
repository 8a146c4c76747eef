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
    @GET("lvdou_api.php/v1.app/init")
    Observable<BaseResult<StartBean>> getStartConfig();

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/login")
    Observable<BaseResult<UserInfoBean>> login(@Field("phone") String phone, @Field("password") String password);

    @GET("lvdou_api.php/v1.user/index")
    Observable<BaseResult<UserInfoBean>> getUserInfo();

    @POST("lvdou_api.php/v1.user/sign")
    Observable<BaseResult<GetScoreBean>> sign();

    @GET("lvdou_api.php/v1.user/play_log")
    Observable<BaseResult<Page<PlayLogBean>>> getPlayLogList(@Query("page") String page, @Query("limit") String limit);

    @GET("lvdou_api.php/v1.user/group_chat")
    Observable<BaseResult<GroupChatBean>> getGroupChat();

    @GET("lvdou_api.php/v1.user/my_expand")
    Observable<BaseResult<MyExpand>> getMyExpand(@Query("page") String page, @Query("limit") String limit);
}
