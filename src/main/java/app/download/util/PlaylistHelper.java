/*
 * Fetches playlist text over HTTP and parses it into a DownloadError made of PlaylistGroup
 * entries, each holding PlaylistTrack segments. It can also write such a structure back out as a
 * playlist file, and can work from a JSON list file in a download folder: group segments are
 * transformed with CipherUtils and then concatenated into one output file, after which the rest of
 * the folder is deleted. fetchPlaylist picks a sub-playlist reference and hands its URL to
 * parsePlaylist, which calls parseGroup for each group line; parseGroup also downloads the group's
 * key. Most string literals are rebuilt at run time by decode from slices of ENCODED, so the table
 * and every index range passed to decode must stay in step. The static fields requestHeaders,
 * retryCount, TIME_OUT and MAX_RETRY are shared by all callers in the process.
 */
package app.download.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.DownloadConfig;

import app.download.model.DownloadError;
import app.download.model.PlaylistGroup;
import app.download.model.PlaylistTrack;

import org.apache.commons.io.IOUtils;

/**
 * 플레이리스트 처리를 담당하는 헬퍼 클래스
 *
 * 주요 기능:
 * - 플레이리스트 파일 파싱 및 분석
 * - 네트워크를 통한 플레이리스트 다운로드
 * - 세그먼트 파일 변환 및 병합 처리
 * - 암호화된 세그먼트 파일의 변환
 * - 파일 시스템 관련 유틸리티 메서드들
 */
public class PlaylistHelper {

    /**
     * 최대 재시도 횟수
     */
    public static int MAX_RETRY = 30;
    /**
     * 연결 및 읽기 타임아웃(밀리초)
     */
    public static long TIME_OUT = 3000; // ms

    /**
     * 인코딩된 문자열 데이터
     */
    private static short[] ENCODED = {6589, 6619, 6598, 6602, 6611, 6573, 6603, 6548, 9349, 9443, 9470, 9458, 9355, 9470,
            9355, 9456, 9443, 9460, 9461, 9455, 9449, 9448, 9372, 9365, 9388, 4905, 4943, 4946, 4958, 4903, 4946, 4903,
            4935, 4943, 4942, 4931, 4939, 4903, 4953, 4943, 4955, 4959, 4943, 4932, 4937, 4943, 4912, 4922, 4864, 8113,
            8151, 8138, 8134, 8127, 8138, 8127, 8134, 8147, 8128, 8149, 8151, 8134, 8150, 8135, 8128, 8147, 8134, 8155,
            8157, 8156, 8104, 8099, 8097, 8088, 9000, 8960, 3433, 3347, 3340, 3448, 8015, 7977, 7988, 7992, 8001, 7988,
            8001, 7975, 7977, 7989, 8022, 7969, 7977, 7992, 7972, 7971, 7976, 8017, 7969, 7977, 7992, 7972, 7971, 7976,
            8000, 7993, 7998, 7973, 8017, 8014, 9590, 9488, 9485, 9473, 9592, 9485, 9592, 9502, 9488, 9484, 9583, 9496,
            9488, 9473, 9501, 9498, 9489, 9576, 9492, 9488, 9478, 9592, 9572, 9575, 9581, 9593, 9472, 9479, 9500, 9576,
            9591, 3635, 3669, 3656, 3652, 3673, 3678, 3670, 3626, 6809, 6847, 9341, 9243, 9222, 9226, 9331, 9222, 9331,
            9243, 9232, 9242, 9234, 9239, 9229, 9226, 5905, 5914, 5893, 5970, 5908, 6003, 6006, 7428, 7439, 7441, 7495,
            7425, 7532, 7523, 7205, 7214, 7217, 7270, 7200, 7245, 7234, 872, 867, 893, 811, 877, 774, 783, 1707, 1696,
            1727, 1768, 1710, 1733, 1740, 6545, 6608, 6548, 6646, 1369, 4696, 4635, 4677, 4611, 4686, 9824, 9848, 9817,
            9796, 9793, 9822, 378, 3841, 3906, 3868, 3930, 3863, -28678, -28391, 32618, 32125, 32726, 6336, 30834,
            25136, 18498, 18482, 8008, 17529, 17417, 4979, 2242, 2288, 2300, 2300, 2300, 2300, 2300, 2300, 2300, 2300,
            2300, 2300, 131, 229, 248, 244, 141, 248, 141, 235, 229, 249, 6326, 6352, 6349, 6337, 6364, 6363, 6355,
            5055, 5037, 5035, 5039, 5050, 5036, 5033, 19682, 27810, 7903, 7767, 7754, 7750, 7743, 7754, 7743, 7767,
            7772, 7766, 7774, 7771, 7745, 7750, 6687, 6679, 6662, 6682, 6685, 6678, 8368, 8361, 8373, 8372, 7114, 7113,
            7109, 7111, 7114, 2077, 2052, 2072, 2073, 2137, 2051, 2063, 2051, 401, 459, 460, 4660, 4667, 4670, 4663,
            4732, 4663, 4650, 4667, 4641, 4646, 4641, 4730, 4731, 4712, 5389, 5397, 5428, 5417, 5420, 5427, -21716,
            29415, 22099, 17831, 17337, 8428, 1347, 1351, 1361, -29751, 26042, 518, -32195, 26588, 528, 16821, 16527,
            -7763, 5949, 7478, 7486, 7471, 7475, 7476, 7487, 6776, 3077, 3074, 3097, 1340, 1315, 7280, 17775, 16626,
            21780, 9211, 9205, 9193, 9130, 5784, 5760, 5793, 5820, 5817, 5798, 1649, 1630, 1542, 3044, 3040, 3062, 2952,
            2964, 2967, 2973, 8520, 8494, 8499, 8511, 8486, 8536, 8510, 3109, 3129, 3129, 3133, 600, 580, 580, 576, 579,
            1426, 1470, 1471, 1445, 1460, 1471, 1445, 19435, 1496, 681, 689, 656, 653, 648, 663, 2310, 2305, 2335,
            18249, 2426, 7768, 7786, 5565, 5595, 5574, 5578, 5555, 5574, 5555, 5589, 5595, 5575, 3504, 3542, 3531, 3527,
            3546, 3549, 3541, 4670, 4733, 4643, 4709, 4648, 1344, 30545, 17322, 25547, 4112, 4126, 4098, -31611, 29662,
            -4230, 997, 998, 1002, 1000, 997, 935, 996, 954, 1020, 945, 729, 643, 644, 4388, 4412, 4381, 4352, 4357,
            4378, 7734, 7734, 7734, 7734, 7734, 7734, 7734, 7734, 6487, 9608, 9616, 9649, 9644, 9641, 9654, 24492,
            -30960, 22385, -28583, 26370, -27286, -28814, -1114, 1198, 4424, 5122, 5147, 5127, 5126, 5190, 5148, 5136,
            5148, 5703, 5661, 5658, 8208, 8223, 8218, 8211, 8280, 8211, 8206, 8223, 8197, 8194, 8197, 8286, 8287, 8268,
            6243, 6267, 6234, 6215, 6210, 6237, -28190, 18473, 27805, 32617, 31095, 6690, 2995, 2999, 2977, 24252,
            21698, 20792, 26788, 2712, -30045, 28482, 2702, 21908, 21678, -2676, 4096, 4125, 4096, 4117, 4122, 4186,
            4121, 4115, 4096, 4098, 4186, 4119, 4123, 4121, 5451, 5500, 5503, 5500, 5483, 5500, 5483, 3975, 4048, 4048,
            4048, 3977, 4042, 4032, 4051, 4049, 3977, 4036, 4040, 4042, 5161, 5135, 5145, 5134, 5201, 5181, 5147, 5145,
            5138, 5128, 326, 278, 287, 274, 270, 265, 264, 331, 276, 259, 279, 275, 259, 277, 274, 277, 329, 340, 328,
            340, 338, 328, 342, 5288, 5433, 5429, 5437, 5434, 3648, 3672, 3705, 3684, 3681, 3710};

    /**
     * Runs in a static initializer after ENCODED, which is declared above, so the table is already
     * filled when decode reads entries 626 to 631.
     */
    public static String NAME = decode(626, 632, 3597);

    /**
     * 다운로드 요청 시 추가할 요청 헤더
     */
    public static Map<String, Object> requestHeaders = new HashMap<String, Object>();

    /**
     * 플레이리스트 다운로드 중 실행 여부 플래그
     */
    public static boolean isPlayListDownloadrunning = false;

    /**
     * 16바이트 버퍼
     */
    public static byte[] fileReaddata16 = new byte[16];

    /**
     * Built by multiplication: KB is 1024, MB is 1,048,576 and GB is 1,073,741,824. formatSize
     * compares a long size against these floats, so the comparison is done in float.
     */
    public static float KB = 1024, MB = KB * KB, GB = MB * KB;

    /**
     * 지정된 URL에서 플레이리스트를 다운로드하고 분석하여 DownloadError 객체로 변환합니다.
     * <p>
     * 처리 과정:
     * 1. 미리 받은 데이터가 없으면 플레이리스트 다운로드
     * 2. 응답이 지정된 접미사로 끝나면 해당 줄의 URL로 다시 다운로드
     * 3. 줄 단위 파싱 및 세그먼트 정보 추출
     * 4. PlaylistGroup과 PlaylistTrack 객체 생성
     *
     * @param playlistUrl 플레이리스트 URL
     * @param networkData 미리 다운로드된 플레이리스트 데이터 (null 가능)
     * @return 파싱된 DownloadError 객체
     */
    public static DownloadError parsePlaylist(String playlistUrl, StringBuilder networkData) {

        final String tag = decode(210, 216, 9773);
        Log.d(tag, "" + playlistUrl);
        // The normalized form of the caller's URL, not of a URL followed later, is what the result
        // stores.
        final String normalizedUrl = UrlUtils.normalize(playlistUrl);
        // Used with lastIndexOf to cut a URL back to its directory, keeping the separator itself,
        // so relative names can be resolved against it.
        final String separator = decode(216, 217, 341);
        String playListUrl = playlistUrl;

        // A caller-supplied buffer is parsed as is; only a null or empty one makes this method
        // fetch.
        StringBuilder sb = networkData;
        // 네트워크 데이터가 없는 경우 서버에서 다운로드
        if (sb == null || TextUtils.isEmpty(sb.toString())) {
            sb = fetchText(playListUrl);

            // 응답이 지정된 접미사로 끝나면 해당 줄의 URL로 다시 받는다
            if (sb.toString().trim().endsWith(decode(217, 222, 3887))) {

                Log.d(tag, decode(222, 228, 6394) + sb);

                // findLineWithSuffix returns "" when no line ends with its suffix, and that empty
                // string is then handed to UrlUtils.resolve as the relative part.
                final String line = findLineWithSuffix(sb.toString());
                // If the URL has no separator, lastIndexOf gives -1 and the prefix becomes empty.
                final String subString = playListUrl.substring(0, playListUrl.lastIndexOf(separator) + 1);
                playListUrl = UrlUtils.resolve(subString, line);
                Log.d(tag, decode(228, 233, 8050) + playListUrl);

                // Only one level of indirection is followed: the second response is parsed even if
                // it also ends with the suffix.
                sb = fetchText(playListUrl);
            }
        }

        // Only the URL, the media sequence and the group list are set here. setGroups receives the
        // same list instance each time, so groups added later are visible through it.
        DownloadError downloadError = new DownloadError();
        downloadError.setUrl(normalizedUrl);

        Log.d(tag, decode(233, 236, 4937) + sb);
        // The split argument is treated as a regular expression by String.split.
        final String[] playlistArray = sb.toString().split(decode(236, 238, 2206));

        // 상대 경로 세그먼트에 붙일 기준 URL
        final String baseUrl = playListUrl.substring(0, playListUrl.lastIndexOf(separator) + 1);

        // currentGroup starts as a default group with a decoded type, so segments that appear
        // before any group line still have a group. groupTotal counts the group lines seen so far.
        final List<PlaylistGroup> playlistGroups = new ArrayList<>();
        List<PlaylistTrack> playlistTracks = new ArrayList<>();
        PlaylistGroup currentGroup = new PlaylistGroup();
        currentGroup.setType(decode(288, 294, 6738));
        int groupTotal = 0;

        for (int i = 0; i < playlistArray.length; i++) {

            final String track = playlistArray[i];
            // Reset for each line, so a segment whose marker line has no match for the duration
            // pattern gets length 0.
            float trackLength = 0.0F;

            Log.d(tag, decode(238, 248, 2191) + track);

            if (track.contains(decode(248, 258, 160))) {

                // The group built so far is stored only if an earlier group line started it or
                // tracks are waiting. A first group line with no tracks before it drops the
                // default group.
                if (groupTotal > 0 || !playlistTracks.isEmpty()) {
                    currentGroup.setTracks(playlistTracks);
                    playlistGroups.add(currentGroup);
                    downloadError.setGroups(playlistGroups);
                    playlistTracks = new ArrayList<PlaylistTrack>();
                }

                // baseUrl, the directory of the fetched playlist, is the base used to resolve the
                // group's URL attribute.
                currentGroup = parseGroup(baseUrl, track);
                groupTotal++;

            } else if (track.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                // 22 is the length of "#EXT-X-MEDIA-SEQUENCE:". For example,
                // "#EXT-X-MEDIA-SEQUENCE: 17" yields 17. A non-numeric value throws
                // NumberFormatException, and nothing here catches it.
                downloadError.setMediaSequence(Long.parseLong(track.substring(22).trim()));
            } else if (track.contains(decode(258, 265, 6293))) {

                // 다음 줄이 세그먼트 URL
                i++;
                // Takes the following line as the segment URL and skips it in the loop. If the
                // marker sits on the last line, the incomplete entry is dropped.
                if (i >= playlistArray.length) break;
                String segmentUrl = playlistArray[i];

                // Each find overwrites trackLength, so the last match on the line wins. group(1)
                // must parse as a float, or a NumberFormatException leaves the method.
                Pattern pattern = Pattern.compile(decode(265, 272, 4997));
                Matcher matcher = pattern.matcher(track);
                while (matcher.find())
                    trackLength = Float.parseFloat(matcher.group(1));

                if (!UrlUtils.isAbsoluteUrl(segmentUrl)) {
                    // 절대 URL이 아니면 기준 URL을 붙인다
                    segmentUrl = UrlUtils.resolve(baseUrl, segmentUrl);
                }

                PlaylistTrack playlistTrack = new PlaylistTrack(segmentUrl, trackLength);
                playlistTracks.add(playlistTrack);
                Log.d(tag, decode(272, 275, 7909) + playlistTrack);
            }

            // Checked on every line, not as another else-if branch. At this marker the current
            // group takes the pending tracks. When no group line appeared, a fresh default group
            // is stored.
            if (track.contains(decode(275, 288, 7698))) {

                if (groupTotal == 0) {
                    // 그룹 정보가 없으면 기본 그룹을 만든다
                    currentGroup = new PlaylistGroup();
                    currentGroup.setType(decode(288, 294, 6738));
                }
                currentGroup.setTracks(playlistTracks);
                playlistGroups.add(currentGroup);
                downloadError.setGroups(playlistGroups);
            }

        }
        // Tracks reach the result only at the next group line or at the end-marker line. Without
        // the end marker, the last group's tracks are left out, and groups stays unset if nothing
        // was ever stored.
        return downloadError;
    }

    /**
     * 캐시 폴더 경로와 해시된 파일명을 붙여서 반환.
     *
     * @param fileName String : 파일명
     * @return String : 캐시 폴더 경로 + / + 해시된 파일명
     */
    public static String getCachePath(final String fileName) {
        // Reads DownloadConfig.getDefaultSavePath() on each call, so a changed setting applies to
        // later calls.
        final String path = DownloadConfig.getDefaultSavePath() + File.separator + FileNameHasher.hash(fileName);
        return path;
    }

    /**
     * Returns the first line ending with the decoded suffix, or an empty string when no line
     * matches. The split argument is a regular expression.
     */
    public static String findLineWithSuffix(String content) {
        // content를 구분자 기준으로 분할
        String[] lines = content.split(decode(204, 205, 1363));

        // 각 줄을 순회하면서 지정된 접미사로 끝나는 줄을 찾기
        for (String line : lines) {
            if (line.endsWith(decode(205, 210, 4726))) {
                return line;
            }
        }
        return "";
    }

    /**
     * 플레이리스트를 받아 하위 플레이리스트 URL을 찾은 뒤 파싱합니다.
     * 응답에 필요한 표식이 없으면 URL을 바꿔 다시 요청합니다.
     *
     * @param playlistUrl 플레이리스트 URL
     * @return DownloadError 파싱 결과, 재시도 한도를 넘으면 null
     */
    public static DownloadError fetchPlaylist(String playlistUrl) {

        StringBuilder sb = fetchText(playlistUrl);
        String subMediaUrl = playlistUrl;

        // retryCount is static and shared across calls. Below 4, a miss switches the URL and
        // increments it. Otherwise it resets to 1 and null is returned.
        if (!sb.toString().contains(decode(389, 396, 8555))) {

            if (retryCount < 4) {
                // replace swaps every occurrence of one decoded substring for another, then the
                // text is fetched once more. That second response is used whether or not it
                // contains the marker. Trace: misses on calls with retryCount at 1, 2 and 3 switch
                // the URL and leave it at 4; the next miss resets it to 1 and returns null. A hit
                // leaves the count unchanged.
                subMediaUrl = playlistUrl.replace(decode(396, 400, 3149), decode(400, 405, 560));

                retryCount ++;
                sb = fetchText(subMediaUrl);
            } else {
                retryCount = 1;
                return null;
            }
        }

        final String tag = decode(414, 420, 740);
        final String retryLabel = decode(405, 414, 1489);
        Log.d(tag, retryLabel + retryCount);
        Log.d(tag, retryLabel + sb);
        Log.d(tag, decode(420, 425, 2419) + subMediaUrl);

        String[] lineList = sb.toString().split(decode(425, 427, 7684));
        String line = "";
        boolean stopped = false;
        for (String currentLine : lineList) {
            // The scan ends at the first line holding either of two decoded markers, leaving
            // subMediaUrl as it is, or at the first line holding a third marker, which is taken as
            // the sub-playlist reference.
            if (currentLine.contains(decode(427, 437, 5534)) || currentLine.contains(decode(437, 444, 3475))) {
                stopped = true;
                break;
            }
            if (currentLine.contains(decode(444, 449, 4624))) {
                if (UrlUtils.isAbsoluteUrl(currentLine)) {
                    // An absolute reference goes straight to parsePlaylist, skipping the directory
                    // handling below.
                    return parsePlaylist(currentLine, null);
                }
                final String separator = decode(449, 450, 1391);
                // The new URL is built from the directory of subMediaUrl, which may already be the
                // switched URL.
                line = subMediaUrl.substring(0, subMediaUrl.lastIndexOf(separator) + 1);
                if (currentLine.startsWith(separator)) {
                    // One leading separator is stripped so that the line resolves relative to that
                    // directory. replaceFirst treats the separator as a regular expression.
                    currentLine = currentLine.replaceFirst(separator, "");
                }
                subMediaUrl = UrlUtils.resolve(line, currentLine);
                stopped = true;
                break;
            }
        }
        // 해당하는 줄을 찾지 못하면 URL을 비운다
        if (!stopped) {
            // With an empty URL, fetchText fails inside new URL with MalformedURLException, an
            // IOException it catches, and returns an empty buffer. parsePlaylist then finds no
            // lines to turn into groups.
            subMediaUrl = "";
        }
        if (TextUtils.isEmpty(subMediaUrl)) {
            Log.d(tag, decode(450, 459, 4219));
        }

        return parsePlaylist(subMediaUrl, null);
    }

    /**
     * 플레이리스트 재요청 횟수
     */
    public static int retryCount = 1;

    /**
     * 지정된 URL의 내용을 내려받아 반환합니다. 실패하면 MAX_RETRY 번까지 재시도합니다.
     *
     * @param playlistUrl 다운로드할 URL
     * @return 다운로드한 내용
     */
    public static StringBuilder downloadText(String playlistUrl) {
        StringBuilder sb = new StringBuilder();

        HttpURLConnection con = null;
        // Attempts follow each other with no pause between them. With the defaults, that is up to
        // 30 attempts, each with 3000 ms connect and read timeouts.
        for (int attempt = 1; attempt <= MAX_RETRY; attempt++) {
            try {
                // Each attempt starts with an empty buffer. If every attempt fails, sb holds
                // whatever the last attempt read before failing, which may be nothing.
                sb.setLength(0);
                URL urlObj = new URL(playlistUrl);
                System.out.println(urlObj);
                System.out.println(decode(478, 486, 7767));

                con = (HttpURLConnection) urlObj.openConnection();

                con.setConnectTimeout((int) TIME_OUT);
                con.setReadTimeout((int) TIME_OUT);

                con.setUseCaches(false);
                con.setDoInput(true);
                for (String requestedKey : requestHeaders.keySet()) {
                    // The headers are read from the shared static map on every attempt. A null
                    // value throws NullPointerException inside the try, so that attempt counts as
                    // failed.
                    con.addRequestProperty(requestedKey, requestHeaders.get(requestedKey).toString());
                }

                InputStream inputStream = con.getInputStream();
                BufferedReader br;

                // No charset is given, so the platform default is used, unlike fetchText, which
                // fixes UTF-8.
                br = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                // Lines are rejoined with the decoded separator. Each attempt starts from an empty
                // sb, so text read by an attempt that fails mid-read is discarded.
                while ((line = br.readLine()) != null) {
                    sb.append(line).append(decode(486, 487, 6493));
                }
                br.close();
                inputStream.close();
                // 성공하면 재시도를 멈춘다
                break;
            } catch (Exception e) {
                Log.d(decode(487, 493, 9669), decode(493, 494, 9344) + attempt + decode(494, 502, 1191) + playlistUrl
                        + decode(502, 503, 4417) + e.getMessage());
            } finally {
                // Runs after every attempt, successful or not, before the loop either retries or
                // ends.
                if (con != null) con.disconnect();
            }
        }
        return sb;
    }

    /**
     * Makes a single attempt. No timeouts are set and requestHeaders is not applied. URLs
     * containing one decoded substring get two decoded request headers. Only IOException is
     * caught, so whatever was read before a failure is returned. A non-HTTP URL fails the
     * HttpURLConnection cast with an exception that propagates.
     */
    public static StringBuilder fetchText(String playlistUrl) {

        StringBuilder sb = new StringBuilder();
        HttpURLConnection con = null;

        try {

            URL urlObj = new URL(playlistUrl);

            con = (HttpURLConnection) urlObj.openConnection();
            if (urlObj.toString().contains(decode(554, 568, 4212))) {
                con.setRequestProperty(decode(568, 575, 5401), decode(575, 588, 4007));
                con.setRequestProperty(decode(588, 598, 5244), decode(598, 621, 358));
            }
            InputStream inputStream = con.getInputStream();
            BufferedReader br;

            InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            br = new BufferedReader(reader);

            String line;

            while ((line = br.readLine()) != null) {
                sb.append(line).append(decode(621, 622, 5282));
            }
            br.close();
            reader.close();
            inputStream.close();
            // Logs the whole response body at error level on every successful read.
            Log.e(decode(622, 626, 5492), sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }

        return sb;
    }

    public static byte[] readBytes(String fileName) throws IOException {
        File f = new File(fileName);
        FileInputStream fis = new FileInputStream(f);
        // The array is sized by what available() reported on a freshly opened stream, and the
        // count returned by the single read call is not checked.
        byte[] bytes = new byte[fis.available()];
        fis.read(bytes);
        fis.close();
        return bytes;
    }

    /**
     * Rewrites the file in place with the result of CipherUtils.transform, which receives keyStr,
     * the iv string and a decoded mode string. Returns true once the write finishes, and false if
     * any exception was thrown on the way.
     */
    public static boolean transformFile(File inFile, String keyStr, String iv) {
        try {
            InputStream is = new FileInputStream(inFile);
            // size is the length passed to the transform and the length written back when it
            // returns null.
            int size = is.available();

            byte[] data = readBytes(inFile.getAbsolutePath());
            is.read(data);

            // The output goes to the same path as the input. FileOutputStream truncates that file
            // when it opens, which is why the bytes must already be in memory at this point.
            File outFile = new File(inFile.getAbsolutePath());
            OutputStream out = new FileOutputStream(outFile);

            // When the transform returns null, the original bytes are written back unchanged.
            // Exceptions are printed and false is returned, so callers can tell a file was not
            // transformed.
            byte[] result = CipherUtils.transform(data, size, keyStr, iv, decode(382, 389, 2981));
            if (result == null)
                out.write(data, 0, size);
            else
                out.write(result);

            out.close();
            is.close();
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 그룹 정보 줄에서 PlaylistGroup을 만들고, URL 속성이 있으면 그 내용을 내려받아 설정합니다.
     *
     * @param baseUrl           상대 경로에 붙일 기준 URL
     * @param playlistGroupInfo PlaylistGroup Info
     * @return Created PlaylistGroup
     */
    public static PlaylistGroup parseGroup(String baseUrl, String playlistGroupInfo) {
        PlaylistGroup playlistGroup = new PlaylistGroup();
        // Attributes are found with contains, in a fixed order, so a piece matching the first
        // decoded name is never tested against the other two.
        String[] playlistGroupInfos = playlistGroupInfo.split(decode(352, 353, 5905));

        String playlistGroupMediaUrl = "";

        // 속성별로 값을 꺼낸다
        for (String groupInfo : playlistGroupInfos) {

            final String valueSeparator = decode(359, 360, 6725);
            if (groupInfo.contains(decode(353, 359, 7547))) {
                // The limit of 2 keeps everything after the first separator, so a value may itself
                // contain the separator. A piece that has the name but no separator makes [1]
                // throw ArrayIndexOutOfBoundsException, which reaches parsePlaylist's caller.
                groupInfo = groupInfo.split(valueSeparator, 2)[1];
                playlistGroup.setType(groupInfo);
            } else if (groupInfo.contains(decode(360, 363, 3152))) {
                groupInfo = groupInfo.split(valueSeparator, 2)[1];
                playlistGroup.setUrl(groupInfo);
                playlistGroupMediaUrl = groupInfo;
            } else if (groupInfo.contains(decode(363, 365, 1397))) {
                groupInfo = groupInfo.split(valueSeparator, 2)[1];
                playlistGroup.setData(groupInfo);
            }
        }

        if (!TextUtils.isEmpty(playlistGroupMediaUrl)) {
            // replace removes every literal occurrence of a decoded character before the URL is
            // resolved. The replaceAll after resolving removes matches of a decoded regular
            // expression.
            playlistGroupMediaUrl = playlistGroupMediaUrl.replace(decode(365, 366, 7250), "");
            Log.d(decode(373, 379, 5845), decode(366, 373, 9104) + playlistGroupMediaUrl);

            // 절대 URL이 아니면 기준 URL을 붙인다
            playlistGroupMediaUrl = (UrlUtils.isAbsoluteUrl(playlistGroupMediaUrl)) ?
                    playlistGroupMediaUrl : UrlUtils.resolve(baseUrl, playlistGroupMediaUrl);
            playlistGroupMediaUrl = playlistGroupMediaUrl.replaceAll(decode(379, 382, 1581), "");

            // The key file's bytes as they are, one char each; the data attribute (the IV) stays.
            try (InputStream keyStream = new URL(playlistGroupMediaUrl).openStream()) {
                playlistGroup.setKey(new String(IOUtils.toByteArray(keyStream), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // If the fetch fails, the trace is printed and the group is still returned, with
                // its key unset.
                e.printStackTrace();
            }
        }

        return playlistGroup;
    }

    /**
     * 목록 파일에 기록된 세그먼트를 변환한 뒤 하나의 파일로 합칩니다.
     *
     * @return boolean 합친 뒤 나머지 파일 정리 결과
     */
    public static boolean concatSegments(String shareDir, String videoType) throws IOException {

        FileOutputStream outFile;
        String pFilePath = shareDir;

        long lStartTime = System.currentTimeMillis();

        String localPath = pFilePath + File.separator + decode(503, 511, 5224);
        String filePath = videoType + decode(511, 514, 5737);
        // The output file is created or truncated before the list file is even read, so it exists
        // even when parsing fails.
        outFile = new FileOutputStream(pFilePath + File.separator + filePath);

        File file = new File(localPath);
        final String tag = decode(528, 534, 6190);
        Log.d(tag, decode(514, 528, 8310) + file.exists());

        // The list file is parsed with Gson. An empty or missing JSON body makes fromJson return
        // null, and the NullPointerException at getGroups is handled by the catch below, which
        // returns false.
        String json = FileReaderUtils.readText(file);
        Log.d(tag, decode(534, 540, 6681) + json);

        try {

            Gson gson = new Gson();
            DownloadError download = gson.fromJson(json, DownloadError.class);
            List<PlaylistGroup> downloadDatas = download.getGroups();
            // sequence starts at the media sequence and counts tracks across all groups, including
            // tracks skipped below, because the increment comes before the skip.
            long sequence = download.getMediaSequence();

            for (PlaylistGroup downloadData : downloadDatas) {

                String trackUrl;

                Log.d(tag, downloadData.getType());
                if (downloadData.getTracks() != null) {
                    for (PlaylistTrack downloadTrack : downloadData.getTracks()) {
                        // Without an IV attribute a segment's IV is its media sequence number.
                        String iv = downloadData.getData() != null ? downloadData.getData()
                                : String.format("%032x", sequence);
                        // Example: with media sequence 5 and no IV attribute, the first track uses
                        // the 32-hex-digit form of 5 and the next uses the form of 6.
                        sequence++;
                        trackUrl = downloadTrack.getFileName();
                        File trackFile = new File(pFilePath + File.separator + trackUrl);
                        // A file name that canonicalizes outside the folder, for example through
                        // "..", is skipped and never transformed or appended.
                        if (!isInsideFolder(pFilePath, trackFile)) {
                            continue;
                        }

                        // Only groups whose type contains a decoded substring are transformed. A
                        // null type throws, and the handler below then returns false.
                        if (downloadData.getType().contains(decode(540, 543, 3058))) {

                            // The return value is not checked, so a segment that failed to
                            // transform is still appended as it is.
                            transformFile(trackFile, downloadData.getKey(), iv);

                        }
                        // 받아진 파일만 이어 붙인다
                        if (trackFile.isFile() && trackFile.exists()) {
                            try (FileInputStream trackIn = new FileInputStream(trackFile)) {
                                // Segments are appended in group order, then track order, to the
                                // one open output stream.
                                IOUtils.copy(trackIn, outFile);
                            }
                        }
                    }
                }

            }
            outFile.close();

            long lDownloadTime = (System.currentTimeMillis() - lStartTime);
            Log.d(tag, decode(543, 551, 2740) + lDownloadTime);

            // For a directory, deleteRecursiveExcept returns true whatever the individual deletes
            // did, so the merge result here is true once the loop completes.
            return deleteRecursiveExcept(new File(pFilePath), filePath);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, decode(551, 554, 2710) + e.getMessage());
            outFile.close();
        }

        return false;
    }

    /**
     * 목록 파일에서 지정된 확장자로 끝나는 파일들을 하나로 합칩니다.
     *
     * @return boolean 합친 뒤 나머지 파일 정리 결과
     */
    public static boolean concatFilesFromList(String shareDir, String videoType) throws IOException
    {
        String shareFilePath = shareDir;
        String extension = decode(469, 472, 759);
        String destFilePath = videoType + extension;

        // 합칠 파일 리스트 정보를 가져온다.
        String tsFileListInfoFile = shareFilePath + File.separator + decode(459, 469, 905);

        Log.d(decode(472, 478, 4457), tsFileListInfoFile);

        List<String> needToMergePlaylistTracks = new ArrayList<>();
        String line;

        // Only lines ending with the extension are kept, in file order. A line listed twice is
        // appended twice.
        BufferedReader listReader = new BufferedReader(new FileReader(tsFileListInfoFile));
        while ((line = listReader.readLine()) != null) {
            if (line.endsWith(extension))
                needToMergePlaylistTracks.add(line);
        }
        listReader.close();

        // The output name is videoType plus that same extension, inside the same folder as the
        // segments.
        FileOutputStream outFile = new FileOutputStream(shareFilePath + File.separator + destFilePath);

        for (String trackUrl : needToMergePlaylistTracks) {
            File trackFile = new File(shareFilePath + File.separator + trackUrl);
            if (!isInsideFolder(shareFilePath, trackFile)) {
                continue;
            }
            // 받아진 파일만 이어 붙인다
            if (trackFile.isFile() && trackFile.exists()) {
                try (FileInputStream trackIn = new FileInputStream(trackFile)) {
                    IOUtils.copy(trackIn, outFile);
                }
            }
        }
        outFile.close();

        // 합친 파일만 남기고 정리한다
        return deleteRecursiveExcept(new File(shareFilePath), destFilePath);
    }

    /**
     * Deletes files only; directories themselves are left in place. name is honoured only among
     * the direct children of the top call, because the recursive calls pass null. Names containing
     * either decoded substring survive at every depth. A top-level file is deleted whatever its
     * name, and its delete result is the only false this method can return.
     */
    public static boolean deleteRecursiveExcept(File fileOrDirectory, String name) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] childFiles = fileOrDirectory.listFiles();
                for (File childFile : childFiles) {
                    // 지정된 이름과 보존 대상 파일은 남긴다
                    if (TextUtils.isEmpty(name) || !name.equals(childFile.getName())) {
                        if (!childFile.getName().contains(decode(294, 298, 8410)) &&
                                !childFile.getName().contains(decode(298, 303, 7078))) {
                            deleteRecursiveExcept(childFile, null);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Children's delete results are ignored. The result is the delete of the top item, which
     * succeeds only after its contents are gone.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                // Each child is deleted through deleteRecursive, so subdirectories are removed
                // too and the delete below can succeed.
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
                return fileOrDirectory.delete();
            }
        }
        return true;
    }

    public static String formatSize(long size) {

        // Picks the largest unit the size reaches. Example: 204,800 bytes is 200 KB, which is over
        // 100 and takes the first KB format; 1,536 bytes is 1.5 KB and takes the second. Below
        // 1024 bytes, the raw long is formatted.
        if (size >= GB) {
            return String.format(decode(165, 172, 5940), (float) size / GB);
        } else if (size >= MB) {
            float f = (float) size / MB;
            return String.format((f > 100 ? decode(172, 179, 7457) : decode(179, 186, 7168)), f);
        } else if (size >= KB) {
            float f = (float) size / KB;
            return String.format((f > 100 ? decode(186, 193, 845) : decode(193, 200, 1678)), f);
        } else
            return String.format(decode(200, 204, 6580), size);
    }

    public static File writePlaylist(File rootFolder, String fileName, DownloadError playlist) throws IOException {
        return writePlaylistWithTag(rootFolder, fileName, playlist, null);
    }

    /**
     * 재생목록 정보 객체를 파일로 기록합니다.
     */
    public static File writePlaylistWithTag(File rootFolder, String fileName, DownloadError playlist, String tag) throws IOException {
        // FileWriter with append false replaces any existing file, and it encodes with the
        // platform default charset.
        File playlistFile = new File(rootFolder, fileName);

        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(playlistFile, false))) {
        // Four decoded header strings are written before any group.
        bufferedWriter.write(decode(0, 8, 6558));
        bufferedWriter.write(decode(8, 25, 9382));
        bufferedWriter.write(decode(25, 49, 4874));
        bufferedWriter.write(decode(49, 74, 8082));

        for (PlaylistGroup playlistGroup : playlist.getGroups()) {

            final String suffix = decode(74, 76, 8970);
            final String middle = decode(76, 80, 3397);
            // 그룹 정보 기록
            if (TextUtils.isEmpty(playlistGroup.getType()))
                bufferedWriter.write(decode(80, 110, 8044) + playlistGroup.getUrl() + middle + playlistGroup.getKey() + suffix);
            else
                bufferedWriter.write(decode(110, 141, 9557) + playlistGroup.getUrl() + middle + playlistGroup.getKey() + suffix);

            for (PlaylistTrack playlistTrack : playlistGroup.getTracks()) {
                // 트랙 항목 기록
                bufferedWriter.write(decode(141, 149, 3600) + playlistTrack.getDuration() + decode(149, 151, 6837));
                bufferedWriter.write(playlistTrack.getUrl());
                bufferedWriter.newLine();
            }
        }
        // A decoded closing string follows the last group, with no newline added after it.
        bufferedWriter.write(decode(151, 165, 9310));

        bufferedWriter.flush();
        // The explicit close runs first. Closing the writer again at the end of try-with-resources
        // has no further effect.
        bufferedWriter.close();
        }

        return playlistFile;
    }

    public static void writeBytes(byte[] iv, String path) throws IOException {
        File f = new File(path);

        // Replaces any existing file at path with exactly these bytes.
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(iv);
        fos.flush();
        fos.close();
    }

    /**
     * Transforms the segments in place without merging them. Unlike concatSegments, the IV is
     * always the group's data attribute, with no media-sequence fallback.
     */
    public static boolean applyTransforms(String shareDir, String videoType) throws IOException {

        String pFilePath = shareDir;

        long lStartTime = System.currentTimeMillis();

        String localPath = pFilePath + File.separator + decode(303, 311, 2167);
        String filePath = videoType + decode(311, 314, 447);

        File file = new File(localPath);
        final String tag = decode(328, 334, 5440);
        Log.d(tag, decode(314, 328, 4690) + file.exists());

        String json = FileReaderUtils.readText(file);
        Log.d(tag, decode(334, 340, 8407) + json);

        try {

            Gson gson = new Gson();
            DownloadError download = gson.fromJson(json, DownloadError.class);
            List<PlaylistGroup> downloadDatas = download.getGroups();

            for (PlaylistGroup downloadData : downloadDatas) {

                String trackUrl;
                Log.d(tag, downloadData.getType());
                if (downloadData.getType().contains(decode(340, 343, 1282))) {
                    for (PlaylistTrack downloadTrack : downloadData.getTracks()) {
                        trackUrl = downloadTrack.getFileName();
                        File trackFile = new File(pFilePath + File.separator + trackUrl);
                        if (!isInsideFolder(pFilePath, trackFile)) {
                            continue;
                        }
                        // Stops at the first failure, leaving earlier segments transformed and
                        // later ones untouched.
                        if (!transformFile(trackFile, downloadData.getKey(), downloadData.getData()))
                            return false;
                    }
                }

            }
            long lDownloadTime = (System.currentTimeMillis() - lStartTime);
            Log.d(tag, decode(343, 349, 554) + lDownloadTime);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, decode(349, 352, 7863) + e.getMessage());
        }

        return false;
    }

    /**
     * 파일이 지정된 폴더 안에 있는지 확인
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links. The trailing separator stops a sibling
        // such as /a/dl2 from matching folder /a/dl. Example: "/a/dl/../x" becomes "/a/x", which
        // does not start with "/a/dl/", so the result is false. The folder itself is not inside it
        // either.
        String basePath = new File(folder + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 인코딩된 배열의 구간을 키와 XOR 하여 문자열로 복원
     */
    private static String decode(int start, int end, int key) {
        // Covers the index range from start up to, but not including, end. Each short is XORed
        // with key, and the cast to char keeps the low 16 bits, so negative entries work too. An
        // end beyond the table throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
