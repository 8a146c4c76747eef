/*
 * Turns a JSON response string into ad model objects. parseAdResponse is the entry point: it reads
 * a top-level code, then passes the same raw string to parseAdInfo and parseNextAdInfo, so the
 * text is parsed three times. Every JSON key is either a slice of the shared stringTable,
 * XOR-decoded by decodeString, or a constant decoded by ConstantDecoder. Each public method
 * catches its own parse failures and reports them through Logger2.reportError with code 1001 and
 * the raw input. Depending on the method, the result is then null, an empty string, or a partly
 * filled object.
 */
package ad.tracking;

import android.text.TextUtils;

import com.youxiao.ssp.ad.bean.AdInfo;
import com.youxiao.ssp.ad.bean.AdTrackings;
import com.youxiao.ssp.ad.bean.BrushInfo;
import com.youxiao.ssp.ad.bean.ClickParam;
import com.youxiao.ssp.ad.bean.InvTrack;
import com.youxiao.ssp.ad.bean.NextAdInfo;
import com.youxiao.ssp.ad.bean.VideoExt;
import com.youxiao.ssp.ad.bean.VideoReport;
import com.youxiao.ssp.base.bean.SdkData;

import ad.fields.FieldNames;
import ad.strings.EncodedStrings;
import ad.util.ConstantDecoder;
import app.device.JsonParser;
import app.device.Logger2;
import app.ads.sdk.core.report.AdResponse;
import app.ads.sdk.core.report.AdStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class holds only static methods and the static key table. Field reads go through the
 * getString, getInt, getLong, getBoolean and getStringList helpers inherited from JsonParser.
 */
public class AdInfoParser extends JsonParser  {

	/**
	 * Returns the value stored under one top-level key. Empty or null input gives null. A missing
	 * key or a parse failure gives an empty string, so callers can tell "no input" from "no
	 * value".
	 */
	public static String extractFirstField(String jsonDataString) {
		// The key is decoded before the emptiness check, so it is decoded even when the method
		// returns null straight away.
		String bidStr = decodeString(0, 3, 518);
		if (TextUtils.isEmpty(jsonDataString)) {
			return null;
		}

		try {
			JSONObject jo = new JSONObject(jsonDataString);
			if (jo.has(bidStr)) {
				return getString(jo, bidStr);
			}
		} catch (Exception e) {
			// The report message is a decoded prefix, then the full raw JSON, then a decoded
			// separator, then the exception message. Large payloads therefore go into the report
			// whole.
			Logger2.reportError(1001,
					new Exception(ConstantDecoder.decode(EncodedStrings.FIELD_PARSE_ERROR)
							+ jsonDataString + decodeString(3, 7, 5809) + e.getMessage()));
		}

		return "";
	}

	/**
	 * 
	 * handle JSON and convert it to AdInfo object
	 * 
	 * @param jsonDataString
	 *            json raw data
	 * @return 广告信息
	 */
	public static AdInfo parseAdInfo(String jsonDataString) {
		// Nineteen keys are decoded up front. Most are used only inside the nested object read at
		// 232. The others pick out the top-level ad object and its sub-objects and arrays.
		String idStr = decodeString(7, 16, 2967);
		String pidStr = decodeString(16, 29, 5429);
		String avTrackiStr = decodeString(29, 41, 8682);
		String invTracStr = decodeString(41, 49, 9917);
		String tracStr = decodeString(49, 61, 391);
		String viewAStr = decodeString(61, 66, 9328);
		String extStr = decodeString(66, 75, 625);
		String atrStr = decodeString(75, 79, 3588);
		String trackiStr = decodeString(79, 83, 518);
		String invTrackiStr = decodeString(83, 88, 9597);
		String invTracStarStr = decodeString(88, 94, 9333);
		String viewTStr = decodeString(94, 98, 6105);
		String tracEndStr = decodeString(98, 105, 207);
		String invtracaStr = decodeString(105, 111, 9272);
		String invtracitStr = decodeString(111, 123, 542);
		String extraStr = decodeString(123, 132, 1285);
		String specialStr = decodeString(132, 136, 5338);
		String adInfoStr = decodeString(136, 139, 6439);
		String invsiStr = decodeString(139, 148, 7523);
		if (TextUtils.isEmpty(jsonDataString)) {
			return null;
		}

		try {
			JSONObject jo = new JSONObject(jsonDataString);
			// If the top-level ad key is absent, control skips to the final return null and no
			// error is reported.
			if (jo.has(adInfoStr)) {
				JSONObject sdkInfr;
				try {
					// A value under the ad key that is not a JSON object returns null silently.
					// This inner catch stops the outer catch from reporting it.
					sdkInfr = jo.getJSONObject(adInfoStr);
				} catch (Exception e) {
					return null;
				}
				AdInfo inf = new AdInfo();
				// Values are collected into locals and applied to inf only at 382 onward. Any
				// exception between here and there therefore gives null through the outer catch,
				// never a half-filled AdInfo.
				String idVal = getString(sdkInfr,
						decodeString(148, 158, 3363));
				String pidVal = getString(sdkInfr,
						decodeString(158, 166, 9552));
				String avTrackiVal = getString(sdkInfr,
						decodeString(166, 171, 6904));
				String invTracVal = getString(sdkInfr,
						decodeString(171, 184, 9180));
				String tracVal = getString(sdkInfr,
						decodeString(184, 194, 5604));
				String viewAVal = getString(sdkInfr,
						decodeString(194, 199, 5868));
				int isTracVal = getInt(sdkInfr,
						decodeString(199, 209, 7543));
				int viewTVal = getInt(sdkInfr,
						decodeString(209, 213, 7704));
				int evTrackiVal = getInt(sdkInfr,
						decodeString(213, 218, 5893));
				String stateVal = getString(sdkInfr,
						decodeString(218, 221, 1685));
				String msVal = getString(sdkInfr,
						decodeString(221, 228, 5974));
				String invTracStarVal = getString(sdkInfr,
						decodeString(228, 237, 2734));
				ArrayList<BrushInfo> binfoList = new ArrayList<>();
				// Each array element becomes one BrushInfo built from one int and one string. The
				// two calls to a are overloads chosen by argument type, not one setter called
				// twice. If the key holds something other than an array, getJSONArray throws and
				// the whole parse returns null.
				if (sdkInfr.has(specialStr)) {
					JSONArray biJa = sdkInfr
							.getJSONArray(specialStr);
					if (biJa != null && biJa.length() > 0) {
						for (int i = 0; i < biJa.length(); i++) {
							JSONObject inj = biJa.getJSONObject(i);
							if (inj != null) {
								BrushInfo binf = new BrushInfo();
								binf.a(getInt(inj,
										decodeString(237, 238, 816)));
								binf.a(getString(inj,
										decodeString(238, 239, 5115)));

								binfoList.add(binf);
							}
						}
					}
				}
				// ClickParam is always created. When its sub-object is absent no setter runs, and
				// inf still receives this default instance rather than null.
				ClickParam clickParam = new ClickParam();
				if (sdkInfr.has(extraStr)) {
					JSONObject clp = sdkInfr
							.getJSONObject(extraStr);
					if (clp != null) {
						// Five int fields and one string field are read. The method name a is used
						// for both an int and a String, so the argument type decides which setter
						// runs.
						clickParam.d(getInt(clp,
								decodeString(239, 240, 5950)));
						clickParam.h(getInt(clp,
								decodeString(240, 241, 8829)));
						clickParam.a(getInt(clp,
								decodeString(241, 250, 9795)));
						clickParam.c(getInt(clp,
								decodeString(250, 257, 4609)));
						clickParam.b(getInt(clp,
								decodeString(257, 273, 2096)));
						clickParam.a(getString(clp,
								decodeString(273, 292, 2312)));
					}
				}
				ArrayList<String> invtracaList = getStringList(sdkInfr,
						decodeString(292, 301, 5110));
				ArrayList<String> invtracitList = getStringList(sdkInfr,
						decodeString(301, 310, 7459));
				ArrayList<String> extraList;
				ArrayList<String> specialList;
				ArrayList<String> adList;
				ArrayList<String> invsiList;
				InvTrack invTracVals = new InvTrack();
				// Only the instanceof test protects this block. A value of another type under this
				// key is skipped instead of throwing, unlike the other sub-objects, whose
				// getJSONObject calls abort the parse. The && short-circuit stops get from being
				// called on a missing key, where it would throw.
				if (sdkInfr.has(invsiStr)
						&& sdkInfr.get(invsiStr) instanceof JSONObject) {
					JSONObject jinvTrac = sdkInfr
							.getJSONObject(invsiStr);
					extraList = getStringList(jinvTrac,
							decodeString(310, 318, 4621));
					specialList = getStringList(jinvTrac,
							decodeString(318, 325, 9157));
					adList = getStringList(jinvTrac,
							decodeString(325, 335, 3306));
					invsiList = getStringList(jinvTrac,
							decodeString(335, 349, 754));
					// InvTrack is always passed to inf, even when the block was skipped and none
					// of these four lists was set.
					invTracVals.d(extraList);
					invTracVals.a(specialList);
					invTracVals.c(adList);
					invTracVals.b(invsiList);
				}
				int isTracVals = getInt(sdkInfr,
						decodeString(349, 359, 2939));
				String tracEndVal = getString(sdkInfr,
						decodeString(359, 362, 4922));
				String tracStarVal = getString(sdkInfr,
						decodeString(362, 366, 1575));
				int isTacVal = getInt(sdkInfr,
						decodeString(366, 375, 4608));
				String extaVal = getString(sdkInfr,
						decodeString(375, 380, 2272));
				String extzVal = getString(sdkInfr,
						decodeString(380, 384, 9549));
				int deepVal = getInt(sdkInfr,
						decodeString(384, 392, 8882));
				int evaVal = getInt(sdkInfr,
						decodeString(392, 396, 319));
				int evzVal = getInt(sdkInfr,
						decodeString(396, 400, 6805));
				int sesVal = getInt(sdkInfr,
						decodeString(400, 407, 9815));
				String ladVal = getString(sdkInfr,
						decodeString(407, 413, 3718));
				String ldVal = getString(sdkInfr,
						decodeString(413, 423, 6840));
				String lsAVal = getString(sdkInfr,
						decodeString(423, 433, 4791));
				String extitVal = getString(sdkInfr,
						decodeString(433, 441, 2028));
				ArrayList<String> exitList = getStringList(sdkInfr,
						decodeString(441, 458, 3918));
				ArrayList<String> extraaList = getStringList(sdkInfr,
						decodeString(458, 476, 1516));
				ArrayList<String> extusList = getStringList(sdkInfr,
						decodeString(476, 491, 3228));
				ArrayList<String> extuzList = getStringList(sdkInfr,
						decodeString(491, 511, 5536));
				ArrayList<String> caurList = getStringList(sdkInfr,
						decodeString(511, 529, 7002));
				String appNaVal = getString(sdkInfr,
						decodeString(529, 540, 3974));
				String invTwoVal = getString(sdkInfr,
						decodeString(540, 548, 1544));
				String msgTrackVal = getString(sdkInfr,
						decodeString(548, 558, 1680));
				String msVals = getString(sdkInfr,
						decodeString(558, 567, 1425));
				// VideoReport is always created. Each list below is set only when its key exists
				// in the nested object, so absent keys leave the instance defaults.
				VideoReport videoReport = new VideoReport();
				int ie = getInt(sdkInfr,
						decodeString(567, 581, 2793));
				String adStr = getString(sdkInfr,
						decodeString(581, 584, 6825));
				// The nested object is read with the key strings decoded at 60–78, so those locals
				// are keys of this sub-object rather than of sdkInfr. If the key holds a
				// non-object, getJSONObject throws and the whole parse returns null.
				if (sdkInfr.has(invtracitStr)) {
					JSONObject jinvtrackiJson = sdkInfr
							.getJSONObject(invtracitStr);
					if (jinvtrackiJson.has(invtracaStr)) {
						videoReport.f(getStringList(jinvtrackiJson,
								invtracaStr));
					}

					if (jinvtrackiJson.has(tracEndStr)) {
						videoReport.e(getStringList(jinvtrackiJson,
								tracEndStr));
					}
					if (jinvtrackiJson.has(viewTStr)) {
						videoReport.g(getStringList(jinvtrackiJson,
								viewTStr));
					}
					if (jinvtrackiJson.has(invTracStarStr)) {
						videoReport.k(getStringList(jinvtrackiJson, invTracStarStr));
					}
					if (jinvtrackiJson.has(invTrackiStr)) {
						videoReport.a(getStringList(jinvtrackiJson,
								invTrackiStr));
					}
					if (jinvtrackiJson.has(trackiStr)) {
						videoReport.j(getStringList(jinvtrackiJson, trackiStr));
					}
					if (jinvtrackiJson.has(atrStr)) {
						videoReport.i(getStringList(jinvtrackiJson, atrStr));
					}
					if (jinvtrackiJson.has(viewAStr)) {
						videoReport.h(getStringList(jinvtrackiJson, viewAStr));
					}
					if (jinvtrackiJson.has(invTracStr)) {
						videoReport.l(getStringList(jinvtrackiJson, invTracStr));
					}
					if (jinvtrackiJson.has(avTrackiStr)) {
						videoReport.d(getStringList(jinvtrackiJson, avTrackiStr));
					}
					if (jinvtrackiJson.has(pidStr)) {
						videoReport.b(getStringList(jinvtrackiJson, pidStr));
					}
					if (jinvtrackiJson.has(decodeString(584, 597, 4930))) {
						videoReport.c(getStringList(jinvtrackiJson, decodeString(597,
								610, 5289)));
					}
				}
				String tiVals = getString(sdkInfr, decodeString(610, 623, 2553));
				String trackVals = getString(sdkInfr,
						decodeString(623, 634, 4008));
				String etrackingsVal = getString(sdkInfr,
						decodeString(634, 644, 8916));
				int msgViewAVal = getInt(sdkInfr,
						decodeString(644, 655, 3696));
				int invTelVal = getInt(sdkInfr,
						decodeString(655, 667, 1375));
				int invTphoneVal = getInt(sdkInfr,
						decodeString(667, 684, 6159));
				int msIntVal = getInt(sdkInfr,
						decodeString(684, 697, 3139));
				String msgTrackingVal = getString(sdkInfr,
						decodeString(697, 700, 8071));
				int invstarVal = getInt(sdkInfr,
						decodeString(700, 703, 7608));
				long adVal = getLong(sdkInfr,
						decodeString(703, 719, 8947));
				// a value of -1 falls back to 5000
				adVal = adVal == -1L ? 5000L : adVal;
				// Unlike ClickParam and VideoReport, videoExt stays null when its sub-object is
				// absent, and null is what inf receives at 434.
				VideoExt videoExt = null;
				if (sdkInfr.has(extStr)) {
					videoExt = new VideoExt();
					JSONObject jVideoExt = sdkInfr
							.getJSONObject(extStr);
					// Twelve string fields and two boolean fields are copied. The names a and b
					// each take both a String and a boolean overload, so argument type decides the
					// setter.
					videoExt.n(getString(jVideoExt,
							decodeString(719, 728, 2227)));
					videoExt.e(getString(jVideoExt,
							decodeString(728, 735, 9627)));
					videoExt.f(getString(jVideoExt,
							decodeString(735, 749, 7539)));
					videoExt.k(getString(jVideoExt,
							decodeString(749, 758, 2801)));
					videoExt.i(getString(jVideoExt,
							decodeString(758, 768, 369)));
					videoExt.j(getString(jVideoExt,
							decodeString(768, 778, 808)));
					videoExt.m(getString(jVideoExt,
							decodeString(778, 786, 2467)));
					videoExt.c(getString(jVideoExt,
							decodeString(786, 797, 8295)));
					videoExt.d(getString(jVideoExt,
							decodeString(797, 804, 1497)));
					videoExt.a(getString(jVideoExt,
							decodeString(804, 813, 4253)));
					videoExt.l(getString(jVideoExt,
							decodeString(813, 822, 5083)));
					videoExt.b(getString(jVideoExt,
							decodeString(822, 834, 298)));
					videoExt.b(getBoolean(jVideoExt,
							decodeString(834, 850, 6389)));
					videoExt.a(getBoolean(jVideoExt,
							decodeString(850, 865, 3289)));
				}
				// Each array element becomes one AdTrackings holding an int and a string list.
				// Callers always get a list, possibly empty, never null.
				ArrayList<AdTrackings> otherTrackingList = new ArrayList<>();
				if (sdkInfr.has(tracStr)) {
					JSONArray jsonArray = sdkInfr
							.getJSONArray(tracStr);
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsontrac = jsonArray
									.getJSONObject(i);
							if (jsontrac != null) {
								AdTrackings adTrac = new AdTrackings();
								int type = getInt(jsontrac,
										decodeString(865, 882, 9801));
								ArrayList<String> startSecCount = getStringList(
										jsontrac,
										decodeString(882, 894, 709));
								adTrac.a(type);
								adTrac.a(startSecCount);
								otherTrackingList.add(adTrac);
							}
						}
					}
				}
				String pidVals = getString(sdkInfr,
						decodeString(894, 899, 2479));

				ArrayList<String> isVideoList = getStringList(sdkInfr,
						decodeString(899, 905, 1577));
				SdkData sdkData = null;
				// sdkData is null unless the nested key is present. Its keys come from FieldNames
				// through ConstantDecoder, not from the local table.
				if (sdkInfr.has(idStr)) {
					sdkData = new SdkData();
					// jo is reused to hold the nested object. The top-level object it held is not
					// read again after this point.
					jo = sdkInfr.getJSONObject(idStr);
					sdkData.f(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_F_KEY)));
					sdkData.b(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_B_KEY)));
					sdkData.d(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_D_KEY)));
					sdkData.a(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_A_KEY)));
					sdkData.e(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_E_KEY)));
					sdkData.c(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_C_KEY)));
					sdkData.g(getString(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_G_KEY)));
					// getBoolean returns a boxed Boolean here, and booleanValue unboxes it for the
					// primitive setter.
					sdkData.a(getBoolean(jo,
							ConstantDecoder.decode(FieldNames.SDK_DATA_FLAG_KEY)).booleanValue());
				}

				// Many setter names appear twice with different parameter types, for example t
				// with a String at 385 and an int at 390. Java overload resolution routes each
				// value by its declared type. Changing a local's type can silently send the value
				// to a different AdInfo field.
				inf.l(idVal);
				inf.a(pidVal);
				inf.s(avTrackiVal);
				inf.t(invTracVal);
				inf.f(viewAVal);
				inf.c(tracVal);
				inf.d(isTracVal);
				inf.k(viewTVal);
				inf.t(evTrackiVal);
				inf.x(stateVal);
				inf.h(msVal);
				inf.u(invTracStarVal);
				inf.a(clickParam);
				inf.j(binfoList);
				inf.h(invtracaList);
				inf.b(invtracitList);
				inf.a(invTracVals);
				inf.w(isTracVals);
				inf.n(tracEndVal);
				inf.m(tracStarVal);
				inf.B(isTacVal);
				inf.w(extaVal);
				inf.k(extzVal);
				inf.c(deepVal);
				inf.v(evaVal);
				inf.u(evzVal);
				inf.b(sesVal);
				inf.b(ladVal);
				inf.q(ldVal);
				inf.r(lsAVal);
				inf.j(extitVal);
				inf.d(exitList);
				inf.f(extraaList);
				inf.c(extusList);
				inf.g(extuzList);
				inf.e(caurList);
				inf.d(appNaVal);
				inf.e(invTwoVal);
				inf.g(msgTrackVal);
				inf.B(msVals);
				inf.x(ie);
				inf.a(videoReport);
				inf.z(tiVals);
				inf.A(trackVals);
				inf.y(etrackingsVal);
				inf.z(msgViewAVal);
				inf.y(invTelVal);
				inf.o(invTphoneVal);
				inf.s(msIntVal);
				inf.p(msgTrackingVal);
				inf.A(invstarVal);
				inf.a(adVal);
				inf.a(videoExt);
				inf.a(otherTrackingList);
				inf.o(pidVals);
				inf.i(isVideoList);
				inf.a(sdkData);
				inf.v(adStr);

				return inf;
			}
		} catch (Exception e) {
			// Any exception after the ad object is found lands here, including runtime ones. The
			// method then returns null.
			Logger2.reportError(1001,
					new Exception(ConstantDecoder.decode(EncodedStrings.AD_INFO_PARSE_ERROR)
							+ jsonDataString + decodeString(905, 909, 8545) + e.getMessage()));
		}
		return null;
	}

	/**
	 * handle the response data and convert it to an AdResponse object
	 */
	public static AdResponse parseAdResponse(String jsonDataString) {
		
		// The key for the response's top-level code. It is a different slice, and a different
		// length, from the code key used by parseCodeAndData.
		String  errCoStr = decodeString(909, 920, 4351);
		
		// resp is created before any check, so the method never returns null. On empty input it
		// returns a response with no code and no ad data set.
		AdResponse resp = new AdResponse();
		if (TextUtils.isEmpty(jsonDataString)) {
			return resp;
		}

		try {
			JSONObject basJson = new JSONObject(jsonDataString);
			// The code is set only when its key is present. Otherwise AdResponse keeps whatever
			// default it has.
			if (basJson.has(errCoStr))
				resp.setCode(getInt(basJson,
						errCoStr));

			// parseAdInfo and parseNextAdInfo parse the raw string again and catch their own
			// errors. This outer catch therefore mostly handles the JSONObject constructor
			// failing. For example, input "abc" throws at 464, is reported, and returns resp with
			// neither code nor ad info set.
			AdInfo adInfo = parseAdInfo(jsonDataString);
			resp.setAdInfo(adInfo);
			// parseNextAdInfo always returns an object, so the next info is never null when this
			// line is reached, even if the nested key is absent.
			NextAdInfo nextAdInfo = parseNextAdInfo(jsonDataString);
			resp.setNextAdInfo(nextAdInfo);
		} catch (Exception e) {
			Logger2.reportError(1001,
					new Exception(ConstantDecoder.decode(EncodedStrings.AD_RESPONSE_PARSE_ERROR)
							+ jsonDataString + decodeString(920, 924, 986) + e.getMessage()));
		}
		return resp;
	}

	/**
	 * Reads a top-level int code and a nested object holding an id and a status type, and packs
	 * the last two into an AdStatusItem.
	 */
	public static AdStatus parseCodeAndData(String jsonDataString) {

		

		// Never returns null. On empty input or a parse failure before the code is read, no code
		// or item is set.
		AdStatus adStatus = new AdStatus();

		if (!TextUtils.isEmpty(jsonDataString)) {
			try {
				JSONObject basJson = new JSONObject(jsonDataString);
				int code = getInt(basJson,
						decodeString(924, 927, 4734));
				// The code is stored before the data object is looked up, which is why it survives
				// a missing data object.
				adStatus.setCode(code);
				// The data object is required: if it is missing, getJSONObject throws here. The
				// code read above is kept; only the item stays unset.
				JSONObject jdata = basJson
						.getJSONObject(decodeString(927, 931, 1917));
				String id = getString(jdata,
						decodeString(931, 938, 2155));
				String statusType = getString(jdata,
						decodeString(938, 945, 2917));
				// A fresh item is attached only after both strings are read. A failure while
				// reading them leaves the item unset.
				AdStatus.AdStatusItem item = new AdStatus.AdStatusItem();
				item.setId(id);
				item.setStatusType(statusType);
				adStatus.setItem(item);

			} catch (Exception e) {
				// This reuses the same report code, 1001, as the other parsers. Only the decoded
				// prefix tells the failure sources apart.
				Logger2.reportError(1001,
						new Exception(ConstantDecoder.decode(EncodedStrings.AD_STATUS_PARSE_ERROR)
								+ jsonDataString + decodeString(945, 949, 8202) + e.getMessage()));
			}
		}
		return adStatus;
	}

	/**
	 * 拿到拿到next信息
	 */
	public static NextAdInfo parseNextAdInfo(String jsonDataString) {

		// The key of the nested object holding the next-request information.
		String inclStr = decodeString(949, 957, 5914);

		// nextAdInfo is never null. Empty input, an absent key or a parse failure all return it
		// with no setter called.
		NextAdInfo nextAdInfo = new NextAdInfo();

		if (!TextUtils.isEmpty(jsonDataString)) {
			try {

				JSONObject resultJson = new JSONObject(jsonDataString);

				if (resultJson.has(inclStr)) {

					JSONObject nextJson = resultJson.getJSONObject(inclStr);

					// These five keys come from EncodedStrings through ConstantDecoder, not from
					// stringTable. Moving them requires no table changes.
					nextAdInfo.setSubCode(getInt(nextJson,
							ConstantDecoder.decode(EncodedStrings.NEXT_SUB_CODE_KEY)));
					nextAdInfo.setSubMsg(getString(nextJson,
							ConstantDecoder.decode(EncodedStrings.NEXT_SUB_MSG_KEY)));
					nextAdInfo.setTime(getInt(nextJson,
							ConstantDecoder.decode(EncodedStrings.NEXT_TIME_KEY)));
					nextAdInfo.setRequest(getInt(nextJson,
							ConstantDecoder.decode(EncodedStrings.NEXT_REQUEST_KEY)));
					nextAdInfo.setTotal(getInt(nextJson,
							ConstantDecoder.decode(EncodedStrings.NEXT_TOTAL_KEY)));
				}
			} catch (Exception e) {
				// If the nested value is not an object, getJSONObject throws and ends up here. Any
				// setters already called before the throw keep their values.
				Logger2.reportError(1001,
						new Exception(ConstantDecoder.decode(EncodedStrings.NEXT_AD_INFO_PARSE_ERROR)
								+ jsonDataString + decodeString(957, 961, 9908)
								+ e.getMessage()));
			}
		}
		return nextAdInfo;
	}

	// XOR-decodes the slice [start, end) of stringTable with the given key
	private static String decodeString(int start, int end, int key) {
		// The result has exactly end minus start characters. For example, decodeString(7, 16,
		// 2967) reads entries 7 to 15 and returns nine characters. An end past the table's length
		// throws ArrayIndexOutOfBoundsException, and end less than start throws
		// NegativeArraySizeException.
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; i++) {
			// XOR between a short and an int yields an int. The char cast keeps its low 16 bits,
			// giving one UTF-16 unit per table entry. Every entry in the slice is XORed with the
			// same key.
			chars[i] = (char) (stringTable[start + i] ^ key);
		}
		return new String(chars);
	}

    /**
     * The slices used above run back to back from index 0, each call's end being the next call's
     * start, from 0–3 through 957–961. Inserting or removing entries shifts every later slice, so
     * adding a key means appending values and using new bounds.
     */
    private static short[] stringTable = {619, 629, 609, 5789, 5777, 5777, 5777, 3044, 3059, 3068, 3030, 3059, 3027, 3062, 3043,
            3062, 5465, 5460, 5467, 5457, 5468, 5467, 5458, 5482, 5462, 5465, 5468, 5462, 5470, 8582, 8587, 8580, 8590,
            8579, 8580, 8589, 8629, 8601, 8578, 8581, 8605, 9950, 9938, 9939, 9929, 9940, 9939, 9928, 9944, 486, 483,
            472, 499, 501, 486, 484, 492, 494, 489, 480, 500, 9216, 9233, 9221, 9219, 9237, 519, 536, 533, 532, 542,
            558, 532, 521, 517, 3700, 3688, 3685, 3709, 629, 621, 623, 630, 9502, 9489, 9490, 9486, 9496, 9216, 9243,
            9240, 9216, 9217, 9232, 6068, 6060, 6061, 6076, 163, 160, 174, 171, 170, 189, 189, 9300, 9303, 9305, 9308,
            9303, 9299, 616, 631, 634, 635, 625, 577, 620, 635, 622, 625, 620, 618, 1382, 1385, 1388, 1382, 1390, 1397,
            1380, 1399, 1380, 5294, 5297, 5302, 5289, 6474, 6484, 6464, 7434, 7437, 7445, 7484, 7447, 7441, 7426, 7424,
            7432, 3398, 3409, 3409, 3404, 3409, 3452, 3392, 3404, 3399, 3398, 9513, 9512, 9510, 9529, 9525, 9511, 9529,
            9524, 6792, 6794, 6823, 6801, 6812, 9132, 9134, 9091, 9141, 9144, 9091, 9130, 9141, 9135, 9141, 9128, 9145,
            9144, 5509, 5504, 5522, 5524, 5512, 5509, 5511, 5505, 5517, 5504, 5773, 5788, 5788, 5765, 5768, 7442, 7451,
            7444, 7464, 7428, 7427, 7446, 7427, 7426, 7428, 7805, 7798, 7803, 7795, 5996, 6006, 5978, 6000, 5988, 1760,
            1767, 1785, 5941, 5946, 5949, 5897, 5923, 5924, 5946, 2780, 2763, 2783, 2801, 2778, 2780, 2767, 2765, 2757,
            852, 5001, 5958, 8708, 9767, 9766, 9775, 9762, 9786, 9751, 9770, 9774, 9766, 4723, 4708, 4674, 4717, 4712,
            4706, 4714, 2143, 2112, 2163, 2140, 2137, 2131, 2139, 2164, 2133, 2140, 2129, 2121, 2148, 2137, 2141, 2133,
            2407, 2424, 2379, 2404, 2401, 2411, 2403, 2395, 2413, 2406, 2427, 2407, 2426, 2398, 2409, 2404, 2429, 2413,
            2427, 5011, 5006, 4998, 5033, 4994, 4996, 5015, 5013, 5021, 7488, 7503, 7496, 7548, 7511, 7505, 7490, 7488,
            7496, 4734, 4729, 4716, 4735, 4729, 4728, 4735, 4705, 9121, 9130, 9131, 9120, 9136, 9143, 9129, 3203, 3204,
            3225, 3230, 3211, 3206, 3206, 3231, 3224, 3206, 667, 668, 641, 646, 659, 670, 670, 662, 669, 668, 663, 647,
            640, 670, 2830, 2824, 2846, 2825, 2842, 2840, 2831, 2834, 2836, 2837, 4947, 4951, 4957, 1614, 1604, 1608,
            1609, 4729, 4728, 4705, 4708, 4726, 4724, 4729, 4720, 4709, 2196, 2185, 2196, 2188, 2181, 9513, 9512, 9534,
            9518, 8913, 8896, 8902, 8941, 8902, 8907, 8898, 8919, 335, 336, 332, 328, 6885, 6906, 6886, 6909, 9782,
            9767, 9790, 9763, 9774, 9767, 9778, 3815, 3813, 3823, 3801, 3823, 3810, 6869, 6871, 6874, 6887, 6873, 6876,
            6868, 6871, 6879, 6871, 4826, 4824, 4821, 4840, 4822, 4819, 4803, 4818, 4815, 4803, 1928, 1929, 1929, 1948,
            1952, 1925, 1922, 1927, 3882, 3883, 3883, 3902, 3842, 3879, 3872, 3877, 3848, 3873, 3874, 3874, 3873, 3897,
            3867, 3900, 3874, 1416, 1417, 1417, 1436, 1440, 1413, 1410, 1415, 1471, 1433, 1423, 1423, 1417, 1439, 1439,
            1465, 1438, 1408, 3320, 3321, 3321, 3308, 3280, 3317, 3314, 3319, 3290, 3325, 3317, 3312, 3273, 3310, 3312,
            5572, 5573, 5573, 5584, 5612, 5577, 5582, 5579, 5621, 5582, 5577, 5582, 5587, 5588, 5569, 5580, 5580, 5621,
            5586, 5580, 6974, 6975, 6975, 6954, 6934, 6963, 6964, 6961, 6931, 6964, 6953, 6958, 6971, 6966, 6966, 6927,
            6952, 6966, 4071, 4086, 4086, 4057, 4086, 4071, 4069, 4077, 4071, 4065, 4067, 1641, 1656, 1656, 1623, 1659,
            1633, 1650, 1645, 1778, 1762, 1777, 1790, 1780, 1743, 1790, 1777, 1789, 1781, 1511, 1528, 1525, 1524, 1534,
            1486, 1508, 1507, 1533, 2719, 2688, 2701, 2700, 2694, 2742, 2701, 2716, 2715, 2696, 2717, 2688, 2694, 2695,
            6875, 6848, 6874, 4910, 4899, 4908, 4902, 4907, 4908, 4901, 4893, 4897, 4910, 4909, 4913, 4903, 5317, 5320,
            5319, 5325, 5312, 5319, 5326, 5366, 5322, 5317, 5318, 5338, 5324, 2447, 2448, 2461, 2460, 2454, 2470, 2448,
            2458, 2454, 2455, 2444, 2443, 2453, 4062, 4033, 4044, 4045, 4039, 4087, 4060, 4033, 4060, 4036, 4045, 8866,
            8893, 8880, 8881, 8891, 8843, 8880, 8881, 8871, 8887, 3590, 3609, 3604, 3605, 3615, 3631, 3591, 3609, 3604,
            3588, 3608, 1321, 1334, 1339, 1338, 1328, 1280, 1335, 1338, 1334, 1336, 1335, 1323, 6247, 6240, 6269, 6246,
            6261, 6240, 6241, 6267, 6254, 6243, 6224, 6268, 6252, 6269, 6250, 6250, 6241, 3114, 3120, 3100, 3104, 3119,
            3114, 3104, 3112, 3100, 3106, 3105, 3119, 3110, 8170, 8174, 8163, 7631, 7641, 7617, 8853, 8863, 8860, 8850,
            8839, 8876, 8832, 8859, 8860, 8836, 8876, 8855, 8854, 8863, 8850, 8842, 2243, 2241, 2262, 2266, 2270, 2260,
            2246, 2241, 2271, 9726, 9717, 9727, 9715, 9711, 9718, 9719, 7446, 7453, 7447, 7451, 7431, 7454, 7455, 7440,
            7451, 7442, 7425, 7424, 7446, 7431, 2708, 2719, 2709, 2712, 2716, 2710, 2692, 2691, 2717, 276, 287, 277,
            281, 261, 284, 285, 260, 259, 285, 845, 838, 844, 833, 843, 839, 838, 861, 858, 836, 2502, 2509, 2503, 2519,
            2506, 2519, 2511, 2502, 8194, 8201, 8195, 8196, 8200, 8202, 8202, 8194, 8201, 8211, 8212, 1468, 1463, 1469,
            1469, 1468, 1450, 1466, 4344, 4339, 4345, 4351, 4328, 4329, 4329, 4338, 4339, 5054, 5045, 5055, 5033, 5050,
            5039, 5042, 5045, 5052, 335, 324, 334, 328, 351, 350, 350, 325, 324, 351, 344, 326, 6300, 6278, 6314, 6289,
            6298, 6274, 6299, 6297, 6298, 6292, 6289, 6314, 6273, 6284, 6277, 6288, 3248, 3242, 3206, 3256, 3244, 3245,
            3254, 3206, 3253, 3256, 3255, 3261, 3248, 3255, 3262, 9789, 9787, 9768, 9770, 9762, 9760, 9767, 9774, 9740,
            9791, 9772, 9767, 9789, 9757, 9776, 9785, 9772, 689, 695, 676, 678, 686, 684, 683, 674, 656, 695, 681, 694,
            2501, 2524, 2522, 2525, 2499, 1600, 1604, 1608, 1614, 1612, 1626, 8525, 8513, 8513, 8513, 4236, 4235, 4254,
            4235, 4234, 4236, 4256, 4252, 4240, 4251, 4250, 1014, 1018, 1018, 1018, 4620, 4635, 4618, 1817, 1820, 1801,
            1820, 2063, 2072, 2079, 2055, 2050, 2053, 2048, 2822, 2825, 2828, 2822, 2830, 2828, 2817, 8230, 8234, 8234,
            8234, 5993, 6014, 6001, 5957, 6014, 6011, 5998, 6011, 9880, 9876, 9876, 9876};
}
