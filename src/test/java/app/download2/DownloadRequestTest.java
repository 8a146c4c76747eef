package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import android.webkit.MimeTypeMap;

/** The file an ad's download is saved under: a fixed prefix, the time, and the MIME type's extension. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRequestTest {
    private static final Pattern NAME = Pattern.compile("^\\D*(\\d{13})(.*)$");

    private static String nameFor(String mimeType, long[] timeRange) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl("http://127.0.0.1/app.apk");
        request.setMimeType(mimeType);
        timeRange[0] = System.currentTimeMillis();
        String name = request.buildFileName();
        timeRange[1] = System.currentTimeMillis();
        return name;
    }

    @Test
    public void apkDownloadIsNamedByTimeWithTheApkExtension() {
        Shadows.shadowOf(MimeTypeMap.getSingleton())
                .addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        long[] range = new long[2];
        Matcher name = NAME.matcher(nameFor("application/vnd.android.package-archive", range));
        assertTrue(name.matches());
        long time = Long.parseLong(name.group(1));
        assertTrue(time >= range[0] && time <= range[1]);
        assertEquals(".apk", name.group(2));
    }

    @Test
    public void unknownOrMissingTypeGetsNoExtension() {
        long[] range = new long[2];
        Matcher unknown = NAME.matcher(nameFor("application/x-unheard-of", range));
        assertTrue(unknown.matches());
        assertEquals("", unknown.group(2));
        Matcher missing = NAME.matcher(nameFor(null, range));
        assertTrue(missing.matches());
        assertEquals("", missing.group(2));
    }
}
