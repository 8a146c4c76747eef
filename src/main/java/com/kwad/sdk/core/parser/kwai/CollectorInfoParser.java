/*
 * Copies seven integer flags of a DeviceSettingsFlags between the object and a JSONObject.
 * parseJson reads them with optInt, and toJson writes them back through JsonUtils.put. JSON keys
 * come from decode slices of the encodedChars table: parseJson uses entries 0 to 75 and toJson
 * uses entries 76 to 151.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.collector.kwai.DeviceSettingsFlags;
import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CollectorInfoParser implements JsonParser<DeviceSettingsFlags> {
	/**
	 * Slices are addressed by fixed positions in both methods, so changing the length of any entry
	 * run shifts every key that follows it.
	 */
	private static short[] encodedChars = {4526, 4532, 4501, 4520, 4520, 4531, 4058, 4032, 4075, 4067, 4060, 4032, 4054, 4055, 5816, 5794, 5783, 5795, 5808, 5820, 5812, 5798, 5822, 5795, 5818, 5785, 5822, 5822, 5818, 5812, 5813, 8021, 8015, 8042, 8021, 8014, 8008, 8009, 8029, 8016, 7356, 7334, 7316, 7345, 7351, 7312, 7355, 7348, 7351, 7353, 7344, 7345, 8315, 8289, 8279, 8319, 8295, 8318, 8307, 8294, 8317, 8288, 6669, 6679, 6691, 6678, 6667, 6673, 6676, 6695, 6667, 6666, 6672, 6678, 6667, 6664, 9931, 9937, 9968, 9933, 9933, 9942, 3174, 3196, 3159, 3167, 3168, 3196, 3178, 3179, 5077, 5071, 5114, 5070, 5085, 5073, 5081, 5067, 5075, 5070, 5079, 5108, 5075, 5075, 5079, 5081, 5080, 7901, 7879, 7906, 7901, 7878, 7872, 7873, 7893, 7896, 4138, 4144, 4098, 4135, 4129, 4102, 4141, 4130, 4129, 4143, 4134, 4135, 8307, 8297, 8287, 8311, 8303, 8310, 8315, 8302, 8309, 8296, 8431, 8437, 8385, 8436, 8425, 8435, 8438, 8389, 8425, 8424, 8434, 8436, 8425, 8426};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index: decode(14, 31, key) yields 17 chars from entries 14
		// through 30.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(DeviceSettingsFlags object, JSONObject jsonObject) {
		// A null source leaves all seven flags at their previous values.
		if (jsonObject == null) {
			return;
		}
		// Through optInt, a missing or non-numeric value becomes 0 for this flag and every flag
		// below, so an absent key cannot be told apart from an explicit zero.
		object.modeFlag = jsonObject.optInt(decode(0, 6, 4551));
		object.statusFlag = jsonObject.optInt(decode(6, 14, 4019));
		object.optionFlag = jsonObject.optInt(decode(14, 31, 5841));
		object.levelFlag = jsonObject.optInt(decode(31, 40, 7996));
		object.settingEnabled = jsonObject.optInt(decode(40, 52, 7381));
		object.accessFlag = jsonObject.optInt(decode(52, 62, 8210));
		object.featureFlag = jsonObject.optInt(decode(62, 76, 6756));
	}

	@Override
	public JSONObject toJson(DeviceSettingsFlags object, JSONObject jsonObject) {
		// The caller's object is filled in place and returned; a new one is created only when null
		// is passed.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, decode(76, 82, 9890), object.modeFlag);
		JsonUtils.put(jsonObject, decode(82, 90, 3087), object.statusFlag);
		JsonUtils.put(jsonObject, decode(90, 107, 5052), object.optionFlag);
		JsonUtils.put(jsonObject, decode(107, 116, 7860), object.levelFlag);
		JsonUtils.put(jsonObject, decode(116, 128, 4163), object.settingEnabled);
		JsonUtils.put(jsonObject, decode(128, 138, 8218), object.accessFlag);
		JsonUtils.put(jsonObject, decode(138, 152, 8326), object.featureFlag);
		return jsonObject;
	}
}
