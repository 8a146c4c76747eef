/*
 * Handles a JS call whose data is a JSON object: its non-null top-level entries are copied into a
 * map and reported against the page's ad template with the call's callback id, then one of the
 * entries is logged. If parsing, reporting or logging throws, the error is logged and a report
 * with an empty map is made instead.
 */
package com.kwad.sdk.contentalliance.detail.ecommerce.kwai;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.detail.ecommerce.AdReportHelper;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.webview.JsPageContext;
import com.kwad.sdk.core.webview.jshandler.JsPageHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConversionEventJsHandler extends JsPageHandler {
    public final JsPageContext presenter;

    public ConversionEventJsHandler(JsPageContext presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    public void handleCall(@NonNull JsPageHandler.CallParams callParams) {
        super.handleCall(callParams);
        int callbackId = callParams.getCallbackId();
        try {
            JSONObject json = new JSONObject(callParams.getData());
            // Sized to the key count; JSON nulls arrive as JSONObject.NULL, which is non-null, so
            // those keys are kept.
            Map<String, Object> data = new HashMap<>(json.length());
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                final Object opt = json.opt(key);
                if (opt != null) {
                    data.put(key, opt);
                }
            }
            AdReportHelper.reportWithLog(presenter.getAdTemplate(), callbackId, data);
            String tag = decode(0, 21, 5990);
            Logger2.info(tag, "" + decode(21, 53, 2268) + data.get(decode(53, 62, 4342)));
        } catch (Exception e) {
            Logger2.logThrowable(e);
            // The catch covers the first report call too, so an exception thrown inside it also
            // leads to this empty-map report.
            AdReportHelper.reportWithLog(presenter.getAdTemplate(), callbackId, Collections.<String, Object>emptyMap());
        }
    }

    private static short[] obfuscatedChars = {5942, 5902, 5897, 5906, 5897, 5942, 5895, 5906, 5893, 5902, 5923, 5893, 5942, 5908, 5891, 5909, 5891, 5896, 5906, 5891, 5908, 2223, 2228, 2227, 2219, 2300, 2201, 2239, 2300, 2223, 2216, 2222, 2227, 2226, 2235, 2300, 2219, 2233, 2238, 2300, 2239, 2237, 2222, 2232, 2288, 2216, 2229, 2216, 2224, 2233, 2300, 2273, 2300, 4255, 4226, 4243, 4251, 4265, 4248, 4247, 4251, 4243};

    /**
     * XORs each table entry from start inclusive to end exclusive with value and casts it to a
     * char.
     */
    private static String decode(int start, int end, int value) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            int newValue = obfuscatedChars[start + i] ^ value;
            chars[i] = (char) newValue;
        }
        return new String(chars);
    }
}
