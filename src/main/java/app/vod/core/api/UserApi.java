package app.vod.core.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.ChangeAvatorBean;
import cn.jaldera.vod.bean.CollectionBean;
import cn.jaldera.vod.bean.MessageBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.ShareBean;
import cn.jaldera.vod.bean.TaskBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's account calls: the profile, the session, and the user's collections, messages,
 * tasks and share link.
 */
public interface UserApi {
    @Multipart
    @POST("api/user/avatar")
    Observable<BaseResult<ChangeAvatorBean>> uploadAvatar(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/user/nickname")
    Observable<BaseResult<String>> changeNickname(@Field("nickname") String nickname);

    @POST("api/user/logout")
    Observable<BaseResult<String>> logout();

    @FormUrlEncoded
    @POST("api/user/reset-password")
    Observable<BaseResult<String>> findPassword(@Field("phone") String phone, @Field("password") String password);

    @GET("api/user/collections")
    Observable<BaseResult<Page<CollectionBean>>> getCollectionList(@Query("page") String page, @Query("limit") String limit);

    @GET("api/user/messages")
    Observable<BaseResult<Page<MessageBean>>> getMessageList(@Query("page") String page, @Query("limit") String limit);

    @GET("api/user/tasks")
    Observable<BaseResult<List<TaskBean>>> getTaskList();

    @GET("api/user/share")
    Observable<BaseResult<ShareBean>> getShareInfo();
}
