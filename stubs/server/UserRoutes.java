/*
 * Backend stand-in, user-centre part (the real host cannot be had here): the paths the account
 * screens and the user tab call, answered from the data VodServer keeps (seed-user.json beside
 * this file adds users, play logs, group-chat links, collections, messages, tasks) and from what
 * requests add (sign-ins, avatars, nicknames, passwords, share links handed out). Uploaded avatars
 * are kept in a temporary folder. The user's info and promotions are PayRoutes' paths (api/user/profile, api/promotion/list).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class UserRoutes {
    private static final String API = "api/user/";
    private static final Map<VodServer, UserRoutes> REGISTERED = Collections.synchronizedMap(new WeakHashMap<>());

    private final VodServer server;
    private final JsonObject data;
    private final File uploads;

    private UserRoutes(VodServer server) {
        this.server = server;
        this.data = server.data;
        try {
            uploads = Files.createTempDirectory("vod-uploads").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uploads.deleteOnExit();
    }

    public static void register(VodServer server) {
        server.addSeed("seed-user.json");
        UserRoutes routes = new UserRoutes(server);
        REGISTERED.put(server, routes);
        server.route(API + "check-in", routes::sign);
        server.route(API + "avatar", routes::avatar);
        server.route(API + "nickname", routes::nickname);
        server.route(API + "logout", routes::logout);
        server.route(API + "reset-password", routes::findPassword);
        server.route(API + "play-log", call -> routes.page(call, routes.listOf("playLogs", server.currentUser(call))));
        server.route(API + "groups", routes::groupChat);
        server.route(API + "collections", call -> routes.page(call, routes.listOf("collections", server.currentUser(call))));
        server.route(API + "messages", routes::messages);
        server.route(API + "tasks", routes::tasks);
        server.route(API + "share", routes::share);
    }

    /** The user-centre part of a running stand-in. */
    public static UserRoutes of(VodServer server) {
        return REGISTERED.get(server);
    }

    /** The stored file of an avatar path the stand-in handed out, or null. */
    public File storedFile(String avatarPath) {
        File file = new File(uploads, new File(avatarPath).getName());
        return avatarPath.startsWith("upload/avatar/") && file.isFile() ? file : null;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** Once a day per user: adds the day's points and remembers the day. */
    private Object sign(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        if (user.has("signDate") && user.get("signDate").getAsString().equals(today())) {
            throw new VodServer.ApiError(400, "already signed in today");
        }
        int points = data.get("signPoints").getAsInt();
        user.addProperty("points", user.get("points").getAsInt() + points);
        user.addProperty("signDate", today());
        JsonObject answer = new JsonObject();
        answer.addProperty("score", String.valueOf(points));
        return answer;
    }

    /** A multipart upload: the first part that carries a file becomes the user's avatar. */
    private Object avatar(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        byte[] file = null;
        String name = null;
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (body.startsWith("--") && lineEnd > 0) {
            String boundary = "\r\n" + body.substring(0, lineEnd);
            int start = lineEnd + 2;
            while (file == null) {
                int end = body.indexOf(boundary, start);
                int headersEnd = body.indexOf("\r\n\r\n", start);
                if (end < 0 || headersEnd < 0 || headersEnd > end) {
                    break;
                }
                String headers = body.substring(start, headersEnd);
                int at = headers.indexOf("filename=\"");
                if (at >= 0) {
                    name = headers.substring(at + 10, headers.indexOf('"', at + 10));
                    file = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                }
                start = end + boundary.length() + 2;
            }
        }
        if (file == null || file.length == 0) {
            throw new VodServer.ApiError(400, "no picture was sent");
        }
        int dot = name.lastIndexOf('.');
        String stored = id(user) + "-" + System.nanoTime() + (dot >= 0 ? name.substring(dot) : "");
        try {
            Files.write(new File(uploads, stored).toPath(), file);
        } catch (IOException e) {
            throw new VodServer.ApiError(500, "could not store the picture");
        }
        user.addProperty("avatar", "upload/avatar/" + stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("avatar", "upload/avatar/" + stored);
        return answer;
    }

    private Object nickname(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        String nickname = call.param("nickname", "").trim();
        if (nickname.isEmpty()) {
            throw new VodServer.ApiError(400, "the nickname is empty");
        }
        user.addProperty("nickname", nickname);
        return null;
    }

    private Object logout(VodServer.Call call) throws VodServer.ApiError {
        server.currentUser(call);
        server.endSession(call);
        return null;
    }

    private Object findPassword(VodServer.Call call) throws VodServer.ApiError {
        String phone = call.param("phone", "");
        String password = call.param("password", "");
        if (password.isEmpty()) {
            throw new VodServer.ApiError(400, "the new password is empty");
        }
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("phone").getAsString().equals(phone)) {
                user.addProperty("password", password);
                return null;
            }
        }
        throw new VodServer.ApiError(404, "no account with this phone number");
    }

    private Object groupChat(VodServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.add("list", data.getAsJsonArray("groupChat").deepCopy());
        return answer;
    }

    /** Messages to everyone and to this user, newest first. */
    private Object messages(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("messages")) {
            String to = element.getAsJsonObject().get("to").getAsString();
            if (to.equals("0") || to.equals(id(user))) {
                JsonObject message = element.getAsJsonObject().deepCopy();
                message.remove("to");
                mine.add(message);
            }
        }
        return page(call, mine);
    }

    /** The tasks, each marked done when the user's own data shows it. */
    private Object tasks(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            String rule = task.remove("rule").getAsString();
            boolean done;
            switch (rule) {
                case "sign":
                    done = user.has("signDate") && user.get("signDate").getAsString().equals(today());
                    break;
                case "play":
                    done = !listOf("playLogs", user).isEmpty();
                    break;
                case "share":
                    done = user.has("shared") && user.get("shared").getAsBoolean();
                    break;
                case "avatar":
                    done = user.has("avatar") && !user.get("avatar").isJsonNull() && !user.get("avatar").getAsString().isEmpty();
                    break;
                default:
                    done = false;
            }
            task.addProperty("done", done);
            answer.add(task);
        }
        return answer;
    }

    private Object share(VodServer.Call call) throws VodServer.ApiError {
        JsonObject user = server.currentUser(call);
        String code = Integer.toString(user.get("id").getAsInt(), 36).toUpperCase();
        user.addProperty("shared", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("url", server.baseUrl() + "share?code=" + code);
        return answer;
    }

    /** The user's entries of a per-user list in the seed, newest first. */
    private List<JsonObject> listOf(String name, JsonObject user) {
        List<JsonObject> entries = new ArrayList<>();
        JsonElement list = data.getAsJsonObject(name).get(id(user));
        if (list != null) {
            for (JsonElement element : list.getAsJsonArray()) {
                entries.add(element.getAsJsonObject().deepCopy());
            }
        }
        return entries;
    }

    /** One page ("page" from 1, "limit" entries) of the entries, newest first. */
    private JsonObject page(VodServer.Call call, List<JsonObject> entries) throws VodServer.ApiError {
        int page;
        int limit;
        try {
            page = Integer.parseInt(call.param("page", "1"));
            limit = Integer.parseInt(call.param("limit", "20"));
        } catch (NumberFormatException e) {
            throw new VodServer.ApiError(400, "page and limit must be numbers");
        }
        if (page < 1 || limit < 1) {
            throw new VodServer.ApiError(400, "page and limit start at 1");
        }
        List<JsonObject> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparingLong((JsonObject entry) -> entry.has("time") ? entry.get("time").getAsLong() : 0).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(sorted.size(), page * limit); i++) {
            list.add(sorted.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currentPage", page);
        answer.add("list", list);
        return answer;
    }
}
