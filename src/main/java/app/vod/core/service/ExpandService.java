package app.vod.core.service;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.MyExpand;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's list of the users the signed-in user has promoted, page by page.
 */
public interface ExpandService {
    @GET("api/promotion/list")
    Observable<BaseResult<MyExpand>> requestExpand(@Query("page") String page, @Query("limit") String limit);
}
