/*
 * Loads a plugin archive by unpacking its entries into an optimized directory beside the archive,
 * checking each produced file's digest against expected hashes, and adding that directory to the
 * class loader's native library path before the parent loader finishes. load drives the order:
 * checkFile, getOptDir (which also stores optimizedDir), extractFiles, verifySignatures, native
 * directory registration under a lock, then super.load. Extraction is skipped when the optimized
 * directory already has entries, so a reused directory yields an empty set and no digests are
 * checked. Each stage maps its failure to its own LoadError code.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.archive.FileUtils;
import com.kwai.sodler.lib.archive.PluginExtractor;
import com.kwai.sodler.lib.ext.ClassLoaderHelper;
import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OptimizedPluginLoader extends PluginFileLoader {
    /**
     * Character data for this class's log and error text, read only through decode with a start,
     * an end and a key.
     */
    private static short[] ENCODED = {5102, 5063, 5014, 4995, 5056, 5067, 5062, 5056, 5064, 4995, 5062, 5073, 5073, 5068,
            5073, 5007, 5061, 5066, 5069, 5063, 4995, 3099, 3154, 3151, 3156, 3154, 3143, 3139, 3095, 1465, 1438, 1411,
            1412, 1425, 1436, 1436, 1488, 1408, 1436, 1413, 1431, 1433, 1438, 1488, 1411, 1439, 1488, 1436, 1433, 1426,
            1411, 1500, 1488, 1428, 1429, 1411, 1412, 1460, 1433, 1410, 1488, 1485, 1488, 268, 304, 315, 307, 314, 301,
            369, 300, 310, 306, 303, 307, 314, 369, 268, 304, 275, 310, 317, 3722, 3735, 3739, 3741, 3726, 3724, 3739,
            3772, 3712, 3747, 3718, 3725, 3779, 3791, 3740, 3712, 3745, 3726, 3714, 3722, 3791, 3794, 3791, 5351, 5339,
            5328, 5336, 5329, 5318, 5274, 5319, 5341, 5337, 5316, 5336, 5329, 5274, 5351, 5339, 5368, 5341, 5334, 714,
            749, 752, 759, 738, 751, 751, 675, 755, 751, 758, 740, 746, 749, 675, 752, 748, 675, 751, 746, 737, 752,
            685};

    // Decodes the characters in [start, end) of ENCODED with the given XOR key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Set by load through getOptDir and then passed to the native library registration; null until
     * load reaches that step.
     */
    public File optimizedDir;

    public OptimizedPluginLoader(String pluginName) {
        super(pluginName);
    }

    /**
     * Skips the check entirely when there is no listener, its hashes map is empty, or the set is
     * null. Otherwise each file's digest is compared with the entry keyed by its bare file name; a
     * file with no entry passes. On the first mismatch every file in the set is deleted, including
     * ones that already matched, and LoadError 4008 is thrown.
     */
    private void verifySignatures(Set<File> optimizedFiles) throws PluginError.LoadError {
        if (!(this.listener == null || this.listener.hashes.size() <= 0 || optimizedFiles == null)) {
            HashMap<String, String> hashes = this.listener.hashes;
            for (File file : optimizedFiles) {
                String md5Signature = FileUtils.computeFileDigest(file);
                String validSignature = hashes.get(file.getName());
                // Passes when no expected value exists or the values match; for example, a file
                // whose name is absent from the map is accepted without comparison.
                if (!(validSignature == null || TextUtils.equals(md5Signature, validSignature))) {
                    deleteFiles(optimizedFiles);
                    throw new PluginError.LoadError(new Exception(String.valueOf(file.getName()) + decode(0, 21, 5027) + md5Signature + decode(21, 29, 3127) + validSignature), 4008);
                }
            }
        }
    }

    /**
     * Deletes each file in the set; used so a failed verification leaves no partly trusted output
     * behind.
     */
    private void deleteFiles(Set<File> set) {
        for (File file : set) {
            FileUtils.delete(file);
        }
    }

    /**
     * Returns the relocated files, or an empty set when the target directory already exists and
     * lists any entry. Entries are unzipped into a scratch directory that sits next to the target,
     * then moved one by one into the target; entries for which relocation returns null are left
     * out of the result.
     */
    public Set<File> extractFiles(Context context, File apkFile, File optimizedDirectory) throws IOException {
        Logger2.info(decode(63, 82, 351), decode(29, 63, 1520) + optimizedDirectory);
        HashSet hashSet = new HashSet();
        if (optimizedDirectory.exists() && optimizedDirectory.list().length > 0) {
            return hashSet;
        }
        File rawDir = new File(optimizedDirectory.getParentFile(), DirNames.extractDirName());
        FileUtils.ensureDirectory(rawDir);
        Set<String> extractedSet = PluginExtractor.extractZip(apkFile, rawDir);
        if (extractedSet != null) {
            for (String entryName : extractedSet) {
                Logger2.info(decode(63, 82, 351), decode(82, 105, 3823) + entryName);
                File finalFile = PluginExtractor.relocateCachedFile(context, rawDir, entryName, optimizedDirectory);
                if (finalFile != null) {
                    hashSet.add(finalFile);
                }
            }
            // The scratch directory is removed only when extraction returned a set; if extractZip
            // returns null it stays and the empty set is returned.
            FileUtils.delete(rawDir);
        }
        return hashSet;
    }

    /**
     * Failure codes by stage: missing archive 4001 from checkFile, optimized directory creation
     * 4003, extraction 4004, digest mismatch 4008, native path registration 4004. super.load runs
     * checkFile again and marks the plugin loaded, so it must come last.
     */
    @Override
    public void load(Context context, String installedPath) throws PluginError.LoadError {
        Set<File> optimizedFiles;
        Logger2.info(decode(105, 124, 5300), decode(124, 147, 643));
        File apkFile = new File(installedPath);
        checkFile(apkFile);
        File optDir = null;
        try {
            optDir = this.optimizedDir = getOptDir(apkFile);
        } catch (IOException e) {
            throw new PluginError.LoadError(e, 4003);
        }
        try {
            optimizedFiles = extractFiles(context, apkFile, optDir);
        } catch (IOException e) {
            throw new PluginError.LoadError(e, 4004);
        }
        verifySignatures(optimizedFiles);
        // Holding the Runtime instance's monitor serializes this class loader change with any
        // other code that locks the same object.
        synchronized (Runtime.getRuntime()) {
            try {
                // Any Throwable, Errors included, is wrapped as LoadError 4004 so load never fails
                // with an unchecked error from this step.
                ClassLoaderHelper.addNativeLibraryDir(getClass().getClassLoader(), this.optimizedDir);
            } catch (Throwable e) {
                throw new PluginError.LoadError(e, 4004);
            }
        }
        super.load(context, installedPath);
    }

    /**
     * The directory is a sibling of the archive named by DirNames; an IOException from creating it
     * is turned into LoadError 4003 by load.
     */
    public File getOptDir(File apkFile) throws IOException {
        File optimizedDir = new File(apkFile.getParentFile(), DirNames.optimizedDirName());
        FileUtils.ensureDirectory(optimizedDir);
        return optimizedDir;
    }
}
