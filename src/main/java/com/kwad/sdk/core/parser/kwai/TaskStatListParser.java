/*
 * Converts a TaskStatList, an int total plus a list of TaskStat entries, to and from a JSONObject.
 * parseJson builds a new list and delegates each array element to TaskStat.parseJson, and toJson
 * hands the total and the list to JsonUtils.putValue. Key names come from decodeString.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.request.model.TaskStatList;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskStatListParser implements JsonParser<TaskStatList> {
    /**
     * Four encoded keys: [0,17) and [17,26) for reading, [26,43) and [43,52) for writing.
     */
    private static short[] encodedChars = {4633, 4620, 4635, 4634, 4614, 4615, 4616, 4613, 4667, 4620, 4618, 4614, 4612, 4612, 4620, 4615, 4621, 6054, 6067, 6049, 6073, 6017, 6054, 6067, 6054, 6049, 2227, 2214, 2225, 2224, 2220, 2221, 2210, 2223, 2193, 2214, 2208, 2220, 2222, 2222, 2214, 2221, 2215, 2692, 2705, 2691, 2715, 2723, 2692, 2705, 2692, 2691};

    @Override
    public void parseJson(TaskStatList json, JSONObject jsonObject) {
        if (jsonObject != null) {
            json.total = jsonObject.optInt(decodeString(0, 17, 4713));
            // The list is always replaced, so after any non-null parse taskStats is non-null, and
            // it is empty when the array key is absent or not an array.
            json.taskStats = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray(decodeString(17, 26, 6098));
            if (jsonArray != null) {
                // One TaskStat is added for every index, in array order. For an element that is
                // not an object, optJSONObject yields null, and that null is passed on to the
                // item's own parseJson.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    TaskStat item = new TaskStat();
                    item.parseJson(jsonArray.optJSONObject(i));
                    json.taskStats.add(item);
                }
            }

        }
    }

    @Override
    public JSONObject toJson(TaskStatList json, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JsonUtils.putValue(jsonObject, decodeString(26, 43, 2243), json.total);
        // The whole list goes to JsonUtils.putValue, which decides how the TaskStat entries are
        // written.
        JsonUtils.putValue(jsonObject, decodeString(43, 52, 2800), json.taskStats);
        return jsonObject;
    }

    // XOR-decodes the slice [index, range) of encodedChars with the given key
    private static String decodeString(int index, int range, int offset) {
        // The slice [26,43) gives a 17-char key, each entry XORed with 2243.
        char[] result = new char[(range - index)];
        for (int i = 0; i < (range - index); i++) {
            result[i] = (char) (encodedChars[index + i] ^ offset);
        }
        return new String(result);
    }
}
