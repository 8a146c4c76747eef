package app.base.lib.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.FeedbackBean;
import cn.jaldera.vod.bean.Page;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's feedback board: the posts page by page, and a new post by the signed-in user.
 */
public interface VodService {
    @FormUrlEncoded
    @POST("api/feedback/post")
    Observable<BaseResult<String>> postFeedback(@Field("content") String content);

    @GET("api/feedback/list")
    Observable<BaseResult<Page<FeedbackBean>>> getFeedbackPage(@Query("page") String page, @Query("limit") String limit);
}
