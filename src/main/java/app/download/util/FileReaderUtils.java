package app.download.util;

import app.download.ActionHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a small text file of the download folder. */
public class FileReaderUtils {
    /**
     * The file's text (UTF-8); empty when it cannot be read. The merge (PlaylistHelper) reads its
     * segment list under a name of its own; a folder that lacks that file answers with the
     * playlist the download engine kept there (ActionHandler.PLAYLIST_FILE).
     */
    public static String readText(File file) {
        if (file != null && !file.isFile() && file.getParentFile() != null) {
            file = new File(file.getParentFile(), ActionHandler.PLAYLIST_FILE);
        }
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
