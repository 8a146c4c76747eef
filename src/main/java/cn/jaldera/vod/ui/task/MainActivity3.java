package cn.jaldera.vod.ui.task;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jaldera.vod.R;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import app.download.model.DownloadError;
import app.download.util.PlaylistHelper;

import kotlin.TypeCastException;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(
  bv = {1, 0, 3},
  d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0002J\u0012\u0010\u0005\u001a\u00020\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0014\u00a8\u0006\b"},
  d2 = {"Lcn/jaldera/vod/ui/task/MainActivity3;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "getWebInfo", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "app_release"},
  k = 1,
  mv = {1, 1, 15}
)
public final class MainActivity3 extends AppCompatActivity {
  // XOR-encoded string table, read through decode()
  private static short[] encoded = {1973, 1961, 1961, 1965, 1966, 2023, 2034, 2034, 1963, 1970, 1977, 2031, 2035, 1974,
      1966, 1966, 1959, 1971, 1960, 1960, 2035, 1982, 1971, 2034, 2031, 2029, 2031, 2029, 2029, 2020, 2031, 2029,
      2034, 1975, 1944, 1980, 2021, 1968, 1979, 2028, 1946, 2034, 1972, 1971, 1977, 1976, 1957, 2035, 1968, 2030,
      1960, 2021, 2142, 2114, 2114, 2118, 2147, 2148, 2170, 2165, 2137, 2136, 2136, 2131, 2133, 2114, 2143, 2137,
      2136, 2072, 2143, 2136, 2118, 2115, 2114, 2149, 2114, 2116, 2131, 2135, 2139, 8581, 8580, 8598, 8701, 8680,
      9035, 9043, 9074, 9071, 9066, 9077, 5344, 5371, 5346, 5346, 5294, 5357, 5359, 5344, 5344, 5345, 5370, 5294,
      5356, 5355, 5294, 5357, 5359, 5373, 5370, 5294, 5370, 5345, 5294, 5344, 5345, 5344, 5283, 5344, 5371, 5346,
      5346, 5294, 5370, 5367, 5374, 5355, 5294, 5348, 5359, 5368, 5359, 5280, 5344, 5355, 5370, 5280, 5318, 5370,
      5370, 5374, 5339, 5340, 5314, 5325, 5345, 5344, 5344, 5355, 5357, 5370, 5351, 5345, 5344, 30558, 30530,
      30530, 30534, 30533, 30476, 30489, 30489, 30528, 30553, 30546, 30468, 30488, 30557, 30533, 30533, 30540,
      30552, 30531, 30531, 30488, 30549, 30552, 30489, 30468, 30470, 30468, 30470, 30470, 30479, 30468, 30470,
      30489, 30556, 30579, 30551, 30478, 30555, 30544, 30471, 30577, 30489, 30471, 30470, 30470, 30470, 30557,
      30548, 30489, 30558, 30554, 30533, 30489, 30559, 30552, 30546, 30547, 30542, 30488, 30555, 30469, 30531,
      30478};

  public HashMap _$_findViewCache;

  private final void getWebInfo() {
    try {
      URL url = new URL(decode(0, 52, 2013));
      URLConnection connection = url.openConnection();
      if (connection == null) {
        throw new TypeCastException(decode(92, 155, 5262));
      }

      InputStream inputStream = ((HttpURLConnection) connection).getInputStream();
      Intrinsics.checkExpressionValueIsNotNull(inputStream, decode(52, 81, 2102));
      InputStreamReader streamReader = new InputStreamReader(inputStream, decode(81, 86, 8656));
      BufferedReader reader = new BufferedReader(streamReader);
      StringBuffer buffer = new StringBuffer();

      String line;
      try {
        while ((line = reader.readLine()) != null) {
          buffer.append(line);
        }
      } finally {
        reader.close();
        streamReader.close();
        inputStream.close();
        ((HttpURLConnection) connection).disconnect();
      }
      Log.d(decode(86, 92, 8966), '第' + buffer.toString());
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main3);
    final Ref.ObjectRef url = new Ref.ObjectRef<>();
    url.element = decode(155, 218, 30518);
    ThreadsKt.thread(true, false, null, null, -1, new PlaylistLogTask(url));
  }

  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char) (encoded[start + i] ^ key);
    }
    return new String(chars);
  }

  public View findCachedView(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  public void clearViewCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }

  }

  /** The body of the background thread: reads the playlist at the address it holds and logs it. */
  public static final class PlaylistLogTask extends Lambda<Unit> implements Function0<Unit> {
    public static final String TAG = "MainActivity3";
    public final Ref.ObjectRef url;

    public PlaylistLogTask(Ref.ObjectRef url) {
      super(0);
      this.url = url;
    }

    @Override
    public Unit invoke() {
      String url = (String) this.url.element;
      DownloadError playlist = PlaylistHelper.parsePlaylist(url, null);
      Log.d(TAG, playlist.getTrackCount() + " segments: " + new Gson().toJson(playlist));
      return Unit.INSTANCE;
    }
  }
}
