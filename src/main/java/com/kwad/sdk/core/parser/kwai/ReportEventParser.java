/*
 * Maps the integer code and the string message of a ReportEvent2 to and from a JSONObject. Keys
 * are decoded from encodedChars: entries 0 to 6 serve parseJson and entries 7 to 13 serve toJson.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportEventParser implements JsonParser<AdReporter.ReportEvent2> {
	private static short[] encodedChars = {5052, 5040, 5051, 5050, 349, 323, 343, 9262, 9250, 9257, 9256, 9319, 9337, 9325};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index, so decode(4, 7, key) yields 3 chars.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(AdReporter.ReportEvent2 object, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		// optInt has no fallback here, so a missing or non-numeric value gives 0.
		object.code = jsonObject.optInt(decode(0, 4, 5087));
		object.message = jsonObject.optString(decode(4, 7, 304));
		// A JSON null value becomes an empty string, the same result a missing key gives through
		// optString.
		if (jsonObject.opt(decode(4, 7, 304)) == JSONObject.NULL) {
			object.message = "";
		}
	}

	@Override
	public JSONObject toJson(AdReporter.ReportEvent2 object, JSONObject jsonObject) {
		// toJson fills the caller's object in place and returns it, or creates a new one when null
		// is passed.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, decode(7, 11, 9293), object.code);
		JsonUtils.put(jsonObject, decode(11, 14, 9226), object.message);
		return jsonObject;
	}
}
