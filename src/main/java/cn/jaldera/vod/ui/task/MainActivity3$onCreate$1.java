package cn.jaldera.vod.ui.task;

import android.util.Log;

import com.google.gson.Gson;

import app.download.model.DownloadError;
import app.download.util.PlaylistHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** The body of MainActivity3's background thread: reads the playlist at the address it holds and logs it. */
public final class MainActivity3$onCreate$1 extends Lambda<Unit> implements Function0<Unit> {
    public static final String TAG = "MainActivity3";
    public final Ref.ObjectRef $url;

    public MainActivity3$onCreate$1(Ref.ObjectRef url) {
        super(0);
        this.$url = url;
    }

    @Override
    public Unit invoke() {
        String url = (String) this.$url.element;
        DownloadError playlist = PlaylistHelper.parsePlaylist(url, null);
        Log.d(TAG, playlist.getTrackCount() + " segments: " + new Gson().toJson(playlist));
        return Unit.INSTANCE;
    }
}
