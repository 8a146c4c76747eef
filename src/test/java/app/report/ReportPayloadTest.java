package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad slot's settings written out as JSON: every field once, null texts left out. */
@RunWith(RobolectricTestRunner.class)
public class ReportPayloadTest {

    private static List<Object> values(JSONObject json) throws Exception {
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            values.add(json.get(keys.next()));
        }
        return values;
    }

    @Test
    public void everyFieldIsWrittenOnce() throws Exception {
        ReportPayload payload = new ReportPayload();
        payload.setAdSlotId("slot-9");
        payload.setAdTitle("Spring sale");
        payload.setAdUrl("http://127.0.0.1/landing");
        payload.setImageUrl("http://127.0.0.1/banner.png");
        payload.setExtra("{\"from\":\"home\"}");
        payload.setWidth(320);
        payload.setHeight(50);
        payload.setTimeout(12);
        payload.setClickable(true);
        JSONObject json = new JSONObject(payload.toJson());
        assertEquals(13, json.length());
        List<Object> values = values(json);
        for (Object expected : new Object[] {"slot-9", "Spring sale", "http://127.0.0.1/landing",
                "http://127.0.0.1/banner.png", "{\"from\":\"home\"}", 320, 50, 12}) {
            assertTrue(String.valueOf(expected), values.contains(expected));
        }
    }

    @Test
    public void nullTextsAreLeftOut() throws Exception {
        JSONObject json = new JSONObject(new ReportPayload().toJson());
        assertEquals(8, json.length());
        List<Object> values = values(json);
        assertTrue(values.contains(30));
        assertTrue(values.contains(Boolean.TRUE));
    }
}
