/*
 * Moves the two string fields of an EndTopToolBarInfo between the object and a JSONObject. Keys
 * are decoded from slices of encodedChars: parseJson reads entries 0 to 33 and toJson reads
 * entries 34 to 67.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class EndTopToolBarInfoParser implements JsonParser<AdStyleInfo.PlayEndInfo.EndTopToolBarInfo> {
	private static short[] encodedChars = {3962, 3960, 3957, 3957, 3931, 3948, 3949, 3949, 3958, 3959, 3933, 3964, 3946, 3962, 3947, 3952, 3945, 3949, 3952, 3958, 3959, 6988, 7003, 6985, 7007, 6988, 7002, 7031, 7005, 6993, 6992, 7019, 6988, 6994, 2353, 2355, 2366, 2366, 2320, 2343, 2342, 2342, 2365, 2364, 2326, 2359, 2337, 2353, 2336, 2363, 2338, 2342, 2363, 2365, 2364, 7180, 7195, 7177, 7199, 7180, 7194, 7223, 7197, 7185, 7184, 7211, 7180, 7186};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index: decode(0, 21, key) yields 21 chars from entries 0
		// through 20.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo object, JSONObject jsonObject) {
		// A null source leaves both fields as they were.
		if (jsonObject == null) {
			return;
		}
		object.callButtonDescription = jsonObject.optString(decode(0, 21, 3865));
		// optString does not give an empty string for a JSON null value, so this check stores one;
		// a missing key already yields an empty string.
		if (jsonObject.opt(decode(0, 21, 3865)) == JSONObject.NULL) {
			object.callButtonDescription = "";
		}
		object.rewardIconUrl = jsonObject.optString(decode(21, 34, 6974));
		// rewardIconUrl gets the same treatment, so neither field is ever left null by parseJson.
		if (jsonObject.opt(decode(21, 34, 6974)) == JSONObject.NULL) {
			object.rewardIconUrl = "";
		}
	}

	@Override
	public JSONObject toJson(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo object, JSONObject jsonObject) {
		// The caller's object is filled in place and returned; a new one is created only when null
		// is passed.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, decode(34, 55, 2386), object.callButtonDescription);
		JsonUtils.put(jsonObject, decode(55, 68, 7294), object.rewardIconUrl);
		return jsonObject;
	}
}
