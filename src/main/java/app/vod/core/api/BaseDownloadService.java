package app.vod.core.api;

import cn.jaldera.vod.bean.PageResult;
import cn.jaldera.vod.bean.VodBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The home page's banner videos.
 */
public interface BaseDownloadService {
    @GET("api/vod/banner")
    Observable<PageResult<VodBean>> getBannerList(@Query("limit") int limit);
}
