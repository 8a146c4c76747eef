package app.vod.core.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.LiveBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.SpecialtTopicBean;
import cn.jaldera.vod.bean.VodBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The content calls of the search, rank, play, live and topic screens.
 */
public interface ContentService {
    @GET("api/vod/search")
    Observable<BaseResult<Page<VodBean>>> search(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit);

    @GET("api/vod/hot-words")
    Observable<BaseResult<List<String>>> getHotKeywords();

    @GET("api/vod/rank")
    Observable<BaseResult<Page<VodBean>>> getRank(@Query("order") String order, @Query("page") int page, @Query("limit") int limit);

    @GET("api/vod/detail")
    Observable<BaseResult<VodBean>> getDetail(@Query("id") int vodId);

    @FormUrlEncoded
    @POST("api/vod/rate")
    Observable<BaseResult<VodBean>> score(@Field("id") int vodId, @Field("score") float score);

    @GET("api/live/channels")
    Observable<BaseResult<List<LiveBean>>> getLiveList();

    @GET("api/topic/list")
    Observable<BaseResult<List<SpecialtTopicBean>>> getTopicList();

    @GET("api/app/notice")
    Observable<BaseResult<String>> getNotice();
}
