/*
 * Reads and writes the five fields of PhotoInfo.TubeEpisode as JSON, with keys decoded from
 * encodedChars by decodeString. fromJson differs from toJson in one respect: it substitutes a
 * default tube id, itself parsed from a decoded string, when the id key is absent or not a number.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TubeEpisodeParser implements JsonParser<PhotoInfo.TubeEpisode> {
    @Override
    public void fromJson(PhotoInfo.TubeEpisode _te, JSONObject _json) {
        if (_json == null) {
            return;
        }
        // The two-character slice 0 to 2 is parsed as a long on every call. Text that is not a
        // number would make the Long constructor throw NumberFormatException.
        long defaultTubeId = new Long(decodeString(0, 2, 9321));
        _te.tubeId = _json.optLong(decodeString(2, 8, 5333), defaultTubeId);
        _te.tubeName = _json.optString(decodeString(8, 16, 6009));
        // optString would return an explicit JSON null as the text "null", so it is reset to an
        // empty string.
        if (_json.opt(decodeString(8, 16, 6009)) == JSONObject.NULL) {
            _te.tubeName = "";
        }
        _te.episodeName = _json.optString(decodeString(16, 27, 3927));
        if (_json.opt(decodeString(16, 27, 3927)) == JSONObject.NULL) {
            _te.episodeName = "";
        }
        // A missing count reads as 0 and a missing flag as false, the optLong and optBoolean
        // defaults.
        _te.playCount = _json.optLong(decodeString(27, 36, 5174));
        _te.hasTube = _json.optBoolean(decodeString(36, 43, 4153));
    }

    @Override
    public JSONObject toJson(PhotoInfo.TubeEpisode _te, JSONObject _json) {
        JSONObject _jsonObject = _json;
        if (_json == null) {
            _jsonObject = new JSONObject();
        }

        // Write keys use slices 43 to 84 with lengths 6, 8, 11, 9 and 7, matching the read slices.
        // tubeId is written unchanged, so a default applied on reading becomes an explicit value
        // here.
        JsonUtils.putValue(_jsonObject, decodeString(43, 49, 6558), _te.tubeId);
        JsonUtils.putValue(_jsonObject, decodeString(49, 57, 2571), _te.tubeName);
        JsonUtils.putValue(_jsonObject, decodeString(57, 68, 4502), _te.episodeName);
        JsonUtils.putValue(_jsonObject, decodeString(68, 77, 6777), _te.playCount);
        JsonUtils.putValue(_jsonObject, decodeString(77, 84, 4444), _te.hasTube);
        return _jsonObject;
    }

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int n){
        char[] data = new char[end - start];
        for (int i=0;i<end-start;i++){
            data[i] = (char)(encodedChars[start + i] ^ n);
        }
        return new String(data);
    }

    private static short[] encodedChars = {
            9284, 9304, 5281, 5280, 5303, 5296, 5276, 5297, 5901, 5900, 5915, 5916, 5943, 5912,
            5908, 5916, 3890, 3879, 3902, 3876, 3896, 3891, 3890, 3865, 3894, 3898, 3890, 5190, 5210, 5207, 5199, 5237,
            5209, 5187, 5208, 5186, 4177, 4184, 4170, 4205, 4172, 4187, 4188, 6634, 6635, 6652, 6651, 6615, 6650, 2687,
            2686, 2665, 2670, 2629, 2666, 2662, 2670, 4595, 4582, 4607, 4581, 4601, 4594, 4595, 4568, 4599, 4603, 4595,
            6665, 6677, 6680, 6656, 6714, 6678, 6668, 6679, 6669, 4404, 4413, 4399, 4360, 4393, 4414, 4409
    };

}
