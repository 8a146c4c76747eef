/*
 * Stand-in for the content-feed ad SDK's hosts (its real servers cannot be had here): a small
 * HTTP server on 127.0.0.1 that answers the SDK's config with its own SdkConfigData model, whose
 * H5 templates it makes at run time and serves from a FileServer beside it, and that keeps what
 * the SDK sends to its report and player-stat sinks (reports come encrypted with the SDK's report
 * cipher and are read back with it), and that answers each slot of the ad route with at most its
 * count of the ads it keeps (app ads whose APK, images and pages it makes at run time), or, for a
 * content feed's request, with the page of content items it keeps that the request's count asks
 * for; it answers the tube and coupon routes from what it keeps too (an unknown tube or author as
 * a failure), the related videos of one and an author's videos a page at a time (with the cursor
 * of the next), an author's profile and an item's share address.
 * Later areas add routes with route(path, route).
 */
package kwad;

import com.kwad.sdk.core.crypto.ReportCipherHolder;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import files.FileServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KwadServer {
    /** Computes the data of an answer from the request's body. */
    public interface Route {
        Object answer(String body) throws Exception;
    }

    /** The template files, served whole or by range. */
    public final FileServer files = new FileServer();
    /** The config the SDK is given: its templates, plus the settings under their keys. */
    public final SdkConfigData config = new SdkConfigData();
    public final JSONObject settings = new JSONObject();
    /** What the report sink received, decrypted, and the player stats posted. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> playerStats = new CopyOnWriteArrayList<>();
    /** The ads the ad route answers with, each as its own toJson gives it. */
    public final List<AdTemplate> ads = new CopyOnWriteArrayList<>();
    /** The content feed's items (videos), paged to the feed loaders. */
    public final List<AdTemplate> feed = new CopyOnWriteArrayList<>();
    /** Each tube's episodes and its profile by its id, and the user's coupon status. */
    public final Map<Long, List<AdTemplate>> episodes = new ConcurrentHashMap<>();
    public final Map<Long, JSONObject> tubes = new ConcurrentHashMap<>();
    public final JSONObject couponStatus = new JSONObject();
    /** Each author's profile by the author's id (a UserProfile's fields). */
    public final Map<Long, JSONObject> profiles = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public KwadServer() {
        route("rest/config", body -> {
            JSONObject data = config.toJson();
            for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, settings.get(key));
            }
            return data;
        });
        route("rest/log/report", body -> {
            reports.add(new JSONObject(ReportCipherHolder.decrypt(body)));
            return null;
        });
        route("rest/ad/load", body -> {
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject extra = request.optJSONObject("extraInfo");
            if (extra == null || extra.optInt("requestType") == 0) {
                // Each slot asked for: at most its count of the ads kept, each carrying the slot's id.
                JSONArray answer = new JSONArray();
                JSONArray slots = request.optJSONArray("impInfo");
                for (int i = 0; slots != null && i < slots.length(); i++) {
                    for (int j = 0; j < Math.min(slots.getJSONObject(i).optInt("adNum"), ads.size()); j++) {
                        AdTemplate ad = new AdTemplate();
                        ad.parseJson(ads.get(j).toJson());
                        ad.posId = slots.getJSONObject(i).optLong("posId");
                        answer.put(ad.toJson());
                    }
                }
                return answer;
            }
            // A feed's request: its page is the one after the pages it had (its request count).
            JSONObject slot = request.getJSONArray("impInfo").getJSONObject(0);
            int size = slot.optInt("adNum") > 0 ? slot.optInt("adNum") : 3;
            return page(feed, extra.optInt("count") * size, size);
        });
        route("rest/content/tube/episodes", body -> {
            JSONObject request = new JSONObject(body);
            List<AdTemplate> tube = episodes.getOrDefault(request.optLong("tubeId"), Collections.emptyList());
            int from = 0;
            for (int i = 0; i < tube.size(); i++) {
                if (tube.get(i).photoInfo.baseInfo.photoId == request.optLong("lastPhotoId")) {
                    from = i + 1;
                }
            }
            return page(tube, from, request.optInt("count"));
        });
        route("rest/content/tube/profile", body -> orFailure(tubes.get(new JSONObject(body).optLong("tubeId"))));
        route("rest/content/coupon/status", body -> couponStatus);
        // The related videos of one and an author's videos on a tab, a page at a time: the page
        // after the cursor (an index into what it keeps), with the next cursor.
        route("rest/content/related/feed", body -> {
            JSONObject request = new JSONObject(body);
            List<AdTemplate> related = new ArrayList<>();
            for (AdTemplate item : feed) {
                if (item.photoInfo == null || item.photoInfo.baseInfo.photoId != request.optLong("relatedContentId")) {
                    related.add(item);
                }
            }
            return cursorPage(related, request.optString("pcursor"), 4);
        });
        route("rest/content/profile/feed", body -> {
            JSONObject request = new JSONObject(body);
            List<AdTemplate> videos = new ArrayList<>();
            for (AdTemplate item : feed) {
                if (item.photoInfo != null && item.photoInfo.authorInfo != null
                        && item.photoInfo.authorInfo.authorId == request.optLong("authorId")) {
                    videos.add(item);
                }
            }
            return cursorPage(videos, request.optString("pcursor"), 6);
        });
        route("rest/content/profile/info", body -> orFailure(profiles.get(new JSONObject(body).optLong("authorId"))));
        // An item's share address: made from the photo (or the live room) the request names.
        route("rest/content/share/info", body -> {
            JSONObject request = new JSONObject(body);
            PhotoShareInfo.ShareUrlInfo share = new PhotoShareInfo.ShareUrlInfo();
            share.shareUrl = baseUrl() + (request.has("photoId") ? "/share/photo/" + request.optLong("photoId")
                    : "/share/live/" + request.optString("liveStreamId"));
            share.mediaShareItem = "photo:" + request.optLong("photoId") + ":" + request.optInt("shareType");
            return share.toJson();
        });
        route("rest/player/stat", body -> {
            playerStats.add(new JSONObject(body));
            return null;
        });
    }

    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    public String start() throws IOException {
        files.start();
        config.parseJson(new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    /** The address the SDK's base-URL setting takes (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        files.stop();
    }

    /**
     * Makes an H5 template page, serves it, and returns its config: its address and the first
     * ten hex digits of its MD5, as the SDK checks them.
     */
    public SdkConfigData.TemplateConfig template(String name, String page) throws Exception {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        SdkConfigData.TemplateConfig template = new SdkConfigData.TemplateConfig();
        template.h5Url = files.put("templates/" + name, bytes);
        template.h5Version = "1";
        template.h5Checksum = CacheUtils.toHex(MessageDigest.getInstance("MD5").digest(bytes)).substring(0, 10);
        return template;
    }

    /**
     * Makes an app ad and keeps it for the ad route: its APK (apkSize bytes), its icon, its three
     * images and its download-tips page are files made now and served by files.
     */
    public AdTemplate appAd(String appName, String packageName, int apkSize) {
        AdInfo info = new AdInfo();
        info.adBaseInfo = new AdInfo.AdBaseInfo();
        info.adBaseInfo.creativeId = 9000 + ads.size();
        info.adBaseInfo.adOperationType = 1;
        info.adBaseInfo.appName = appName;
        info.adBaseInfo.appPackageName = packageName;
        info.adBaseInfo.appVersion = "1.0";
        info.adBaseInfo.packageSize = apkSize;
        info.adBaseInfo.adDescription = "Play " + appName + " today";
        info.adBaseInfo.adActionDescription = "Download";
        info.adBaseInfo.adSourceDescription = "Ad";
        info.adBaseInfo.installAppLabel = "Install";
        info.adBaseInfo.openAppLabel = "Open";
        info.adBaseInfo.appIconUrl = files.put("images/" + packageName + "/icon.png", png(0x3366CC));
        byte[] apk = new byte[apkSize];
        for (int i = 0; i < apkSize; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        info.advertiserInfo = new AdInfo.AdvertiserInfo();
        info.advertiserInfo.userName = appName + " Studio";
        info.advertiserInfo.portraitUrl = info.adBaseInfo.appIconUrl;
        info.adConversionInfo = new AdInfo.AdConversionInfo();
        info.adConversionInfo.appDownloadUrl = files.put("apk/" + packageName + ".apk", apk);
        info.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
        info.downloadSafeInfo.downloadPauseEnable = true;
        info.downloadSafeInfo.windowPopUrl = files.put("pages/" + packageName + "/tips.html",
                ("<html><body>" + appName + "</body></html>").getBytes(StandardCharsets.UTF_8));
        info.adMaterialInfo = new AdInfo.AdMaterialInfo();
        info.adMaterialInfo.materialType = 2;
        info.adMaterialInfo.materialFeatureList = new ArrayList<>();
        int[] colors = {0xCC3333, 0x33AA55, 0xDDAA22};
        for (int i = 0; i < colors.length; i++) {
            AdInfo.AdMaterialInfo.MaterialFeature image = new AdInfo.AdMaterialInfo.MaterialFeature();
            image.featureType = 2;
            image.materialUrl = files.put("images/" + packageName + "/" + i + ".png", png(colors[i]));
            info.adMaterialInfo.materialFeatureList.add(image);
        }
        AdTemplate template = new AdTemplate();
        template.adInfoList = new ArrayList<>(Collections.singletonList(info));
        ads.add(template);
        return template;
    }

    /** What the host keeps under an id, or a failure for an id it does not know. */
    private static JSONObject orFailure(JSONObject kept) throws org.json.JSONException {
        return kept != null ? kept : new JSONObject().put("result", 0).put("errorMsg", "no such id");
    }

    /** A whole answer: a page of the items from the cursor (an index), and the cursor after it. */
    private static JSONObject cursorPage(List<AdTemplate> templates, String cursor, int size) throws org.json.JSONException {
        int from = cursor.matches("\\d+") ? Integer.parseInt(cursor) : 0;
        return new JSONObject().put("result", 1).put("data", page(templates, from, size))
                .put("pcursor", String.valueOf(Math.min(from + size, templates.size())));
    }

    private static JSONArray page(List<AdTemplate> templates, int from, int size) {
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + size, templates.size()); i++) {
            list.put(templates.get(i).toJson());
        }
        return list;
    }

    /** Makes a content item (a video with its caption) and keeps it for the feed; its cover and video are files made now. */
    public AdTemplate content(String caption) {
        AdTemplate template = new AdTemplate();
        template.photoInfo = new PhotoInfo();
        template.photoInfo.baseInfo = new PhotoInfo.BaseInfo();
        template.photoInfo.baseInfo.photoId = 7000 + feed.size();
        template.photoInfo.baseInfo.videoDesc = caption;
        template.photoInfo.coverInfo = new PhotoInfo.CoverInfo();
        template.photoInfo.coverInfo.coverUrl = files.put("covers/" + template.photoInfo.baseInfo.photoId + ".png", png(0x226699));
        template.photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        template.photoInfo.videoInfo.videoUrl = files.put("videos/" + template.photoInfo.baseInfo.photoId + ".mp4",
                caption.getBytes(StandardCharsets.UTF_8));
        feed.add(template);
        return template;
    }

    /** A 16 by 16 PNG of one colour. */
    static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[2048];
        byte[] packed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
        chunk(png, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", packed);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typed = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typed);
        crc.update(data);
        writeInt(out, data.length);
        out.writeBytes(typed);
        out.writeBytes(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            if (route == null) {
                status = 404;
                answer = new JSONObject().put("result", 0).put("errorMsg", "no such path").toString();
            } else {
                Object data = route.answer(body);
                answer = data instanceof JSONObject && ((JSONObject) data).has("result") ? data.toString()
                        : new JSONObject().put("result", 1).putOpt("data", data).toString();
            }
        } catch (Exception error) {
            status = 400;
            answer = "{\"result\":0,\"errorMsg\":" + JSONObject.quote(String.valueOf(error)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
