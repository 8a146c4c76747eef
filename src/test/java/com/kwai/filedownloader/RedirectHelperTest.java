package com.kwai.filedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.kwai.filedownloader.kwai.RedirectHelper;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import files.FileServer;

/**
 * Following HTTP redirects on the download library's connection, where the connection does not
 * follow them itself (as across protocols; here switched off for every connection).
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectHelperTest {
    private final FileServer files = new FileServer();

    @Before
    public void setUp() throws Exception {
        HttpURLConnection.setFollowRedirects(false);
        files.start();
    }

    @After
    public void tearDown() {
        HttpURLConnection.setFollowRedirects(true);
        files.stop();
    }

    private FileDownloadConnection open(String path) throws Exception {
        FileDownloadConnection connection = RedirectHelper.createRequest(new HashMap<>(), files.baseUrl() + path);
        connection.execute();
        return connection;
    }

    @Test
    public void followsEachRedirectToTheFile() throws Exception {
        String file = files.put("plugin.apk", new byte[]{1, 2, 3});
        files.redirect("b", file);
        files.redirect("a", files.baseUrl() + "b");
        List<String> urls = new ArrayList<>();
        FileDownloadConnection connection = RedirectHelper.followRedirects(new HashMap<>(), open("a"), urls);
        assertEquals(200, connection.getResponseCode());
        assertEquals(List.of(files.baseUrl() + "b", file), urls);
    }

    @Test
    public void aRedirectLoopStopsAfterTenHops() throws Exception {
        files.redirect("loop", files.baseUrl() + "loop");
        try {
            RedirectHelper.followRedirects(new HashMap<>(), open("loop"), null);
            fail("followed a loop");
        } catch (IllegalAccessException expected) {
        }
    }
}
