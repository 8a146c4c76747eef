package com.kwad.sdk.core.diskcache.kwai;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A size-bounded cache of files in one folder, each entry stored as a file named by its key. An
 * entry is written through an Editor into a temporary file and appears only on commit. Flushing
 * drops the least recently used entries until the folder fits the maximum size. A cache made by
 * another app version is emptied when it is opened.
 */
public final class DiskCache {
    private static final String VERSION_FILE = "cache.version";
    private static final String TEMP_SUFFIX = ".tmp";

    private final File directory;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskCache cache = new DiskCache(directory, maxSize);
        File version = new File(directory, VERSION_FILE);
        String stored = version.exists() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8) : null;
        if (!String.valueOf(appVersion).equals(stored)) {
            cache.clear();
            Files.write(version.toPath(), String.valueOf(appVersion).getBytes(StandardCharsets.UTF_8));
        }
        return cache;
    }

    public File getDirectory() {
        return directory;
    }

    /** The entry's content, or null when there is none; reading it counts as a use. */
    public synchronized InputStream get(String key) throws IOException {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new FileInputStream(file);
    }

    /** An editor for the entry, or null while another edit of it is open. */
    public synchronized Editor edit(String key) {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        File file = new File(directory, key);
        return file.exists() && file.delete();
    }

    public synchronized void flush() throws IOException {
        File[] entries = entries();
        long size = 0;
        for (File entry : entries) {
            size += entry.length();
        }
        Arrays.sort(entries, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > maxSize && i < entries.length; i++) {
            size -= entries[i].length();
            entries[i].delete();
        }
    }

    public synchronized void clear() throws IOException {
        for (File entry : entries()) {
            entry.delete();
        }
    }

    private File[] entries() {
        File[] files = directory.listFiles(file -> file.isFile() && !file.getName().equals(VERSION_FILE)
                && !file.getName().endsWith(TEMP_SUFFIX));
        return files == null ? new File[0] : files;
    }

    public final class Editor {
        private final String key;
        private final File temp;

        private Editor(String key) {
            this.key = key;
            this.temp = new File(directory, key + TEMP_SUFFIX);
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(temp);
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                editing.remove(key);
                File file = new File(directory, key);
                if (file.exists()) {
                    file.delete();
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot store " + key);
                }
            }
        }

        public void abort() {
            synchronized (DiskCache.this) {
                editing.remove(key);
                temp.delete();
            }
        }
    }
}
