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
    @GET("lvdou_api.php/v1.vod/search")
    Observable<BaseResult<Page<VodBean>>> search(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit);

    @GET("lvdou_api.php/v1.vod/hot")
    Observable<BaseResult<List<String>>> getHotKeywords();

    @GET("lvdou_api.php/v1.vod/rank")
    Observable<BaseResult<Page<VodBean>>> getRank(@Query("order") String order, @Query("page") int page, @Query("limit") int limit);

    @GET("lvdou_api.php/v1.vod/detail")
    Observable<BaseResult<VodBean>> getDetail(@Query("id") int vodId);

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.vod/score")
    Observable<BaseResult<VodBean>> score(@Field("id") int vodId, @Field("score") float score);

    @GET("lvdou_api.php/v1.live/list")
    Observable<BaseResult<List<LiveBean>>> getLiveList();

    @GET("lvdou_api.php/v1.topic/list")
    Observable<BaseResult<List<SpecialtTopicBean>>> getTopicList();

    @GET("lvdou_api.php/v1.app/notice")
    Observable<BaseResult<String>> getNotice();
}
