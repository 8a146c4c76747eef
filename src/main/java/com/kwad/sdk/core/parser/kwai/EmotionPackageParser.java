/*
 * Converts an EmotionPackage to and from a JSONObject. parseJson fills five string fields and one
 * int, five lists of CDNUrl, a nested EmotionAuthor and a list of EmotionInfo. It hands each
 * nested JSON object to that element's own parseJson. toJson writes the same thirteen fields back
 * through JsonUtils.put. Keys are decoded from the encodedChars table, with parseJson reading
 * entries 0 to 151 and toJson reading entries 152 to 303.
 */
package com.kwad.sdk.core.parser.kwai;

import com.kwad.sdk.core.JsonParser;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionAuthor;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionPackageParser implements JsonParser<EmotionPackage> {
	/**
	 * Every key is addressed by fixed start and end positions, so editing any run of entries
	 * shifts all later keys in both methods.
	 */
	private static short[] encodedChars = {97, 108, 8292, 8299, 8295, 8303, 5474, 5477, 5503, 5497, 5476, 5487, 5502, 5480, 5503, 5474, 5476, 5477, 186, 187, 173, 189, 172, 183, 174, 170, 183, 177, 176, 2720, 2733, 2724, 2737, 5596, 5595, 5590, 5571, 5578, 764, 749, 751, 743, 749, 747, 745, 709, 737, 749, 747, 745, 735, 737, 749, 736, 736, 729, 766, 736, 2373, 2388, 2390, 2398, 2388, 2386, 2384, 2428, 2392, 2388, 2386, 2384, 2424, 2396, 2385, 2385, 2393, 2384, 2400, 2375, 2393, 7144, 7161, 7163, 7155, 7161, 7167, 7165, 7130, 7161, 7158, 7158, 7165, 7146, 7117, 7146, 7156, 9118, 9103, 9101, 9093, 9103, 9097, 9099, 9127, 9091, 9103, 9097, 9099, 9132, 9095, 9097, 9147, 9116, 9090, 2787, 2802, 2800, 2808, 2802, 2804, 2806, 2775, 2812, 2788, 2813, 2815, 2812, 2802, 2807, 2758, 2785, 2815, 3102, 3094, 3092, 3087, 3090, 3092, 3093, 3130, 3086, 3087, 3091, 3092, 3081, 9486, 9478, 9476, 9503, 9474, 9476, 9477, 9496, 9328, 9341, 6251, 6244, 6248, 6240, 1562, 1565, 1543, 1537, 1564, 1559, 1542, 1552, 1543, 1562, 1564, 1565, 6414, 6415, 6425, 6409, 6424, 6403, 6426, 6430, 6403, 6405, 6404, 2658, 2671, 2662, 2675, 2781, 2778, 2775, 2754, 2763, 6354, 6339, 6337, 6345, 6339, 6341, 6343, 6379, 6351, 6339, 6341, 6343, 6385, 6351, 6339, 6350, 6350, 6391, 6352, 6350, 5023, 5006, 5004, 4996, 5006, 5000, 5002, 5030, 4994, 5006, 5000, 5002, 5026, 4998, 5003, 5003, 4995, 5002, 5050, 5021, 4995, 7400, 7417, 7419, 7411, 7417, 7423, 7421, 7386, 7417, 7414, 7414, 7421, 7402, 7373, 7402, 7412, 334, 351, 349, 341, 351, 345, 347, 375, 339, 351, 345, 347, 380, 343, 345, 363, 332, 338, 5360, 5345, 5347, 5355, 5345, 5351, 5349, 5316, 5359, 5367, 5358, 5356, 5359, 5345, 5348, 5333, 5362, 5356, 6285, 6277, 6279, 6300, 6273, 6279, 6278, 6313, 6301, 6300, 6272, 6279, 6298, 6736, 6744, 6746, 6721, 6748, 6746, 6747, 6726};

	// XOR-decodes the slice [offset, length) of encodedChars with the given key
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index: decode(38, 58, key) yields 20 chars from entries 38
		// through 57.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			// The XOR result is cast to char, keeping its low 16 bits.
			chars[i] = (char) (encodedChars[offset + i] ^ key);
		}
		return new String(chars);
	}
	@Override
	public void parseJson(EmotionPackage object, JSONObject jsonObject) {
		// A null source returns before any list is replaced, so the object keeps all of its
		// earlier contents.
		if (jsonObject == null) {
			return;
		}
		object.id = jsonObject.optString(decode(0, 2, 8));
		// optString does not give an empty string for a JSON null value, so the explicit check
		// stores one. The same pattern guards each string field below.
		if (jsonObject.opt(decode(0, 2, 8)) == JSONObject.NULL) {
			object.id = "";
		}
		object.name = jsonObject.optString(decode(2, 6, 8202));
		if (jsonObject.opt(decode(2, 6, 8202)) == JSONObject.NULL) {
			object.name = "";
		}
		object.introduction = jsonObject.optString(decode(6, 18, 5387));
		if (jsonObject.opt(decode(6, 18, 5387)) == JSONObject.NULL) {
			object.introduction = "";
		}
		object.description = jsonObject.optString(decode(18, 29, 222));
		if (jsonObject.opt(decode(18, 29, 222)) == JSONObject.NULL) {
			object.description = "";
		}
		// type comes from optInt with no fallback, so a missing or non-numeric value becomes 0.
		object.type = jsonObject.optInt(decode(29, 33, 2772));
		object.style = jsonObject.optString(decode(33, 38, 5551));
		if (jsonObject.opt(decode(33, 38, 5551)) == JSONObject.NULL) {
			object.style = "";
		}
		// Each list is replaced with a new ArrayList before reading, so earlier contents are
		// dropped. A missing or non-array value leaves an empty list, not null.
		object.packageImageSmallUrl = new ArrayList<CDNUrl>();
		JSONArray packageImageSmallUrlArray = jsonObject.optJSONArray(decode(38, 58, 652));
		if (packageImageSmallUrlArray != null) {
			// Elements keep their array order. optJSONObject gives null for an element that is not
			// an object, and that null is passed on to CDNUrl.parseJson.
			for (int i = 0; i < packageImageSmallUrlArray.length(); i++) {
				// A new CDNUrl is built for each element, so no two list entries share an
				// instance.
				CDNUrl cdnUrl = new CDNUrl();
				cdnUrl.parseJson(packageImageSmallUrlArray.optJSONObject(i));
				object.packageImageSmallUrl.add(cdnUrl);
			}
		}
		object.packageImageMiddleUrl = new ArrayList<CDNUrl>();
		JSONArray packageImageMiddleUrlArray = jsonObject.optJSONArray(decode(58, 79, 2357));
		if (packageImageMiddleUrlArray != null) {
			for (int i = 0; i < packageImageMiddleUrlArray.length(); i++) {
				CDNUrl cdnUrl = new CDNUrl();
				cdnUrl.parseJson(packageImageMiddleUrlArray.optJSONObject(i));
				object.packageImageMiddleUrl.add(cdnUrl);
			}
		}
		object.packageBannerUrl = new ArrayList<CDNUrl>();
		JSONArray packageBannerUrlArray = jsonObject.optJSONArray(decode(79, 95, 7064));
		if (packageBannerUrlArray != null) {
			for (int i = 0; i < packageBannerUrlArray.length(); i++) {
				CDNUrl cdnUrl = new CDNUrl();
				cdnUrl.parseJson(packageBannerUrlArray.optJSONObject(i));
				object.packageBannerUrl.add(cdnUrl);
			}
		}
		object.packageImageBigUrl = new ArrayList<CDNUrl>();
		JSONArray packageImageBigUrlArray = jsonObject.optJSONArray(decode(95, 113, 9198));
		if (packageImageBigUrlArray != null) {
			for (int i = 0; i < packageImageBigUrlArray.length(); i++) {
				CDNUrl cdnUrl = new CDNUrl();
				cdnUrl.parseJson(packageImageBigUrlArray.optJSONObject(i));
				object.packageImageBigUrl.add(cdnUrl);
			}
		}
		object.packageDownloadUrl = new ArrayList<CDNUrl>();
		JSONArray packageDownloadUrlArray = jsonObject.optJSONArray(decode(113, 131, 2707));
		if (packageDownloadUrlArray != null) {
			for (int i = 0; i < packageDownloadUrlArray.length(); i++) {
				CDNUrl cdnUrl = new CDNUrl();
				cdnUrl.parseJson(packageDownloadUrlArray.optJSONObject(i));
				object.packageDownloadUrl.add(cdnUrl);
			}
		}
		// The author is replaced with a new instance even when the key is missing; optJSONObject
		// then passes null into EmotionAuthor.parseJson.
		object.emotionAuthor = new EmotionAuthor();
		object.emotionAuthor.parseJson(jsonObject.optJSONObject(decode(131, 144, 3195)));
		object.emotions = new ArrayList<EmotionInfo>();
		// The emotions list follows the same rules as the CDNUrl lists: it is always reset, it is
		// empty when the array is absent, and entries are filled in array order.
		JSONArray emotionsArray = jsonObject.optJSONArray(decode(144, 152, 9579));
		if (emotionsArray != null) {
			for (int i = 0; i < emotionsArray.length(); i++) {
				EmotionInfo emotionInfo = new EmotionInfo();
				emotionInfo.parseJson(emotionsArray.optJSONObject(i));
				object.emotions.add(emotionInfo);
			}
		}
	}

	@Override
	public JSONObject toJson(EmotionPackage object, JSONObject jsonObject) {
		// toJson fills the caller's object in place and returns it, or creates a new one when null
		// is passed.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		JsonUtils.put(jsonObject, decode(152, 154, 9241), object.id);
		JsonUtils.put(jsonObject, decode(154, 158, 6149), object.name);
		JsonUtils.put(jsonObject, decode(158, 170, 1651), object.introduction);
		JsonUtils.put(jsonObject, decode(170, 181, 6506), object.description);
		JsonUtils.put(jsonObject, decode(181, 185, 2582), object.type);
		JsonUtils.put(jsonObject, decode(185, 190, 2734), object.style);
		// The lists and the author are handed to JsonUtils.put as they are, so their JSON form is
		// decided inside that helper.
		JsonUtils.put(jsonObject, decode(190, 210, 6306), object.packageImageSmallUrl);
		JsonUtils.put(jsonObject, decode(210, 231, 5103), object.packageImageMiddleUrl);
		JsonUtils.put(jsonObject, decode(231, 247, 7320), object.packageBannerUrl);
		JsonUtils.put(jsonObject, decode(247, 265, 318), object.packageImageBigUrl);
		JsonUtils.put(jsonObject, decode(265, 283, 5248), object.packageDownloadUrl);
		JsonUtils.put(jsonObject, decode(283, 296, 6376), object.emotionAuthor);
		JsonUtils.put(jsonObject, decode(296, 304, 6709), object.emotions);
		return jsonObject;
	}
}
