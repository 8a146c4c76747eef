/*
 * Maps an AdConfigInfo to and from a JSONObject. parseJson copies ten fields out of the JSON into
 * the given object, and toJson writes the same ten fields into a JSON object. Each JSON key is
 * rebuilt at call time by decode from a slice of the static encodedChars table. parseJson and
 * toJson read different slices with different keys. Neither method keeps any state besides that
 * read-only table.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.core.response.model.AdConfigInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdConfigInfoParser implements JsonParser<AdConfigInfo> {
	/**
	 * Both methods index this table with hard-coded start and end positions, so inserting or
	 * removing an entry shifts every later slice and breaks each key after it.
	 */
	private static short[] encodedChars = {8708, 8719, 8725, 8723, 8728, 8757, 8728, 8721, 8708, 1349, 1369, 1347, 1348, 1365, 1363, 1394, 1363, 1349, 1365, 9643, 619, 631, 621, 618, 635, 637, 604, 637, 619, 635, 584, 631, 619, 1056, 1061, 1063, 1065, 1052, 1059, 1087, 6019, 6024, 6034, 6036, 6047, 6063, 6018, 26877, 19242, 25518, -25211, -29486, 2752, 2763, 2769, 2775, 2780, 2801, 2764, 2769, 2761, 2752, 3670, 3677, 3655, 3649, 3658, 3687, 3674, 3655, 3679, 3670, 3683, 3676, 3648, 1165, 1170, 1183, 1182, 1172, 1215, 1166, 1161, 1178, 1167, 1170, 1172, 1173, 1195, 1172, 1160, 959, 928, 941, 940, 934, 909, 940, 954, 938, 921, 934, 954, 1114, 1110, 1108, 1108, 1116, 1111, 1101, 1098, 1129, 1110, 1098, 9882, 9873, 9867, 9869, 9862, 9899, 9862, 9871, 9882, 5718, 5706, 5712, 5719, 5702, 5696, 5729, 5696, 5718, 5702, 7558, 7578, 7552, 7559, 7574, 7568, 7601, 7568, 7558, 7574, 7589, 7578, 7558, 5388, 5385, 5387, 5381, 5424, 5391, 5395, 7012, 7023, 7029, 7027, 7032, 6984, 7013, 8820, 8831, 8805, 8803, 8808, 8773, 8824, 8805, 8829, 8820, 9585, 9594, 9568, 9574, 9581, 9536, 9597, 9568, 9592, 9585, 9540, 9595, 9575, 2821, 2842, 2839, 2838, 2844, 2871, 2822, 2817, 2834, 2823, 2842, 2844, 2845, 2851, 2844, 2816, 1460, 1451, 1446, 1447, 1453, 1414, 1447, 1457, 1441, 1426, 1453, 1457, 376, 372, 374, 374, 382, 373, 367, 360, 331, 372, 360};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index, not a length: decode(9, 19, key) builds 10 chars
		// from entries 9 through 18. Equal bounds give an empty string, and an end below the start
		// throws NegativeArraySizeException.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			// Each short widens to int before the XOR, and the char cast keeps only the low 16
			// bits, so negative table entries still yield chars.
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(AdConfigInfo object, JSONObject jsonObject) {
		// A null source returns at once and leaves every field of object as it was, rather than
		// resetting it.
		if (jsonObject == null) {
			return;
		}
		object.type = jsonObject.optInt(decode(0, 9, 8801));
		object.name = jsonObject.optString(decode(9, 19, 1334));
		// optString does not give an empty string for a JSON null value, so this check stores one
		// instead. A missing key already yields an empty string from optString.
		if (jsonObject.opt(decode(9, 19, 1334)) == JSONObject.NULL) {
			object.name = "";
		}
		// The fallback, used when the key is missing or not numeric, is the one-char slice at
		// entry 19 parsed as a decimal Integer. It is parsed anew on each call, and the four
		// switch fields below use the same fallback.
		object.mainSwitch = jsonObject.optInt(decode(20, 33, 536), new Integer(decode(19, 20, 9626)));
		// type and status have no fallback, so a missing or non-numeric value becomes 0.
		object.status = jsonObject.optInt(decode(33, 40, 1100));
		object.content = jsonObject.optString(decode(40, 47, 6118));
		if (jsonObject.opt(decode(40, 47, 6118)) == JSONObject.NULL) {
			object.content = "";
		}
		// extra falls back to a five-char value from slice 47–52. A JSON null value becomes
		// empty, as for the other string fields.
		object.extra = jsonObject.optString(decode(52, 62, 2725), new String(decode(47, 52, 5187)));
		if (jsonObject.opt(decode(52, 62, 2725)) == JSONObject.NULL) {
			object.extra = "";
		}
		object.featureSwitch = jsonObject.optInt(decode(62, 75, 3635), new Integer(decode(19, 20, 9626)));
		object.styleSwitch = jsonObject.optInt(decode(75, 91, 1275), new Integer(decode(19, 20, 9626)));
		object.actionSwitch = jsonObject.optInt(decode(91, 103, 969), new Integer(decode(19, 20, 9626)));
		object.optionSwitch = jsonObject.optInt(decode(103, 114, 1081), new Integer(decode(19, 20, 9626)));
	}

	@Override
	public JSONObject toJson(AdConfigInfo object, JSONObject jsonObject) {
		// toJson fills a caller-supplied object in place and returns it, or creates a new one when
		// null is passed.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		// Output keys come from entries 114 onward, a separate part of the table from the slices
		// parseJson reads.
		JsonUtils.put(jsonObject, decode(114, 123, 9983), object.type);
		JsonUtils.put(jsonObject, decode(123, 133, 5669), object.name);
		JsonUtils.put(jsonObject, decode(133, 146, 7669), object.mainSwitch);
		JsonUtils.put(jsonObject, decode(146, 153, 5472), object.status);
		JsonUtils.put(jsonObject, decode(153, 160, 6913), object.content);
		JsonUtils.put(jsonObject, decode(160, 170, 8721), object.extra);
		JsonUtils.put(jsonObject, decode(170, 183, 9492), object.featureSwitch);
		JsonUtils.put(jsonObject, decode(183, 199, 2931), object.styleSwitch);
		JsonUtils.put(jsonObject, decode(199, 211, 1474), object.actionSwitch);
		JsonUtils.put(jsonObject, decode(211, 222, 283), object.optionSwitch);
		return jsonObject;
	}
}
