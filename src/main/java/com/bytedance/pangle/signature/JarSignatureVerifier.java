/*
 * Verifies the JAR signing of an APK by reading the certificates on the signed manifest entry and
 * requiring each content entry to carry non-empty certificates whose converted Signatures match
 * the manifest's. loadCertificates drains an entry fully, because a JarFile only exposes an
 * entry's certificates after its content has been read. It borrows a 4096-byte scratch buffer from
 * a shared AtomicReference for this. Failures become SignatureException with a numeric code chosen
 * at each throw site, and the jar file is closed in finally.
 */
package com.bytedance.pangle.signature;

import android.content.pm.Signature;

import com.bytedance.pangle.util.CertificateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class JarSignatureVerifier
{
    private static short[] encodedChars = {4606, 4561, 4571, 4557, 4560, 4566, 4571, 4594, 4574, 4561, 4566, 4569, 4570, 4556, 4555, 4497, 4551, 4562, 4563, 255, 216, 208, 213, 220, 221, 153, 205, 214, 153, 218, 214, 213, 213, 220, 218, 205, 153, 218, 220, 203, 205, 208, 223, 208, 218, 216, 205, 220, 202, 153, 223, 203, 214, 212, 153, 1150, 1103, 1101, 1093, 1103, 1097, 1099, 1038, 8621, 8613, 8628, 8609, 8653, 8617, 8622, 8614, 8655, 2127, 2055, 2062, 2076, 2127, 2050, 2054, 2076, 2050, 2062, 2075, 2060, 2055, 2058, 2059, 2127, 2060, 2058, 2077, 2075, 2054, 2057, 2054, 2060, 2062, 2075, 2058, 2076, 2127, 2062, 2075, 2127, 2058, 2049, 2075, 2077, 2070, 2127, 9385, 9441, 9448, 9466, 9385, 9447, 9446, 9385, 9450, 9452, 9467, 9469, 9440, 9455, 9440, 9450, 9448, 9469, 9452, 9466, 9385, 9448, 9469, 9385, 9452, 9447, 9469, 9467, 9456, 9385, 5481, 5409, 5416, 5434, 5481, 5415, 5414, 5481, 5418, 5420, 5435, 5437, 5408, 5423, 5408, 5418, 5416, 5437, 5420, 5434, 5481, 5416, 5437, 5481, 5420, 5415, 5437, 5435, 5424, 5481, 5384, 5415, 5421, 5435, 5414, 5408, 5421, 5380, 5416, 5415, 5408, 5423, 5420, 5434, 5437, 5479, 5425, 5412, 5413, 6699, 6755, 6762, 6776, 6699, 6757, 6756, 6699, 6758, 6762, 6757, 6754, 6765, 6766, 6776, 6783, 2739, 2708, 2716, 2713, 2704, 2705, 2773, 2695, 2704, 2708, 2705, 2716, 2715, 2706, 2773, 6339, 6282, 6285, 6339};
    /**
     * Holds at most one reusable buffer: getAndSet(null) hands it to one caller at a time, and a
     * caller finding it empty allocates its own.
     */
    public static final AtomicReference<byte[]> bufferPool = new AtomicReference<>();

    // Reads the manifest signer certificates and checks that every other entry is signed by them.
    public static SignerInfo readSignatures(String apkPath) throws SignatureException {
        String manifestName = decodeChars(0, 19, 4543);
        String errorPrefix = decodeChars(19, 55, 185);
        JarFile jarFile = null;
        try {
                jarFile = new JarFile(apkPath);
        // Entries are collected first and verified only after the enumeration has finished.
        List<JarEntry> signedEntries = new ArrayList<>();
                JarEntry jarEntry = jarFile.getJarEntry(manifestName);
            String messagePrefix = decodeChars(55, 63, 1070);
            if (jarEntry == null) {
                throw new SignatureException(1, new StringBuilder(messagePrefix).append(apkPath).append(decodeChars(189, 205, 6667)).toString());
            }
            // The manifest's certificates become the reference set that every other entry must
            // match.
            Certificate[][] certificates = loadCertificates(jarFile, jarEntry);
            if (CertificateUtil.isEmpty(certificates)) {
                throw new SignatureException(4, new StringBuilder(messagePrefix).append(apkPath).append(decodeChars(140, 189, 5449)).toString());
            }
            Signature[] signatures = SignatureConverter.convert(certificates);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                JarEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    // Entries under the decoded prefix and the manifest itself are skipped, so
                    // only content entries are checked.
                    if (!fileName.startsWith(decodeChars(63, 72, 8672)) && !fileName.equals(manifestName)) {
                            signedEntries.add(entry);
                        }
                    }
            }
            for (JarEntry signedEntry : signedEntries) {
                certificates = loadCertificates(jarFile, signedEntry);
                if (CertificateUtil.isEmpty(certificates)) {
                throw new SignatureException(4, new StringBuilder(messagePrefix).append(apkPath).append(decodeChars(110, 140, 9353)).append(signedEntry.getName()).toString());
            } else if (!SignerInfo.matches(signatures, SignatureConverter.convert(certificates))) {
                throw new SignatureException(3, new StringBuilder(messagePrefix).append(apkPath).append(decodeChars(72, 110, 2159)).append(signedEntry.getName()).toString());
            }
            }
            // Reached only when every collected entry matched; an archive with no content entries
            // still succeeds with the manifest's signatures.
            return new SignerInfo(signatures, 1, null, null, null);
        } catch (GeneralSecurityException e) {
            throw new SignatureException(2, errorPrefix + apkPath, e);
        } catch (IOException | RuntimeException e2) {
            throw new SignatureException(4, errorPrefix + apkPath, e2);
        } finally {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (Exception ignored) {
                    }

                }
            }
    }

    // Reads the whole entry so that the jar verifier can collect its certificates.
    public static Certificate[][] loadCertificates(JarFile jarFile, JarEntry jarEntry) throws SignatureException {
        InputStream is2 = null;
        try {
        is2 = jarFile.getInputStream(jarEntry);
        // Taking the buffer out of the pool means a concurrent caller allocates a fresh array
        // instead of sharing; if reading throws, the buffer is not put back and a later caller
        // allocates again.
        byte[] bytesBuffers = bufferPool.getAndSet(null);
            if (bytesBuffers == null) {
            bytesBuffers = new byte[4096];
        }
        // Content is discarded; reading to the end of the stream is what makes the certificates
        // available.
        while (is2.read(bytesBuffers, 0, bytesBuffers.length) != -1) {
        }
        bufferPool.set(bytesBuffers);
        // The result of getCertificates is wrapped as the only element of the outer array; callers
        // judge emptiness with CertificateUtil.isEmpty.
        return new Certificate[][]{jarEntry.getCertificates()};
        } catch (IOException | RuntimeException throwable) {
            throw new SignatureException(5, new StringBuilder(decodeChars(205, 220, 2805)).append(jarEntry.getName()).append(decodeChars(220, 224, 6371)).append(jarFile).toString(), throwable);
    } finally {
            if (is2 != null) {
                try {
                    is2.close();
                } catch (RuntimeException throwable) {
                    throw throwable;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Decodes the same way as the other classes: each char is the table entry XOR key for indices
     * start through end minus 1.
     */
    private static String decodeChars(int start, int end, int key) {
        char[] arr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            arr[i] = (char) ((int) encodedChars[start + i] ^ key);
        }
        return new String(arr);
    }
}
