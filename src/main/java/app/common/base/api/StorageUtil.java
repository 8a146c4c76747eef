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
    @GET("lvdou_api.php/v1.pay/tip")
    Observable<BaseResult<PayTipBean>> getPayTip();

    @GET("lvdou_api.php/v1.pay/score_list")
    Observable<BaseResult<ScoreListBean>> getScoreList();

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.pay/point_purchase")
    Observable<BaseResult<PointPurchseBean>> pointPurchase(@Field("money") String money);

    @GET("lvdou_api.php/v1.pay/check_order")
    Observable<BaseResult<OrderBean>> checkOrder(@Query("order_code") String orderCode);

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.pay/card_buy")
    Observable<BaseResult<CardBuyBean>> cardBuy(@Field("card") String card);

    @FormUrlEncoded
    @POST("lvdou_api.php/v1.user/upgrade")
    Observable<BaseResult<CardBuyBean>> upgrade(@Field("package") String pkg, @Field("user_id") String userId);
}
