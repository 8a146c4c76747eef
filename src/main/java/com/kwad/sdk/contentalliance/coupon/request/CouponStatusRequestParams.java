package com.kwad.sdk.contentalliance.coupon.request;

import com.kwad.sdk.core.request.model.SceneModel;

import java.util.List;

/** What a coupon status request asks for: the slots the page shows, and the state as it stands. */
public class CouponStatusRequestParams {
    public List<SceneModel> impInfoList;
    public String extra;
}
