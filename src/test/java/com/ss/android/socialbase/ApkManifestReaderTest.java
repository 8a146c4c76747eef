package com.ss.android.socialbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.PackageInfo;

import com.ss.android.socialbase.appdownloader.stringpool.ApkParseException;
import com.ss.android.socialbase.appdownloader.stringpool.BinaryXmlParser;
import com.ss.android.socialbase.appdownloader.stringpool.PackageInfoReader;
import com.ss.android.socialbase.appdownloader.stringpool.PoolException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading package name and version out of an APK's compiled manifest (sample.apk was packaged by aapt). */
@RunWith(RobolectricTestRunner.class)
public class ApkManifestReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File sampleApk() throws Exception {
        File apk = folder.newFile("sample.apk");
        try (InputStream in = getClass().getResourceAsStream("sample.apk");
             FileOutputStream out = new FileOutputStream(apk)) {
            in.transferTo(out);
        }
        return apk;
    }

    private File zipWith(String entryName, byte[] content) throws Exception {
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(content);
            out.closeEntry();
        }
        return zip;
    }

    private byte[] compiledManifest() throws Exception {
        try (ZipFile zip = new ZipFile(sampleApk())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            zip.getInputStream(zip.getEntry("AndroidManifest.xml")).transferTo(bytes);
            return bytes.toByteArray();
        }
    }

    @Test
    public void readsPackageAndVersionFromTheCompiledManifest() throws Exception {
        PackageInfo info = PackageInfoReader.parseManifestFromZip(sampleApk());
        assertEquals("com.example.sample", info.packageName);
        assertEquals(42, info.versionCode);
        assertEquals("4.2.0", info.versionName);
    }

    @Test
    public void anArchiveWithoutAManifestIsRefused() throws Exception {
        File zip = zipWith("classes.dex", new byte[] {1, 2, 3});
        try {
            PackageInfoReader.parseManifestFromZip(zip);
            fail("no manifest entry");
        } catch (ApkParseException expected) {
        }
    }

    @Test
    public void aCutOffManifestIsRefused() throws Exception {
        byte[] manifest = compiledManifest();
        byte[] half = java.util.Arrays.copyOf(manifest, manifest.length / 2);
        try {
            PackageInfoReader.parseManifestFromZip(zipWith("AndroidManifest.xml", half));
            fail("truncated manifest");
        } catch (ApkParseException expected) {
        }
    }

    @Test
    public void parserWalksElementsAndReportsWhereItStands() throws Exception {
        BinaryXmlParser parser = new BinaryXmlParser();
        parser.open(new java.io.ByteArrayInputStream(compiledManifest()));
        assertEquals(0, parser.next());
        assertEquals(2, parser.next());
        assertTrue(parser.getAttributeCount() >= 3);
        assertEquals(2, parser.next());
        assertEquals(3, parser.next());
        assertEquals(3, parser.next());
        assertEquals(1, parser.next());
        parser.close();

        BinaryXmlParser unopened = new BinaryXmlParser();
        try {
            unopened.next();
            fail("no stream");
        } catch (PoolException e) {
            assertEquals(unopened.getDepth(), e.errorCode);
            assertEquals(unopened.getLineNumber(), e.position);
            assertTrue(e.getMessage().contains(unopened.describe()));
        }
    }
}
