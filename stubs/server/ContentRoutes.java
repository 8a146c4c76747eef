/*
 * The backend stand-in's content paths (home, rank, search, detail, rating, live, topics, notice),
 * the parse endpoint the play sources name, the media and live playlists with their segments and
 * a placeholder picture for the covers, all answered at request time from the data VodServer keeps
 * (seed-content.json is added to it) and the request: the videos' addresses are made from the
 * server's own address, lists are paged, search matches the keyword, ranks sort by the asked
 * counter, ratings are kept and averaged, segments' bytes are computed from their stream.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentRoutes {
    /** The segments of each stream's playlist. */
    public static final int SEGMENTS = 3;

    private final VodServer server;
    private final JsonObject data;
    private final Map<Integer, List<Float>> ratings = new ConcurrentHashMap<>();

    private ContentRoutes(VodServer server) {
        this.server = server;
        this.data = server.data;
    }

    public static void register(VodServer server) {
        server.addSeed("seed-content.json");
        ContentRoutes routes = new ContentRoutes(server);
        server.route("api/vod/banner", routes::banner);
        server.route("api/vod/recommend", call -> routes.recommend());
        server.route("api/vod/list", routes::list);
        server.route("api/vod/rank", routes::rank);
        server.route("api/vod/search", routes::search);
        server.route("api/vod/hot-words", call -> routes.hot());
        server.route("api/vod/detail", routes::detail);
        server.route("api/vod/rate", routes::score);
        server.route("api/live/channels", call -> routes.live());
        server.route("api/topic/list", call -> routes.topics());
        server.route("api/app/notice", call -> routes.data.get("notice").getAsString()
                .replace("$SCHEDULE$", "$" + server.baseUrl() + "schedule.html$"));
        server.rawRoute("schedule.html", call -> "<html><body><h1>Schedule</h1><p>New episodes every Friday.</p></body></html>");
        server.rawRoute("api/parse/page", routes::parsePage);
        server.rawRoute("media/", routes::stream);
        server.rawRoute("live/", routes::stream);
        server.rawRoute("upload/", call -> cover());
    }

    private static String mediaPath(int vodId, int episode) {
        return "media/" + vodId + "/" + episode + ".m3u8";
    }

    /**
     * The bytes of a segment of a stream ("media/VOD/EPISODE", or a live channel's path without
     * ".m3u8"), computed from the stream and the segment's number.
     */
    public static byte[] segment(String stream, int number) {
        return (stream + " part " + number + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The placeholder picture served for every cover path. */
    private static byte[] cover() throws VodServer.ApiError {
        try (InputStream in = ContentRoutes.class.getResourceAsStream("cover.png")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new VodServer.ApiError(500, "no cover");
        }
    }

    /** A media or live path: a stream's playlist or segment, or a live channel's page; null when the data holds none. */
    private Object stream(VodServer.Call call) {
        String path = call.path.substring(1);
        boolean playlist = path.endsWith(".m3u8");
        String stream = playlist ? path.substring(0, path.length() - 5) : path.substring(0, Math.max(0, path.lastIndexOf('/')));
        for (JsonElement element : data.getAsJsonArray("live")) {
            if (element.getAsJsonObject().get("path").getAsString().equals(path) && !playlist) {
                return "<html><body><video src=\"news24.m3u8\"></video></body></html>";
            }
        }
        if (!hasStream(stream)) {
            return null;
        }
        if (playlist) {
            StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            for (int number = 0; number < SEGMENTS; number++) {
                text.append("#EXTINF:10,\n").append(stream.substring(stream.lastIndexOf('/') + 1)).append('/').append(number).append('\n');
            }
            return text.append("#EXT-X-ENDLIST\n").toString();
        }
        String number = path.substring(path.lastIndexOf('/') + 1);
        return number.matches("[0-9]+") && Integer.parseInt(number) < SEGMENTS ? segment(stream, Integer.parseInt(number)) : null;
    }

    /** Whether the data holds the stream: an episode of a video, or a live channel's playlist. */
    private boolean hasStream(String stream) {
        String[] parts = stream.split("/");
        if (parts.length == 3 && parts[0].equals("media") && parts[1].matches("[0-9]+") && parts[2].matches("[0-9]+")) {
            JsonObject video = video(Integer.parseInt(parts[1]));
            int episode = Integer.parseInt(parts[2]);
            return video != null && episode >= 1 && episode <= video.get("episodes").getAsInt();
        }
        for (JsonElement element : data.getAsJsonArray("live")) {
            if (element.getAsJsonObject().get("path").getAsString().equals(stream + ".m3u8")) {
                return true;
            }
        }
        return false;
    }

    // The videos as the app sees them.

    private JsonObject video(int vodId) {
        for (JsonElement element : data.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("vodId").getAsInt() == vodId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String typeName(int typeId) {
        for (JsonElement element : data.getAsJsonArray("types")) {
            if (element.getAsJsonObject().get("typeId").getAsInt() == typeId) {
                return element.getAsJsonObject().get("typeName").getAsString();
            }
        }
        return "";
    }

    private JsonObject view(JsonObject video) {
        int vodId = video.get("vodId").getAsInt();
        JsonObject view = video.deepCopy();
        view.remove("episodes");
        JsonObject type = new JsonObject();
        type.addProperty("typeName", typeName(video.get("typeId").getAsInt()));
        view.add("type", type);
        view.addProperty("vodPic", server.baseUrl() + "upload/vod/" + vodId + ".jpg");
        view.addProperty("vodScore", score(video));
        JsonArray sources = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject();
            String parse = source.get("parse").getAsString();
            JsonObject playerInfo = new JsonObject();
            playerInfo.addProperty("title", source.get("title").getAsString());
            playerInfo.addProperty("parse", parse.isEmpty() ? "" : server.baseUrl() + parse);
            JsonArray urls = new JsonArray();
            for (int episode = 1; episode <= video.get("episodes").getAsInt(); episode++) {
                JsonObject url = new JsonObject();
                url.addProperty("name", video.get("episodes").getAsInt() == 1 ? "HD" : "EP" + episode);
                url.addProperty("url", "media".equals(source.get("kind").getAsString())
                        ? server.baseUrl() + mediaPath(vodId, episode) : "vod-" + vodId + "-" + episode);
                urls.add(url);
            }
            JsonObject from = new JsonObject();
            from.add("playerInfo", playerInfo);
            from.add("urls", urls);
            sources.add(from);
        }
        view.add("playFromList", sources);
        return view;
    }

    /** The seed's score, or the average of the ratings given since the server started. */
    private String score(JsonObject video) {
        List<Float> given = ratings.get(video.get("vodId").getAsInt());
        if (given == null || given.isEmpty()) {
            return video.get("vodScore").getAsString();
        }
        double sum = 0;
        for (float value : given) {
            sum += value;
        }
        return String.format(Locale.ROOT, "%.1f", sum / given.size() * 2);
    }

    private JsonArray views(List<JsonObject> videos) {
        JsonArray array = new JsonArray();
        for (JsonObject video : videos) {
            array.add(view(video));
        }
        return array;
    }

    private List<JsonObject> videos(JsonArray ids) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject video = video(id.getAsInt());
            if (video != null) {
                videos.add(video);
            }
        }
        return videos;
    }

    private List<JsonObject> allVideos() {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            videos.add(element.getAsJsonObject());
        }
        return videos;
    }

    /** One page (counted from 1) of the list: {currentPage, total, list}. */
    private JsonObject page(List<JsonObject> videos, VodServer.Call call, int defaultLimit) throws VodServer.ApiError {
        int page = intParam(call, "page", 1);
        int limit = intParam(call, "limit", defaultLimit);
        if (page < 1 || limit < 1) {
            throw new VodServer.ApiError(400, "page and limit start at 1");
        }
        int from = Math.min(videos.size(), (page - 1) * limit);
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("total", videos.size());
        result.add("list", views(videos.subList(from, Math.min(videos.size(), from + limit))));
        return result;
    }

    private static int intParam(VodServer.Call call, String name, int fallback) throws VodServer.ApiError {
        try {
            return Integer.parseInt(call.param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            throw new VodServer.ApiError(400, name + " must be a number");
        }
    }

    // Routes.

    private Object banner(VodServer.Call call) throws VodServer.ApiError {
        return page(videos(data.getAsJsonArray("banners")), call, 5);
    }

    private Object recommend() {
        JsonArray recommendList = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("recommend")) {
            JsonObject card = element.getAsJsonObject();
            recommendList.add(card(card.get("name").getAsString(), card.get("iconUrl").getAsString(),
                    videos(card.getAsJsonArray("vodIds"))));
        }
        JsonArray typeList = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("types")) {
            int typeId = element.getAsJsonObject().get("typeId").getAsInt();
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonObject video : allVideos()) {
                if (video.get("typeId").getAsInt() == typeId) {
                    ofType.add(video);
                }
            }
            ofType.sort(Comparator.comparingInt((JsonObject v) -> v.get("vodHits").getAsInt()).reversed());
            if (!ofType.isEmpty()) {
                typeList.add(card(element.getAsJsonObject().get("typeName").getAsString(), "", ofType));
            }
        }
        JsonObject result = new JsonObject();
        result.add("recommendList", recommendList);
        result.add("typeList", typeList);
        return result;
    }

    private JsonObject card(String name, String iconUrl, List<JsonObject> videos) {
        JsonObject card = new JsonObject();
        card.addProperty("name", name);
        card.addProperty("iconUrl", iconUrl.isEmpty() ? "" : server.baseUrl() + iconUrl);
        card.add("vodList", views(videos));
        return card;
    }

    /** The videos of a type (its id or name); any other type lists them all, most played first. */
    private Object list(VodServer.Call call) throws VodServer.ApiError {
        String type = call.param("type", "");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : allVideos()) {
            int typeId = video.get("typeId").getAsInt();
            if (type.equals(String.valueOf(typeId)) || type.equalsIgnoreCase(typeName(typeId))) {
                videos.add(video);
            }
        }
        if (videos.isEmpty()) {
            videos = allVideos();
        }
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("vodHits").getAsInt()).reversed());
        return page(videos, call, 12);
    }

    /** Videos, most played first, by the count the rank names: "total", "today", "week" or "month". */
    private Object rank(VodServer.Call call) throws VodServer.ApiError {
        String order = call.param("order", "total");
        String field;
        switch (order) {
            case "total":
                field = "vodHits";
                break;
            case "today":
                field = "vodHitsDay";
                break;
            case "week":
                field = "vodHitsWeek";
                break;
            case "month":
                field = "vodHitsMonth";
                break;
            default:
                throw new VodServer.ApiError(400, "no such rank: " + order);
        }
        List<JsonObject> videos = allVideos();
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get(field).getAsInt()).reversed());
        JsonObject result = page(videos, call, 20);
        result.addProperty("updated", data.get("rankUpdated").getAsString());
        return result;
    }

    /** Videos whose name, actors or class hold the keyword, ignoring case; most played first. */
    private Object search(VodServer.Call call) throws VodServer.ApiError {
        String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new VodServer.ApiError(400, "enter a keyword");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : allVideos()) {
            for (String field : new String[]{"vodName", "vodActor", "vodClass"}) {
                if (video.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(video);
                    break;
                }
            }
        }
        found.sort(Comparator.comparingInt((JsonObject v) -> v.get("vodHits").getAsInt()).reversed());
        return page(found, call, 20);
    }

    /** The names of the most played videos this week. */
    private Object hot() {
        List<JsonObject> videos = allVideos();
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("vodHitsWeek").getAsInt()).reversed());
        JsonArray names = new JsonArray();
        for (JsonObject video : videos.subList(0, Math.min(6, videos.size()))) {
            names.add(video.get("vodName").getAsString());
        }
        return names;
    }

    private Object detail(VodServer.Call call) throws VodServer.ApiError {
        JsonObject video = video(intParam(call, "id", 0));
        if (video == null) {
            throw new VodServer.ApiError(404, "no such video");
        }
        return view(video);
    }

    /** Keeps a rating of 0.5 to 5 stars and answers the video with its new score (out of 10). */
    private Object score(VodServer.Call call) throws VodServer.ApiError {
        JsonObject video = video(intParam(call, "id", 0));
        if (video == null) {
            throw new VodServer.ApiError(404, "no such video");
        }
        float stars;
        try {
            stars = Float.parseFloat(call.param("score", ""));
        } catch (NumberFormatException e) {
            throw new VodServer.ApiError(400, "score must be a number");
        }
        if (stars < 0.5f || stars > 5f) {
            throw new VodServer.ApiError(400, "score must be 0.5 to 5 stars");
        }
        ratings.computeIfAbsent(video.get("vodId").getAsInt(), id -> new ArrayList<>()).add(stars);
        return view(video);
    }

    private Object live() {
        JsonArray channels = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("live")) {
            JsonObject channel = element.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.addProperty("name", channel.get("name").getAsString());
            view.addProperty("cover", server.baseUrl() + channel.get("cover").getAsString());
            view.addProperty("url", server.baseUrl() + channel.get("path").getAsString());
            channels.add(view);
        }
        return channels;
    }

    private Object topics() {
        JsonArray topics = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.addProperty("topicName", topic.get("topicName").getAsString());
            view.addProperty("topicCover", server.baseUrl() + topic.get("topicCover").getAsString());
            view.addProperty("topicInfo", topic.get("topicInfo").getAsString());
            view.add("vodList", views(videos(topic.getAsJsonArray("vodIds"))));
            topics.add(view);
        }
        return topics;
    }

    // The parse endpoint: an episode key ("vod-<id>-<episode>") to the episode's media address.

    private String mediaOf(String key) {
        String[] parts = key == null ? new String[0] : key.split("-");
        if (parts.length != 3 || !parts[0].equals("vod")) {
            return null;
        }
        try {
            JsonObject video = video(Integer.parseInt(parts[1]));
            int episode = Integer.parseInt(parts[2]);
            if (video == null || episode < 1 || episode > video.get("episodes").getAsInt()) {
                return null;
            }
            return server.baseUrl() + mediaPath(video.get("vodId").getAsInt(), episode);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A player page for the episode: its video element loads the media address. */
    private Object parsePage(VodServer.Call call) {
        String media = mediaOf(call.param("url", null));
        if (media == null) {
            return "<html><body><p>No such episode</p></body></html>";
        }
        return "<html><head><title>Player</title></head><body><video controls src=\"" + media + "\"></video></body></html>";
    }
}
