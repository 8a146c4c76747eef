package app.vod.core.api;

import cn.jaldera.vod.bean.NewRecommendBean2;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The home page's recommendation cards and its one card per video type.
 */
public interface RecommendService {
    @GET("api/vod/recommend")
    Observable<NewRecommendBean2> getRecommend();
}
