package com.kwai.sodler.lib.archive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.sodler.lib.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 常用文件操作
 */
public final class FileUtils {

    private static short[] encoded = {5554, 5563, 5578, 488, 500, 493, 511, 497, 502, 438, 510, 497, 500, 509, 491, 6692, 6678, 6678, 6656,
        6673, 6725, 6677, 6660, 6673, 6669, 6725, 6668, 6678, 6725, 6656, 6664, 6677, 6673, 6684, 6731, 1730, 1758, 1735, 1749, 1755,
        1756, 1692, 1748, 1755, 1758, 1751, 1729, 4109, 4145, 4139, 4140, 4157, 4155, 4222, 4152, 4151, 4146, 4155, 4222, 4144, 4145,
        4138, 4222, 4152, 4145, 4139, 4144, 4154, 4208, 6090, 6123, 6141, 6138, 6062, 6120, 6119, 6114, 6123, 6062, 6119, 6141, 6062,
        6112, 6139, 6114, 6114, 6048, 9045, 9065, 9075, 9076, 9061, 9059, 8998, 9056, 9071, 9066, 9059, 8998, 9071, 9077, 8998,
        9064, 9075, 9066, 9066, 9000, 9862, 9876, 9875, 9872, 9905, 9872, 9881, 9872, 9857, 9872, 9907, 9884, 9881, 9872, 9945, 9941,
        9857, 9863, 9868, 9941, 9857, 9882, 9941, 9873, 9872, 9881, 9872, 9857, 9872, 9941, 9861, 9876, 9857, 9885, 9935, 9941, 6701,
        6705, 6696, 6714, 6708, 6707, 6771, 6715, 6708, 6705, 6712, 6702, 9574, 9537, 9545, 9548, 9541, 9540, 9472, 9556, 9551, 9472,
        9540, 9541, 9548, 9541, 9556, 9541, 9472, 9542, 9545, 9548, 9541, 9484, 9472, 9556, 9554, 9561, 9472, 9556, 9551, 9472, 9540,
        9541, 9548, 9541, 9556, 9541, 9472, 9559, 9544, 9541, 9550, 9472, 9541, 9560, 9545, 9556, 9486, 9472, 9552, 9537, 9556, 9544,
        9498, 9472, 4378, 4395, 4412, 4408, 4397, 4412, 4473, 4415, 4400, 4405, 4412, 4473, 4415, 4408, 4400, 4405, 4469, 4473, 4415,
        4400, 4405, 4412, 4473, 4408, 4405, 4395, 4412, 4408, 4413, 4384, 4473, 4412, 4385, 4400, 4394, 4397, 4394, 4471, 2026, 1989,
        1984, 1993, 1932, 1989, 2015, 1932, 1986, 2009, 1984, 1984, 1922, 230, 193, 201, 204, 128, 212, 207, 128, 196, 197, 204, 197,
        212, 197, 128, 197, 216, 201, 211, 212, 201, 206, 199, 128, 198, 201, 204, 197, 140, 128, 198, 201, 204, 197, 128, 157, 128,
        4591, 4552, 4544, 4549, 4489, 4573, 4550, 4489, 4554, 4571, 4556, 4552, 4573, 4556, 4489, 4557, 4544, 4571, 4485, 4489, 4557,
        4544, 4571, 4489, 4500, 4489, 7021, 6976, 7003, 6921, 6976, 7002, 6921, 6983, 7004, 6981, 6981, 6919};
    /**
     * Same scheme as the DeviceAbi decoder: chars are encoded[start..end) XOR key.
     */
    private static String decode(int start, int end, int key) {
        char[] buffer = new char[end - start];
        for (int i = 0; end - start > i; i++) {
            buffer[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * copy from input stream to output stream.
     *
     * @param input  the input stream
     * @param output the output stream
     * @return the total bytes which has been copied
     */
    public static long copyStream(InputStream input, OutputStream output, byte[] buffer)
        throws IOException {
        long count = 0L;
        int n = 0;
        // Reads until -1 and returns the byte total; neither stream is closed here, so the caller
        // owns both.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * 求此InputStream的摘要值
     * @param input 输入流
     * @return 返回摘要值，或返回null
     */
    public static String computeDigest(InputStream input) {
        if (input == null) return null;
        try {
            // The wrapper is never closed here; whoever opened the original stream must close it.
            input = new BufferedInputStream(input);
        } catch (Exception e) {
            return null;
        }

        try {
            // Any failure, including an unavailable algorithm or a read error, returns null
            // instead of throwing.
            final String algorithm = decode(0, 3, 5631);
            // Create the digest
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            StringBuilder ret = new StringBuilder(32);
            byte[] buffer = new byte[100 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            byte[] result = digest.digest();
            for (int i = 0; i < result.length; i++) {
                // Adding 0x100 forces three hex digits so substring(1) keeps exactly two with a
                // leading zero, e.g. 0x0a becomes "10a" and then "0a".
                ret.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
            }
            return ret.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * copy asset entry to target file
     *
     * @param context the context
     * @param name    the asset name
     * @param target  the target file
     * @throws IOException
     */
    public static void copyAsset(Context context, String name, File target) throws IOException {
        if (TextUtils.isEmpty(name)) {
            throw new IOException(decode(15, 35, 6757));
        }
        // createFile removes any existing target first, so the copy always starts from an empty
        // file.
        createFile(target);

        InputStream input = null;
        OutputStream output = null;

        try {
            input = context.getAssets().open(name);
            final FileOutputStream fos = new FileOutputStream(target);
            output = fos;
            // The descriptor comes from the raw stream before wrapping; flush must come before
            // sync so buffered bytes reach the file before they are forced to storage.
            final FileDescriptor fd = fos.getFD();
            output = new BufferedOutputStream(fos);
            copyStream(input, output, new byte[16 * 1024]);
            output.flush();
            fd.sync();
        } catch (IOException e) {
            Logger2.error(decode(3, 15, 408), e);
            throw e;
        } finally {
            closeQuietly(input);
            // Closing the buffered wrapper also closes the underlying FileOutputStream.
            closeQuietly(output);
        }
    }

    /**
     * copy file
     *
     * @param source the source file
     * @param target the target file
     * @throws IOException if the arguments are invalid, the target cannot be created or the copy fails
     */
    public static void copyFile(File source, File target) throws IOException {
        if (source == null) {
            throw new IOException(decode(87, 107, 8966));
        }
        if (target == null) {
            throw new IOException(decode(69, 87, 6030));
        }
        if (!source.exists()) {
            throw new IOException(decode(47, 69, 4190));
        }

        createFile(target);

        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(source);
            final FileOutputStream fos = new FileOutputStream(target);
            output = fos;
            // Same flush-then-sync order as copyAsset: the descriptor is taken from the unwrapped
            // stream.
            final FileDescriptor fd = fos.getFD();
            output = new BufferedOutputStream(fos);
            copyStream(input, output, new byte[16 * 1024]);
            output.flush();
            fd.sync();
        } catch (IOException e) {
            // Copy errors are logged and then passed on to the caller.
            Logger2.error(decode(35, 47, 1714), e);
            throw e;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * close a closeable object in the Silent Way.
     *
     * @param closeable the closeable object
     */
    @SuppressLint("NewApi")
    public static void closeQuietly(Object closeable) {
        if (null == closeable) {
            return;
        }
        // Closeable is tried first, and AutoCloseable only from API 19. Other objects are ignored,
        // and any exception from close is swallowed.
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (Throwable ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= 19 && closeable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closeable).close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * delete the target file or directory
     *
     * @param target the target file or directory
     * @return true if the target file has been deleted, or if the target directory existed
     */
    public static boolean delete(File target) {
        if (target == null) {
            return false;
        }
        // Anything that is not a directory, including a path that does not exist, goes to
        // deleteSingleFile, which reports true when nothing exists.
        if (target.isDirectory()) {
            return deleteRecursively(target);
        }
        else {
            return deleteSingleFile(target);
        }
    }

    /**
     * delete the target file or directory
     *
     * @param path the full path of target file or directory
     * @return true if the target has been deleted
     */
    public static boolean deleteByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * delete a single file
     *
     * @param file the file
     * @return false only if deleting an existing file failed
     */
    public static boolean deleteSingleFile(File file) {
        // A null or missing file counts as success. A failed delete schedules deleteOnExit and
        // still returns false.
        boolean success = true;
        if (file == null) {
            return true;
        }
        if (file.exists()) {
            Logger2.info(decode(143, 155, 6749), decode(107, 143, 9973) + file.getPath());
            success = file.delete();
            if (!success) {
                Logger2.warn(decode(143, 155, 6749), decode(155, 209, 9504) + file.getPath());
                file.deleteOnExit();
            }
        }
        return success;
    }

    public static boolean existsPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * delete the target recursively
     *
     * @param target the target file or directory
     * @return false if the target is null or does not exist, true otherwise
     */
    public static boolean deleteRecursively(File target) {
        if (target == null) {
            return false;
        }
        if (!target.exists()) {
            return false;
        }

        // A path that is neither file nor directory returns true without being deleted.
        if (!target.isFile()) {
            if (!target.isDirectory()) {
                return true;
            }

            final File[] files = target.listFiles();
            // If listing fails, the directory is left in place and true is returned.
            if (files == null) {
                return true;
            }

            for (File file : files) {
                // Child results are ignored, so true is returned even if some entries remain.
                deleteRecursively(file);
            }
        }

        deleteSingleFile(target);
        return true;
    }

    /**
     * create the target file
     *
     * @param target the target file
     * @throws IOException
     */
    public static void createFile(File target) throws IOException {
        if (target == null) {
            throw new IOException(decode(247, 260, 1964));
        }

        // The existing target is removed so that a false from createNewFile can only mean creation
        // failed.
        if (target.exists()) {
            delete(target);
        }

        // make sure its parent directory exists
        final File parent = target.getParentFile();
        if (!parent.exists()) {
            // The mkdirs result is not checked; a missing parent shows up when createNewFile
            // fails.
            parent.mkdirs();
        }
        if (!target.createNewFile()) {
            throw new IOException(decode(209, 247, 4441));
        }
    }

    /**
     * to make sure the target is existed and is a directory
     *
     * @param directory the directory to check
     * @throws IOException
     */
    public static void ensureDirectory(File directory) throws IOException {
        if (directory == null) {
            throw new IOException(decode(323, 335, 6953));
        }

        if (directory.exists()) {
            if (directory.isDirectory()) {
                return;
            }
            // An existing non-directory is deleted and replaced; its parent already exists, so
            // mkdir is enough.
            final boolean deleted = delete(directory);
            if (!deleted) {
                throw new IOException(decode(260, 297, 160) + directory.getAbsolutePath());
            }
            directory.mkdir();
        } else {
            directory.mkdirs();
        }
        // The mkdir and mkdirs results are ignored; this final check is what turns a failed
        // creation into an exception.
        if (!directory.exists() || !directory.isDirectory()) {
            throw new IOException(decode(297, 323, 4521) + directory.getAbsolutePath());
        }
    }

    /**
     * 获得文件的摘要值，如果没有则返回null
     * @param file 指定的文件
     * @return 返回摘要值或null
     */
    public static String computeFileDigest(File file) {
        // A null or missing file yields null. The stream is closed here because computeDigest
        // leaves it open.
        if (file == null || !file.exists()) return null;
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            return computeDigest(input);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(input);
        }
    }
}
