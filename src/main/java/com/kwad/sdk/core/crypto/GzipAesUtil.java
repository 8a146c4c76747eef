/*
 * Byte-array helpers that gzip and gunzip through 1024-byte chunked stream copies and run a
 * symmetric Cipher over whole arrays. encrypt and encryptString both route to aesCipher. They
 * differ in opmode and in how the key bytes arrive: encrypt takes raw bytes, while encryptString
 * converts a string with the class charset. Cipher failures are logged and come back as an empty
 * array rather than an exception, while the gzip helpers pass IOException to the caller.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class GzipAesUtil {
    static public void gzipStream(final InputStream in, final OutputStream out) throws IOException {
        GZIPOutputStream ous = new GZIPOutputStream(out);
        final byte[] buffer = new byte[1024];
        int len;
        while((len = in.read(buffer, 0, buffer.length))!= -1){
            ous.write(buffer, 0, len);
        }
        // finish writes the gzip trailer; close then also closes the caller's output stream.
        ous.finish();
        ous.flush();
        ous.close();
    }

    static public byte[] encryptString(String password, byte[] source) {
        // Opmode 2 is Cipher.DECRYPT_MODE, so this method decrypts the source.
        return aesCipher(password.getBytes(charset), source,2);

    }

    static public byte[] gzip(final byte[] source) throws IOException {
        final ByteArrayInputStream bin = new ByteArrayInputStream(source);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        gzipStream(bin,out);
        final byte[] buffer = out.toByteArray();
        out.flush();
        out.close();
        bin.close();
        return buffer;
    }

    static public byte[] encrypt(final byte[] password, final byte[] source) {
        // Opmode 1 is Cipher.ENCRYPT_MODE.
        return aesCipher(password,source,1);
    }

    static public byte[] aesCipher(final byte[] password, final byte[] source, int opmode) {
        SecretKeySpec key;
        try {
            key = new SecretKeySpec(password, decodeString(5, 8, 8490));
        } catch (Exception e) {
            Logger2.logThrowable(e);
            // A key the spec refuses ends here with an empty result instead of an exception, just
            // like a cipher failure below.
            return new byte[0];
        }
        try {
            final Cipher cipher = Cipher.getInstance(decodeString(8, 28, 7164));
            cipher.init(opmode, key);
            return cipher.doFinal(source);
        } catch (Exception e) {
            Logger2.logThrowable(e);
            return new byte[0];
        }
    }

    private static short[] encodedChars = {11447, 11446, 11428, 11471, 11482, 8555, 8559, 8569, 7101, 7097, 7087, 7123, 7097, 7103, 7102, 7123, 7084, 7095, 7103, 7087, 7113, 7084, 7069, 7064, 7064, 7061, 7058, 7067};

    /**
     * Must stay below encodedChars, because static fields initialize in textual order and
     * decodeString would otherwise read a null table during class loading.
     */
    public static final Charset charset = Charset.forName(decodeString(0, 5, 11490));

    static public void gunzipStream(final InputStream in, final OutputStream out) throws IOException {
        GZIPInputStream zin = new GZIPInputStream(in);
        final byte[] buffer = new byte[1024];
        int offset = -1;
        while((offset = zin.read(buffer, 0, buffer.length))!= -1){
            out.write(buffer,0,offset);
        }
        // Closing zin also closes in, but out stays open for the caller.
        zin.close();
    }

    static public byte[] gunzip(final byte[] source) throws IOException {
        final ByteArrayInputStream bin = new ByteArrayInputStream(source);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        gunzipStream(bin,out);
        final byte[] buffer = out.toByteArray();
        out.flush();
        out.close();
        bin.close();
        return buffer;
    }

    private static String decodeString(int i, int i2, int i3) {
        char[] charArray = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            charArray[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(charArray);
    }
}
