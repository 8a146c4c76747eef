package com.kwad.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads and writes whole text files.
 */
public class FileUtils {
    public static String readString(File file, Charset charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static void writeString(File file, String text, Charset charset, boolean append) throws IOException {
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(charset));
        }
    }
}
