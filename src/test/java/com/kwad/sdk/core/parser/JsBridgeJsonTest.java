package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.webview.kwai.JsBridge2;

import org.json.JSONObject;
import org.junit.Test;

/** J3: a JS call and a video position cross the bridge as JSON and come back the same. */
public class JsBridgeJsonTest {

    @Test
    public void bridgePayloadsSurviveRoundTrip() throws Exception {
        JsBridge2.JsCallData call = new JsBridge2.JsCallData();
        call.action = "closeCard";
        call.data = "{\"reason\":1}";
        JsBridge2.JsCallData callBack = new JsBridge2.JsCallData();
        callBack.parseJson(new JSONObject(call.toJson().toString()));
        assertEquals("closeCard", callBack.action);
        assertEquals("{\"reason\":1}", callBack.data);

        WebCardVideoPositionHandler.VideoPosition position = new WebCardVideoPositionHandler.VideoPosition();
        position.parseJson(new JSONObject());
        assertTrue(Double.isNaN(position.widthRation));
        position.leftMargin = 12;
        position.width = 360;
        position.topMarginRation = 0.25;
        WebCardVideoPositionHandler.VideoPosition positionBack = new WebCardVideoPositionHandler.VideoPosition();
        positionBack.parseJson(new JSONObject(position.toJson().toString()));
        assertEquals(12, positionBack.leftMargin);
        assertEquals(360, positionBack.width);
        assertEquals(0.25, positionBack.topMarginRation, 0.0);
        assertTrue(Double.isNaN(positionBack.widthRation));
    }
}
