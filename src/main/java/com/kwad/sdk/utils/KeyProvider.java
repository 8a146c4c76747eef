package com.kwad.sdk.utils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The report cipher's keys: 0 the AES key, 1 the RSA public key, 2 its private key (Base64, X.509
 * and PKCS#8). The vendor's keys are not in the tree, so the SDK makes its own once per process;
 * the report host of the same run reads reports with them.
 */
public class KeyProvider {
    private static String[] keys;

    public static synchronized String getKey(int index) {
        if (keys == null) {
            try {
                SecureRandom random = new SecureRandom();
                StringBuilder aes = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    aes.append((char) ('a' + random.nextInt(26)));
                }
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024, random);
                KeyPair pair = generator.generateKeyPair();
                keys = new String[]{aes.toString(),
                        Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()),
                        Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded())};
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys[index];
    }
}
