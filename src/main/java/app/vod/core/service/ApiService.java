package app.vod.core.service;

import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.GoldTipBean;
import cn.jaldera.vod.bean.GoldWithdrawBean;
import cn.jaldera.vod.bean.GoldWithdrawRecordBean;
import cn.jaldera.vod.bean.Page;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's coin withdrawal calls: the tip, the signed-in user's records page by page, and a
 * new withdrawal.
 */
public interface ApiService {
    @GET("api/withdraw/tip")
    Observable<BaseResult<GoldTipBean>> getTipInfo();

    @GET("api/withdraw/records")
    Observable<BaseResult<Page<GoldWithdrawRecordBean>>> getWithdrawRecords(@Query("page") String page, @Query("limit") String limit);

    @FormUrlEncoded
    @POST("api/withdraw/request")
    Observable<BaseResult<GoldWithdrawBean>> withdraw(@Field("money") String money, @Field("method") String payType,
                                                     @Field("account") String account, @Field("name") String name);
}
