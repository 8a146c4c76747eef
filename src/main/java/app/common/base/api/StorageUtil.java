package app.common.base.api;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.CardBuyBean;
import cn.jaldera.vod.bean.OrderBean;
import cn.jaldera.vod.bean.PayTipBean;
import cn.jaldera.vod.bean.PointPurchseBean;
import cn.jaldera.vod.bean.ScoreListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's recharge calls: the pay tip, the VIP prices, opening and checking an order,
 * redeeming a card code and exchanging points for a VIP package.
 */
public interface StorageUtil {
    @GET("api/pay/tip")
    Observable<BaseResult<PayTipBean>> getPayTip();

    @GET("api/vip/packages")
    Observable<BaseResult<ScoreListBean>> getScoreList();

    @FormUrlEncoded
    @POST("api/pay/order")
    Observable<BaseResult<PointPurchseBean>> pointPurchase(@Field("money") String money);

    @GET("api/pay/order-status")
    Observable<BaseResult<OrderBean>> checkOrder(@Query("order") String orderCode);

    @FormUrlEncoded
    @POST("api/pay/redeem-card")
    Observable<BaseResult<CardBuyBean>> cardBuy(@Field("card") String card);

    @FormUrlEncoded
    @POST("api/vip/exchange")
    Observable<BaseResult<CardBuyBean>> upgrade(@Field("plan") String pkg, @Field("user") String userId);
}
