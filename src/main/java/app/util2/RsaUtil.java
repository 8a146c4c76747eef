package app.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts the addresses that parse endpoints send encrypted with their private key.
 */
public class RsaUtil {
    /**
     * data and publicKey are Base64; the key is an X.509 RSA public key. Data longer than one
     * block is taken block by block.
     */
    public static String decryptWithPublicKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey.replaceAll("-----[A-Z ]+-----|\\s", ""), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        int block = (((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += block) {
            out.write(cipher.doFinal(encrypted, offset, Math.min(block, encrypted.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
