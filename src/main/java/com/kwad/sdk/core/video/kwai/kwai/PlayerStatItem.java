/*
 * Holds one player report record, adding video URL, player tag and session data to the base
 * ReportItem. The constructor stamps a random uuid, the current time, and the current session id
 * and session start time from ReportHelper. toJson writes these six fields over the base JSON and
 * parseJson reads them back, each under its own key decoded from the table. toString renders the
 * same fields as text.
 */
package com.kwad.sdk.core.video.kwai.kwai;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.report.ReportItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.UUID;

import org.json.JSONObject;

public class PlayerStatItem extends ReportItem implements ErrorInfo {

    private static short[] encodedChars = {-1410, -1418, -1417, -1414, -1422, -1469, -1409, -1422, -1430, -1418, -1439,
            -1442, -1440, -1420, -3939, -3947, -3948, -3943, -3951, -3936, -3940, -3951, -3959, -3947, -3966, -3919,
            -3949, -3964, -3943, -3937, -3938, -5687, -5665, -5687, -5687, -5677, -5675, -5676, -5645, -5666, -4352,
            -4350, -4331, -4344, -4338, -4337, -4312, -4347, -1816, -1803, -1807, -1799, -1809, -1816, -1795, -1807,
            -1812, -7529, -7551, -7531, -26439, -26437, -26452, -26447, -26441, -26442, -26479, -26436, -23747, -23776,
            -23772, -23764, -23750, -23747, -23768, -23772, -23751, -21443, -21461, -21443, -21443, -21465, -21471,
            -21472, -21497, -21462, -19958, -19940, -19960, -23553, -23561, -23562, -23557, -23565, -23614, -23554,
            -23565, -23573, -23561, -23584, -23597, -23567, -23578, -23557, -23555, -23556, -19544, -19552, -19551,
            -19540, -19548, -19563, -19543, -19548, -19524, -19552, -19529, -19576, -19530, -19550, 18135, 18175, 18174,
            18163, 18171, 18122, 18166, 18171, 18147, 18175, 18152, 18120, 18175, 18154, 18165, 18152, 18158, 18139,
            18169, 18158, 18163, 18165, 18164, 18145, 18171, 18169, 18158, 18163, 18165, 18164, 18131, 18174, 18087,
            18109, 23434, 23430, 23506, 23503, 23499, 23491, 23509, 23506, 23495, 23499, 23510, 23451, 29063, 29067,
            29144, 29134, 29144, 29144, 29122, 29124, 29125, 29154, 29135, 29078, 29068, 29699, 29711, 29788, 29770,
            29790, 29714, 30438, 30442, 30375, 30383, 30382, 30371, 30379, 30362, 30374, 30379, 30387, 30383, 30392,
            30347, 30377, 30398, 30371, 30373, 30372, 30455, 30445, 20256, 20268, 20321, 20329, 20328, 20325, 20333,
            20316, 20320, 20333, 20341, 20329, 20350, 20289, 20351, 20331, 20273, 20267};

    public String playerTag;
    public String sessionId;
    /**
     * Session start time from ReportHelper at construction, not the time of the playback event.
     */
    public long startTime;
    public String videoUrl;
    /**
     * Wall-clock milliseconds at construction.
     */
    public long createTime;

    // Rebuilds a string by XOR-ing the chars in [start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public PlayerStatItem(String videoUrl, String playerTag) {
        // uuid is inherited from ReportItem; every new item gets a fresh random value.
        uuid = UUID.randomUUID().toString();
        createTime = System.currentTimeMillis();
        sessionId = ReportHelper.getSessionId();
        startTime = ReportHelper.getSessionStartTime();
        this.videoUrl = videoUrl;
        this.playerTag = playerTag;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // Base fields are parsed first; a null object then leaves this class's fields at their
        // constructor values.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // The two long fields use optLong without a has check, so a missing key sets them to
            // 0. String fields change only when their key is present. For example, JSON holding
            // only a uuid key keeps the constructor's sessionId but leaves createTime and
            // startTime at 0.
            createTime = json.optLong(decode(48, 57, -1892));
            if (json.has(decode(40, 48, -4255))) {
                uuid = json.optString(decode(40, 48, -4255));
            }
            if (json.has(decode(31, 40, -5702))) {
                sessionId = json.optString(decode(31, 40, -5702));
            }
            startTime = json.optLong(decode(57, 60, -7452));
            if (json.has(decode(14, 31, -3856))) {
                videoUrl = json.optString(decode(14, 31, -3856));
            }
            if (json.has(decode(0, 14, -1517))) {
                playerTag = json.optString(decode(0, 14, -1517));
            }
        } catch (Exception e) {
            // Fields assigned before the exception keep their new values; the rest keep their old
            // ones.
            Logger2.logThrowable(e);
        }
    }

    @Override
    public JSONObject toJson() {
        // Base fields are written first, then these six are added to the same object.
        JSONObject json = super.toJson();
        JsonUtils.putValue(json, decode(60, 68, -26408), uuid);
        JsonUtils.putValue(json, decode(68, 77, -23735), createTime);
        JsonUtils.putValue(json, decode(77, 86, -21426), sessionId);
        JsonUtils.putValue(json, decode(86, 89, -19847), startTime);
        JsonUtils.putValue(json, decode(89, 106, -23662), videoUrl);
        JsonUtils.putValue(json, decode(106, 120, -19515), playerTag);
        return json;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, numbers are not, and a closing brace ends
        // the text.
        return decode(120, 154, 18074) + uuid + '\'' +
                decode(154, 166, 23462) + createTime +
                decode(166, 179, 29099) + sessionId + '\'' +
                decode(179, 185, 29743) + startTime +
                decode(185, 206, 30410) + videoUrl + '\'' +
                decode(206, 224, 20236) + playerTag + '\'' +
                '}';
    }
}
