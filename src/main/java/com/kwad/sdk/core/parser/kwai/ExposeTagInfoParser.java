/*
 * Reads and writes the single text field of an ExposeTagInfo. The key for parsing is decoded from
 * entries 0 to 3 of encodedChars, and the key for output from entries 4 to 7.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ExposeTagInfoParser implements JsonParser<AdStyleInfo.ExposeTagInfo> {
	private static short[] encodedChars = {3604, 3589, 3608, 3604, 4389, 4404, 4393, 4389};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// Both calls pass slices four entries wide, so each key built here is four chars long.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(AdStyleInfo.ExposeTagInfo object, JSONObject jsonObject) {
		// A null source returns at once, leaving text unchanged.
		if (jsonObject == null) {
			return;
		}
		object.text = jsonObject.optString(decode(0, 4, 3680));
		// A JSON null value is stored as an empty string rather than as the text that optString
		// would return for it.
		if (jsonObject.opt(decode(0, 4, 3680)) == JSONObject.NULL) {
			object.text = "";
		}
	}

	@Override
	public JSONObject toJson(AdStyleInfo.ExposeTagInfo object, JSONObject jsonObject) {
		// A null target is replaced with a new JSONObject; otherwise the caller's object is filled
		// and returned.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, decode(4, 8, 4433), object.text);
		return jsonObject;
	}
}
