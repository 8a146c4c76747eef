package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.bean.StartBean;

import org.litepal.LitePal;

/**
 * The app's stored settings: the start config that StartActivity loads from the backend (read
 * back through getStartBean and getConfig). Kept in the app's preferences so it outlives the
 * process.
 */
public final class ConfigManager {
    public static final ConfigManager.Companion Companion = new ConfigManager.Companion();
    public static final ConfigManager.Companion config = Companion;
    public static final ConfigManager.Companion provider = Companion;
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final Gson GSON = new Gson();

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("config_manager", Context.MODE_PRIVATE);
    }

    public void saveStartBean(StartBean bean) {
        prefs().edit().putString("start_bean", GSON.toJson(bean)).apply();
    }

    /** The stored start config, or null before StartActivity has loaded one; the key is unused. */
    public StartBean getStartBean(String key) {
        String json = prefs().getString("start_bean", null);
        return json == null ? null : GSON.fromJson(json, StartBean.class);
    }

    public StartBean getConfig(String key) {
        return getStartBean(key);
    }

    private PlayScoreBean playScoreBean;

    /**
     * The history entry the next play screen resumes (its source, episode and position) when it
     * opens the same video.
     */
    public void setPlayScoreBean(PlayScoreBean bean) {
        playScoreBean = bean;
    }

    public PlayScoreBean getPlayScoreBean() {
        return playScoreBean;
    }

    /**
     * Keeps the entry in the local play history (replacing the video's older entry) and makes it
     * the one the next play screen resumes.
     */
    public void addPlayScore(PlayScoreBean bean) {
        for (PlayScoreBean old : LitePal.findAll(PlayScoreBean.class)) {
            if (old.getVodId() == bean.getVodId() && old.getBaseObjId() != bean.getBaseObjId()) {
                old.delete();
            }
        }
        bean.save();
        setPlayScoreBean(bean);
    }

    /** Keeps the day of the last daily sign-in, as the user centre formats it. */
    public void saveSignDate(String date) {
        prefs().edit().putString("sign_date", date).apply();
    }

    public String getSignDate() {
        return prefs().getString("sign_date", null);
    }

    /** Keeps the signed-in user's phone number. */
    public void saveUserPhone(String phone) {
        prefs().edit().putString("user_phone", phone).apply();
    }

    public static final class Companion {
        public ConfigManager getInstance() {
            return INSTANCE;
        }

        public ConfigManager get() {
            return INSTANCE;
        }
    }
}
