package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.contentalliance.coupon.bridge.WebCardGetCouponStatusHandler;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J5: the coupon state handed to the coupon page keeps its amounts, counters and config. */
public class CouponJsonTest {

    @Test
    public void couponStateSurvivesRoundTrip() throws Exception {
        CouponStatus status = new CouponStatus();
        status.parseJson(new JSONObject());
        CouponStatusInfo statusInfo = new CouponStatusInfo();
        statusInfo.parseJson(new JSONObject());
        assertEquals(-1, statusInfo.statusCode);
        status.couponActiveConfig.parseJson(new JSONObject());
        status.couponStatusInfo.parseJson(new JSONObject());
        status.winningTimes = 2;
        status.couponStatusInfo.statusCode = 1;
        status.couponStatusInfo.currTotalAmount = 3.5;
        status.couponActiveConfig.videoThreshold = 6;
        status.couponActiveConfig.couponOpenConfig.h5Url = "http://127.0.0.1/open.html";

        WebCardGetCouponStatusHandler.CouponStatusParams params = new WebCardGetCouponStatusHandler.CouponStatusParams();
        params.couponStatus = status;
        params.impInfo = new JSONArray().put(41L);
        WebCardGetCouponStatusHandler.CouponStatusParams back = new WebCardGetCouponStatusHandler.CouponStatusParams();
        back.parseJson(new JSONObject(params.toJson().toString()));

        assertEquals(2, back.couponStatus.winningTimes);
        assertEquals(1, back.couponStatus.couponStatusInfo.statusCode);
        assertEquals(3.5, back.couponStatus.couponStatusInfo.currTotalAmount, 0.0);
        assertEquals(6, back.couponStatus.couponActiveConfig.videoThreshold);
        assertEquals("http://127.0.0.1/open.html", back.couponStatus.couponActiveConfig.couponOpenConfig.h5Url);
        assertEquals(41L, back.impInfo.getLong(0));
    }
}
