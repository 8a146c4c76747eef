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
    @GET("lvdou_api.php/v1.pay/score_list")
    Observable<BaseResult<ScoreListBean>> getScoreList();

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/upgrade")
    Observable<BaseResult<CardBuyBean>> upgrade(@Field("package") String pkg, @Field("user_id") String userId);

    @GET("lvdou_api.php/v1.user/agents_score")
    Observable<BaseResult<AgentsScoreBean>> getAgentsScore();

    @POST("lvdou_api.php/v1.user/change_agents")
    Observable<BaseResult<ChangeAgentsBean>> changeAgents();
}
