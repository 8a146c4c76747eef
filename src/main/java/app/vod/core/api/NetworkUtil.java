package app.vod.core.api;

import cn.jaldera.vod.bean.PageResult;
import cn.jaldera.vod.bean.VodBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One page of the videos of a type (a type id or name; any other value lists every type).
 */
public interface NetworkUtil {
    @GET("api/vod/list")
    Observable<PageResult<VodBean>> getVodList(@Query("type") String type, @Query("limit") int limit, @Query("page") int page);
}
