/*
 * Moves a downloaded plugin file from a cache tree into the plugin directory, and unpacks selected
 * entries of a zip archive into a directory. Every log message and path segment comes from
 * decodeString, which reads slices of the shared encodedStrings table. The static initializer
 * fills that table, so it must be set before TAG or any method uses it. relocateCachedFile picks
 * its source folder from DeviceAbi.getBitness(), while extractZip streams entries to disk and
 * returns the names of the files it wrote.
 */
package com.kwai.sodler.lib.archive;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginExtractor {
  private static final String TAG;
  /**
   * Shared table read only through decodeString; each decoded string is a fixed slice of it, so
   * the start and end indices in every call depend on this exact order.
   */
  private static short[] encodedStrings;

  static {
    encodedStrings = new short[]{
            (short)5616, (short)5616, (short)907, (short)919, (short)910, (short)924, (short)914, (short)917, (short)981, (short)904,
            (short)916, (short)489, (short)463, (short)452, (short)413, (short)468, (short)467, (short)462, (short)457, (short)476,
            (short)465, (short)465, (short)413, (short)462, (short)466, (short)497, (short)468, (short)479, (short)401, (short)413,
            (short)462, (short)456, (short)461, (short)461, (short)466, (short)463, (short)457, (short)472, (short)473, (short)413,
            (short)476, (short)479, (short)468, (short)413, (short)384, (short)413, (short)4535, (short)4530, (short)4537, (short)5921,
            (short)5910, (short)5917, (short)5906, (short)5918, (short)5910, (short)5971, (short)5888, (short)5916, (short)5951, (short)5914,
            (short)5905, (short)5983, (short)5971, (short)5909, (short)5889, (short)5916, (short)5918, (short)5971, (short)5966,
            (short)5971, (short)2732, (short)2720, (short)2804, (short)2799, (short)2720, (short)2749, (short)2720, (short)7983, (short)7960,
            (short)7955, (short)7964, (short)7952, (short)7960, (short)8029, (short)7950, (short)7954, (short)7985, (short)7956, (short)7967,
            (short)8029, (short)7963, (short)7964, (short)7956, (short)7953, (short)8019, (short)6309, (short)6294, (short)6291, (short)6342,
            (short)6279, (short)6276, (short)6287, (short)6293, (short)6342, (short)6287, (short)6293, (short)6342, (short)6280, (short)6291,
            (short)6282, (short)6282, (short)6344, (short)8776, (short)8810, (short)8805, (short)8747, (short)8805, (short)8804, (short)8831,
            (short)8747, (short)8802, (short)8805, (short)8824, (short)8831, (short)8810, (short)8807, (short)8807, (short)8747, (short)418,
            (short)430, (short)448, (short)449, (short)465, (short)451, (short)463, (short)474, (short)461, (short)454, (short)455, (short)448,
            (short)457, (short)465, (short)463, (short)460, (short)455, (short)477, (short)8773, (short)8777, (short)8790, (short)8799, (short)8710,
            (short)8789, (short)8777, (short)8710, (short)8768, (short)8783, (short)8778, (short)8771, (short)8710, (short)8786, (short)8777,
            (short)8710, (short)7038, (short)7026, (short)6963, (short)6946, (short)6969, (short)7026, (short)7023, (short)7026, (short)8383,
            (short)8355, (short)8378, (short)8360, (short)8358, (short)8353, (short)8417, (short)8380, (short)8352, (short)6345, (short)6345,
            (short)6344, (short)5178, (short)5183, (short)5172, (short)1101, (short)1100, (short)1111, (short)1027, (short)1103, (short)1098,
            (short)1089, (short)1027, (short)1095, (short)1098, (short)1105, (short)1027, (short)1094, (short)1101, (short)1111, (short)1105,
            (short)1114, (short)1039, (short)1027, (short)1104, (short)1096, (short)1098, (short)1107, (short)1027, (short)5785, (short)5768,
            (short)5791, (short)5787, (short)5774, (short)5791, (short)5850, (short)5790, (short)5779, (short)5768, (short)5850, (short)3148,
            (short)3159, (short)3139, (short)3152, (short)3145, (short)3097, (short)3146, (short)3158, (short)3189, (short)3152, (short)3163,
            (short)3097, (short)3167, (short)3152, (short)3157, (short)3164, (short)3097, (short)1139, (short)1096, (short)1116, (short)1103,
            (short)1110, (short)1030, (short)1109, (short)1097, (short)1130, (short)1103, (short)1092, (short)1109, (short)1030, (short)1088,
            (short)1095, (short)1103, (short)1098, (short)1032, (short)5588, (short)5605, (short)5630, (short)5557, (short)5619, (short)5628,
            (short)5625, (short)5616, (short)5557, (short)5627, (short)5626, (short)5601, (short)5557, (short)5619, (short)5626, (short)5600,
            (short)5627, (short)5617, (short)5563
    };
    // Assigned after the table is filled because decodeString reads encodedStrings; the slice from
    // 2 to 11 yields a nine-character tag.
    TAG = PluginExtractor.decodeString(2, 11, 1019);
  }
  
  /**
   * Returns end minus start characters, each being the table value at that index XORed with k and
   * cut to 16 bits. start is inclusive and end exclusive, so (0, 2, k) gives two characters.
   */
  private static String decodeString(int start, int end, int k) {
    char[] arr = new char[end - start];
    for(int i = 0; i < end - start; ++i) {
      arr[i] = (char) ((short) (encodedStrings[start + i] ^ k));
    }
    return new String(arr);
  }

  /**
   * 提取缓存目录中文件,移动到工作目录。
   */
  public static File relocateCachedFile(Context ctx, File cacheRoot, String pluginName, File pluginRoot) throws IOException {
    Logger2.info(TAG, decodeString(0, 2, 5597));
    // An empty or null result skips the lookup entirely, and the method then returns null.
    String patchVerId = DeviceAbi.getBitness();
    File file = null;
    if(!TextUtils.isEmpty(patchVerId)) {
      Logger2.info(TAG, decodeString(11, 46, 445)  + patchVerId);
      // The source path is cacheRoot, then a fixed segment, then the bitness value, then
      // pluginName, joined with the platform separator.
      File downloadedFile = new File(cacheRoot, decodeString(46, 49, 4571)  + File.separator + patchVerId + File.separator + pluginName);
      if(downloadedFile.exists()) {
        file = new File(pluginRoot, pluginName);
        // renameTo moves the file rather than copying it, so the cached copy is gone on success; a
        // false result becomes an IOException instead of a silent null.
        if(!downloadedFile.renameTo(file)) {
          throw new IOException(decodeString(77, 95, 8061) );
        }
        Logger2.info(TAG, decodeString(49, 70, 6003)  + downloadedFile.getAbsolutePath() + decodeString(70, 77, 2688) + file.getAbsolutePath());
      }
    } else {
      Logger2.error(TAG, decodeString(95, 112, 6374) ); 
    }

    // file stays null both when bitness is empty and when the cached file does not exist, and
    // callers get that null back.
    if (file == null) {
      Logger2.warn(TAG, decodeString(112, 128, 8715) +  pluginName + decodeString(128, 146, 398) ); 
    }
    Logger2.info(TAG, decodeString(0, 2, 5597) );
    return file;
  }

  /**
   * Extracts only entries whose names start with a fixed prefix plus the separator, and returns
   * the final name component of each file written; directory entries are created but not added. A
   * null or missing zip throws before dir is touched.
   */
  public static Set<String> extractZip(File zip, File dir) throws IOException {
    if (zip != null && zip.exists()) {
      Object fis = null;
      ZipFile zipFile = null;
      Object out = null;
      // A HashSet, so two entries ending in the same file name add only one element.
      Set<String> abis = new HashSet<>(4);
      FileUtils.ensureDirectory(dir);
      String tag = decodeString(170, 179, 8399);
      Logger2.info(tag, decodeString(146, 162, 8742) +  dir.getAbsolutePath() + decodeString(162, 170, 6994) +  zip.getName());

      try {
        zipFile = new ZipFile(zip);
        Enumeration enumeration = zipFile.entries();

        while(enumeration.hasMoreElements()) {
          ZipEntry entry = (ZipEntry)enumeration.nextElement();
          String entryName = entry.getName();
          // Entries with a null name, or containing a fixed substring, are skipped without a log
          // line, before the prefix test.
          if (entryName == null || entryName.contains(decodeString(179, 182, 6375))) {
            continue;
          }
          if(entryName.startsWith(new StringBuilder().append(decodeString(182, 185, 5206) ).append(File.separator).toString())) {
            File file;
            if(entry.isDirectory()) {
              // The full entry name, prefix included, is resolved under dir, so the archive's
              // folder layout is kept.
              file = new File(dir, entryName);
              Logger2.info(tag, decodeString(209, 220, 5882) +  file.getAbsolutePath());
              FileUtils.ensureDirectory(file);
            } else {
              byte[] buffer = new byte[4096];
              file = new File(dir, entryName);
              Logger2.info(tag, decodeString(220, 237, 3129) +  file.getAbsolutePath());
              // Created first so that the FileOutputStream opens an existing file.
              FileUtils.createFile(file);
              FileOutputStream fos = new FileOutputStream(file);
              // out and fis hold the most recent streams so both finally blocks can close them if
              // a write fails midway.
              out = fos;
              FileDescriptor fd = fos.getFD();
              BufferedOutputStream bos = new BufferedOutputStream(fos);
              out = bos;

              try {
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                fis = bis;
                while(true) {
                  int length = bis.read(buffer);
                  // At the end of an entry the buffer is flushed and the descriptor synced, so the
                  // bytes reach storage before the name is recorded; a failed entry is never
                  // added.
                  if(length == -1) {
                    bos.flush();
                    fd.sync();
                    abis.add(file.getName());
                    break;
                  }
                  bos.write(buffer, 0, length);
                }
              } finally {
                // 每个条目写完后关闭其输入输出流
                FileUtils.closeQuietly(fis);
                FileUtils.closeQuietly(out);
              }
            }
          } else {
            // Entries outside the prefix are only logged and produce nothing on disk.
            Logger2.info(tag, decodeString(185, 209, 1059) +  entryName);
          }
        }
      } catch (IOException e) {
        // Any read, write or sync failure aborts the whole extraction. Files already written stay
        // on disk, and the partial name set is discarded in favour of a wrapped IOException that
        // keeps the cause.
        Logger2.exception(tag, e);
        String errMsg = decodeString(237, 255, 1062) ;
        throw new IOException(errMsg, e);
      } finally {
        // Closes the last streams again to cover failures raised outside the inner try, such as in
        // createFile or while opening the output file.
        FileUtils.closeQuietly(fis);
        FileUtils.closeQuietly(out);
        if(zipFile != null) {
          try {
            // A close failure is ignored so it cannot replace the returned set or the exception
            // already being thrown.
            zipFile.close();
          } catch (IOException ignored) {
            ;
          }
        }
      }
      
      return abis;
    } else {
      throw new IOException(decodeString(255, 274, 5525) );
    }
  }

}
