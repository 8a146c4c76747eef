package cn.jaldera.vod;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import jaygoo.library.m3u8downloader.service.VideoService;

import app.download.AppContextHolder;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lcn/jaldera/vod/TestMergeActivity2;",
        "Landroidx/appcompat/app/AppCompatActivity;", "()V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class TestMergeActivity2 extends AppCompatActivity {
    private static short[] encryptedChars = {27622, 27544, 27646, 27539, 27623, 27586, 27593, 27609, 27594, 27609, 27602, 27525,
            27596, 27598, 27615, 27624, 27588, 27589, 27615, 27598, 27603, 27615, 27523, 27522, 25563, 25479, 25472,
            25499, 25478, 25493, 25491, 25489, 25563, 25489, 25497, 25473, 25496, 25493, 25472, 25489, 25488, 25563,
            25540, 25563, 25541, 25541, 25563, 25493, 25532, 25510, 25540, 25495, 25532, 25529, 25538, 25528, 25485,
            25549, 25542, 25494, 25542, 25509, 25485, 25528, 25497, 25472, 25486, 25495, 25543, 25476, 25473, 25488,
            25516, 25505, 25473, 25517, 25542, 25536, 25474, 25529, 25502, 25525, 25485, 25529, 25520, 25525, 25537,
            25529, 25502, 25505, 25474, 25504, 25486, 25506, 25509, 25505, 25486, 25518, 25508, 25531, 25506, 25517,
            25474, 25493, 25507, 25537, 25503, 25518, 25516, 25491, 25473, 25494, 25504, 25530, 25541, 25531, 25525,
            25545, 25545, 27620, 27578, 27644, 27569};
    public HashMap viewCache;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test_merge2);
        VideoService.Companion.start(AppContextHolder.getContext(), decrypt(24, 119, 25588), decrypt(119, 123, 27529));
    }

    // Decodes an XOR-encoded string from the character table
    private static String decrypt(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ encryptedChars[start + index]);
        }
        return new String(chars);
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
