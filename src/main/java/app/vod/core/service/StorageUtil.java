package app.vod.core.service;

import cn.jaldera.vod.bean.AgentsScoreBean;
import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.CardBuyBean;
import cn.jaldera.vod.bean.ChangeAgentsBean;
import cn.jaldera.vod.bean.ScoreListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's VIP exchange calls: points per package, exchanging points for a package, and
 * becoming an agent.
 */
public interface StorageUtil {
    @GET("api/vip/packages")
    Observable<BaseResult<ScoreListBean>> getScoreList();

    @FormUrlEncoded
    @POST("api/vip/exchange")
    Observable<BaseResult<CardBuyBean>> upgrade(@Field("plan") String pkg, @Field("user") String userId);

    @GET("api/agent/price")
    Observable<BaseResult<AgentsScoreBean>> getAgentsScore();

    @POST("api/agent/join")
    Observable<BaseResult<ChangeAgentsBean>> changeAgents();
}
