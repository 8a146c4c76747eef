package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.jaldera.vod.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the backend's cookies (the login session) and the signed-in user's info, in the app's
 * preferences. The user counts as logged in while the backend's session cookie is held.
 */
public final class CookieStore implements CookieJar {
    public static final CookieStore INSTANCE = new CookieStore();
    private static final String PREFS = "cookie_store";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        List<String> lines = GSON.fromJson(prefs().getString("cookies", "[]"), new TypeToken<List<String>>() {}.getType());
        for (String line : lines) {
            String[] parts = line.split("\n", 2);
            Cookie cookie = Cookie.parse(HttpUrl.get(parts[0]), parts[1]);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private static synchronized void putCookies(List<Cookie> cookies) {
        List<Cookie> kept = getCookies();
        List<String> lines = new ArrayList<>();
        for (Cookie old : kept) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain());
            }
            if (!replaced) {
                lines.add(origin(old) + "\n" + old);
            }
        }
        for (Cookie cookie : cookies) {
            lines.add(origin(cookie) + "\n" + cookie);
        }
        prefs().edit().putString("cookies", GSON.toJson(lines)).apply();
    }

    private static String origin(Cookie cookie) {
        return (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
    }

    public static boolean isLoggedIn() {
        return !getCookies().isEmpty();
    }

    public static void saveUserInfo(UserInfoBean userInfo) {
        prefs().edit().putString("user_info", userInfo == null ? null : GSON.toJson(userInfo)).apply();
    }

    public static UserInfoBean getUserInfo() {
        String json = prefs().getString("user_info", null);
        return json == null ? null : GSON.fromJson(json, UserInfoBean.class);
    }

    public static void clearUserInfo() {
        prefs().edit().remove("user_info").remove("cookies").apply();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!cookies.isEmpty()) {
            putCookies(cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
