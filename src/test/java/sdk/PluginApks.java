package sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

/**
 * Makes plugin APKs at run time: aapt compiles a manifest with the package and version code,
 * the given entries are added, and the result is v1-signed with a key that keytool makes.
 */
public final class PluginApks {
    public static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    private PluginApks() {
    }

    public static File build(File dir, String packageName, int versionCode, Map<String, byte[]> entries) throws Exception {
        dir.mkdirs();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionCode
                + ".0\"><application /></manifest>").getBytes(StandardCharsets.UTF_8));
        File packaged = new File(dir, packageName + "-" + versionCode + ".ap_");
        run("aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK, "-F", packaged.getPath());
        File apk = new File(dir, packageName + "-" + versionCode + ".apk");
        try (ZipFile in = new ZipFile(packaged); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.getInputStream(entry).transferTo(out);
            }
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        }
        return apk;
    }

    /** A v1-signed copy of the APK, signed by the named key (made on first use). */
    public static File sign(File apk, String keyName) throws Exception {
        File keystore = new File(apk.getParentFile(), keyName + ".p12");
        char[] password = "plugin".toCharArray();
        if (!keystore.exists()) {
            run("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                    "-storepass", "plugin", "-keypass", "plugin", "-alias", keyName, "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "365", "-dname", "CN=" + keyName);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        JarSigner signer = new JarSigner.Builder((PrivateKey) store.getKey(keyName, password),
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(store.getCertificateChain(keyName))))
                .build();
        File signed = new File(apk.getParentFile(), apk.getName().replace(".apk", "-" + keyName + ".apk"));
        try (ZipFile in = new ZipFile(apk); OutputStream out = new FileOutputStream(signed)) {
            signer.sign(in, out);
        }
        return signed;
    }

    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        process.getInputStream().transferTo(output);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }
}
