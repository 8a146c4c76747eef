package cn.jaldera.vod;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.download.DownloadConfig;
import app.download.util.PlaylistHelper;

import kotlin.io.FilesKt;
import kotlin.Metadata;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00072\u00020\u0001:\u0001\u0007B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0015\u00a8\u0006\b", d2 = {"Lcn/jaldera/vod/TestActivity2;",
        "Landroidx/appcompat/app/AppCompatActivity;", "()V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class TestActivity2 extends AppCompatActivity {
    private static short[] encryptedChars = {29969, 30063, 29961, 30052, 29976, 30003, 29995, 30002, 30000, 30003, 30013, 30008,
            30009, 29998, 29983, 30003, 30002, 30010, 30005, 30011, 30066, 30011, 30009, 29992, 29967, 30013, 29994,
            30009, 29976, 30005, 29998, 30068, 30069, 26984, 26987, 26983, 26981, 26984, 26922, 26985, 26935, 26993,
            26940, 21314, 21339, 21328, 21366, 21329, 21333, 21338, 30824, 30770, 30773, 300, 300, 300, 300, 21962,
            21897, 21908, 21968, 28878, 28878, 28878, 28878, 28878, 28878, 2910, 2887, 2892, 2922, 2893, 2889, 2886};
    @NotNull
    public static String label = decrypt(67, 74, 2856);
    public static final Companion companion = new Companion(null);
    public HashMap viewCache;

    @Override
    @RequiresApi(26)
    public void onCreate(@Nullable Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_test2);
            String defaultSavePath = DownloadConfig.getDefaultSavePath();
            String[] list = new File(defaultSavePath).list();
            if (list == null || list.length == 0) {
                return;
            }
            String defaultSavePath2 = DownloadConfig.getDefaultSavePath();
            String separator = File.separator;
            String entryPath = defaultSavePath2 + separator + list[0];
            String entryDir = entryPath + separator;
            String listPath = entryDir + decrypt(33, 43, 26884);
            String tag = decrypt(43, 50, 21300);
            Log.d(tag, entryDir);
            Iterable lines = FilesKt.readLines(new File(listPath), Charsets.UTF_8);
            ArrayList arrayList = new ArrayList();
            // Keep only the listed lines that match the segment filter
            for (Object line : lines) {
                if (StringsKt.endsWith((String) line, decrypt(50, 53, 30790), false)) {
                    arrayList.add(line);
                }
            }
            String outputName = decrypt(53, 61, 21988);
            FileOutputStream fileOutputStream = new FileOutputStream(entryDir + outputName);
            String message = decrypt(61, 67, 28806);
            try {
                Iterator iterator = arrayList.iterator();
                // Append every existing segment file to the output file
                while (iterator.hasNext()) {
                    File file = new File(entryDir + ((String) iterator.next()));
                    Log.d(tag, file.getName());
                    if (file.isFile() && file.exists()) {
                        Log.d(tag, message);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            IOUtils.copy(fileInputStream, fileOutputStream);
                        } finally {
                            fileInputStream.close();
                        }
                    }
                }
            } finally {
                fileOutputStream.close();
            }
            File outputFile = new File(entryDir + outputName);
            PlaylistHelper.deleteRecursiveExcept(new File(entryDir), outputFile.getName());
            Log.d(tag, message + outputFile.exists());
            Log.d(tag, message + outputFile.getAbsolutePath());
        } catch (Throwable th) {
            throw rethrow(th);
        }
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        public final String readFile(@Nullable String filePath) {
            String content = "";
            try {
                FileInputStream fileInputStream = new FileInputStream(filePath);
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                content = new String(bytes, Charsets.UTF_8);
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }
    }
}
