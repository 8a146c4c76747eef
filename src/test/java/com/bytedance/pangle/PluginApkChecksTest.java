package com.bytedance.pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.pangle.apk.ApkInfoReader;
import com.bytedance.pangle.apk.PackageIdentity;
import com.bytedance.pangle.signature.JarSignatureVerifier;
import com.bytedance.pangle.signature.SignatureException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.PluginApks;

/** Reading a plugin APK's package and version from its binary manifest, and checking its v1 signature. */
@RunWith(RobolectricTestRunner.class)
public class PluginApkChecksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsPackageAndVersionCode() throws Exception {
        PackageIdentity identity = ApkInfoReader.readPackageInfo(PluginApks.build(folder.getRoot(), "com.example.feed", 7, Map.of()));
        assertEquals("com.example.feed", identity.packageName);
        assertEquals(7, identity.versionCode);
    }

    @Test
    public void anArchiveWithoutManifestGivesNothing() throws Exception {
        File zip = folder.newFile("empty.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        assertNull(ApkInfoReader.readPackageInfo(zip));
    }

    @Test
    public void aSignedApkNamesItsSigner() throws Exception {
        File signed = PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.feed", 7, Map.of("assets/a.txt", new byte[]{1})), "k1");
        assertEquals(1, JarSignatureVerifier.readSignatures(signed.getPath()).signatures.length);
    }

    @Test
    public void unsignedOrAlteredApksAreRefused() throws Exception {
        File unsigned = PluginApks.build(folder.getRoot(), "com.example.feed", 7, Map.of("assets/a.txt", new byte[]{1}));
        expectRefused(unsigned);
        File signed = PluginApks.sign(unsigned, "k1");
        File altered = folder.newFile("altered.apk");
        try (ZipFile in = new ZipFile(signed); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(altered))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                if (entry.getName().equals("assets/a.txt")) {
                    out.write(2);
                } else {
                    in.getInputStream(entry).transferTo(out);
                }
            }
        }
        expectRefused(altered);
    }

    private static void expectRefused(File apk) {
        try {
            JarSignatureVerifier.readSignatures(apk.getPath());
            fail("accepted " + apk.getName());
        } catch (SignatureException expected) {
        }
    }
}
