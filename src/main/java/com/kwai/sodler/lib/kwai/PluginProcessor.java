package com.kwai.sodler.lib.kwai;

import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.model.DownloadRequest;
import com.kwai.filedownloader.kwai.RedirectHelper;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/** Brings a task's plugin file onto the device. */
public interface PluginProcessor {
    PluginTask process(PluginTask task);

    PluginProcessor setCallback(Callback2 callback);

    /** Fetches a task's file and checks it once it is there. */
    abstract class Callback2 {
        /** Fetches the task's address (following redirects) into the file, then calls onLoaded. */
        public void install(PluginTask task, File file) throws PluginError.UpdateError {
            FileDownloadConnection connection = null;
            try {
                connection = RedirectHelper.createRequest(new HashMap<>(), task.url);
                connection.execute();
                connection = RedirectHelper.followRedirects(new HashMap<>(), connection, null);
                if (connection.getResponseCode() != 200) {
                    throw new PluginError.UpdateError("HTTP " + connection.getResponseCode() + " for " + task.url, 2004);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (task.isCancelled()) {
                            throw new PluginError.CancelError();
                        }
                        out.write(buffer, 0, n);
                    }
                }
            } catch (PluginError.UpdateError | PluginError.CancelError e) {
                throw e;
            } catch (Exception e) {
                throw new PluginError.UpdateError(e, 2004);
            } finally {
                if (connection != null) {
                    connection.ending();
                }
            }
            onLoaded(task, file);
        }

        public abstract void onLoaded(PluginTask task, File file) throws PluginError.UpdateError;
    }
}
