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
    @POST("lvdou_api.php/v1.user/avatar")
    Observable<BaseResult<ChangeAvatorBean>> uploadAvatar(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/nickname")
    Observable<BaseResult<String>> changeNickname(@Field("nickname") String nickname);

    @POST("lvdou_api.php/v1.user/logout")
    Observable<BaseResult<String>> logout();

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/find_pass")
    Observable<BaseResult<String>> findPassword(@Field("phone") String phone, @Field("password") String password);

    @GET("lvdou_api.php/v1.user/collect")
    Observable<BaseResult<Page<CollectionBean>>> getCollectionList(@Query("page") String page, @Query("limit") String limit);

    @GET("lvdou_api.php/v1.user/message")
    Observable<BaseResult<Page<MessageBean>>> getMessageList(@Query("page") String page, @Query("limit") String limit);

    @GET("lvdou_api.php/v1.user/task")
    Observable<BaseResult<List<TaskBean>>> getTaskList();

    @GET("lvdou_api.php/v1.user/share")
    Observable<BaseResult<ShareBean>> getShareInfo();
}
