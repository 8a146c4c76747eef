/*
 * Encrypts with a Base64 X.509 public key and decrypts with a Base64 PKCS#8 private key. Input is
 * split into blocks sized from the key's modulus, and each Cipher.doFinal call handles one block.
 * Each public wrapper supplies a default transformation name from decodeString, while the
 * WithAlgorithm variants parse the key, run the block loop and collect the output. Key parsing and
 * cipher setup errors are thrown to the caller, but failures inside the block loop are swallowed
 * and show up as a null return.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 加解密工具类
 * <p>
 * 加密算法RSA
 */
public class RsaUtil {

    /**
     * 获取Key的最大加密长度
     * 
     * @param keyFactory RSA密钥工厂
     * @param key 密钥
     * @return 最大加密块大小
     */
    static public int getMaxEncryptBlockSize(final KeyFactory keyFactory, final Key key) {
        int maxBlockSize;
        try {
            // Each plaintext block is the modulus length in bytes minus 11 reserved bytes; for a
            // 2048-bit key that is 256 - 11 = 245.
            maxBlockSize = keyFactory.getKeySpec(key, RSAPublicKeySpec.class).getModulus().bitLength() / 8 - 11;
        } catch (Exception e) {
            // 117 matches the same formula for a 1024-bit key: 128 - 11.
            maxBlockSize = 117;
        }
        return maxBlockSize;
    }

    /**
     * 公钥加密
     *
     * @param plaintext 明文
     * @param publicKey 公钥
     * @return 加密后的byte数组
     * @throws InvalidKeyException      密钥格式异常
     * @throws NoSuchAlgorithmException 算法异常
     * @throws InvalidKeySpecException  密钥确认异常
     * @throws NoSuchPaddingException   非法块填充
     */
    static public byte[] encryptByPublicKey(final byte[] plaintext, final String publicKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return encryptByPublicKeyWithAlgorithm(plaintext, publicKey, decodeString(0, 20, 1583));
    }

    /**
     * 公钥加密
     *
     * @param plaintext 明文
     * @param publicKey 公钥
     * @param algorithm 使用的加解密算法
     * @return 加密后的byte数组
     * @throws InvalidKeyException      密钥格式异常
     * @throws NoSuchAlgorithmException 算法异常
     * @throws InvalidKeySpecException  密钥确认异常
     * @throws NoSuchPaddingException   非法块填充
     */
    static public byte[] encryptByPublicKeyWithAlgorithm(byte[] plaintext, String publicKey, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        // Stays null if any block fails, and the caller then receives null.
        byte[] buffer = null;
        ByteArrayOutputStream bout = null;

        //转换公钥
        byte[] publicKeyBytes = Base64.getDecoder().decode(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(decodeString(20, 23, 1131));
        Key publicK = keyFactory.generatePublic(x509KeySpec);

        //加密数据
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int maxBlockSize = getMaxEncryptBlockSize(keyFactory,publicK);

        try {
            bout = new ByteArrayOutputStream();
            int offset = 0;
            byte[] cache = null;

            while (offset < plaintext.length) {
                // 分段加密
                int remaining = plaintext.length - offset;
                // Only the last block can be shorter; with maxBlockSize 117 and 300 bytes of
                // input, the blocks are 117, 117 and 66.
                int individualLength = remaining >= maxBlockSize ? maxBlockSize : remaining;
                cache = cipher.doFinal(plaintext, offset, individualLength);
                bout.write(cache);
                // Advancing by the full block size is enough because the loop ends once offset
                // reaches or passes the input length; empty input skips the loop and returns an
                // empty array.
                offset += maxBlockSize;
            }
            buffer = bout.toByteArray();
        }catch(Exception ex){
            Logger2.logThrowable(ex);
        }finally {
            if(bout!=null){
                try {
                    bout.close();
                } catch (Exception e) {
                    Logger2.logThrowable(e);
                }
            }
        }
        return buffer;
    }

    /**
     * 获取Key的最大解密长度
     * 
     * @param keyFactory RSA密钥工厂
     * @param key 密钥
     * @return 最大解密块大小
     */
    public static int getMaxDecryptBlockSize(final KeyFactory keyFactory, final Key key) {
        int maxBlockSize;
        try {
            // Each ciphertext block is exactly the modulus length in bytes, with nothing reserved;
            // a 2048-bit key gives 256.
            maxBlockSize = keyFactory.getKeySpec(key, RSAPrivateKeySpec.class).getModulus().bitLength() / 8;
        } catch (Exception e) {
            // 128 is the block size of a 1024-bit key.
            maxBlockSize = 128;
        }
        return maxBlockSize;
    }

    /**
     * 私钥解密
     *
     * @param ciphertext 密文
     * @param privateKey 私钥
     * @return 已解密数据的字符串
     * @throws UnsupportedEncodingException 不支持的字符集
     * @throws InvalidKeyException          密钥格式异常
     * @throws NoSuchAlgorithmException     算法异常
     * @throws InvalidKeySpecException      密钥确认异常
     * @throws NoSuchPaddingException       非法块填充
     */
    public static String decryptByPrivateKey(final byte[] ciphertext, final String privateKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // A null from the block loop makes the String construction throw, so callers of this
        // wrapper see an exception rather than null.
        return new String(decryptByPrivateKeyWithAlgorithm(ciphertext, privateKey, decodeString(23, 43, 2752)), decodeString(43, 48, 9392));
    }

    /**
     * 私钥解密
     *
     * @param ciphertext 密文
     * @param privateKey 私钥
     * @param algorithm  使用的加解密算法
     * @return 已解密的byte数组
     * @throws InvalidKeyException      密钥格式异常
     * @throws NoSuchAlgorithmException 算法异常
     * @throws InvalidKeySpecException  密钥确认异常
     * @throws NoSuchPaddingException   非法块填充
     */
    static public byte[] decryptByPrivateKeyWithAlgorithm(byte[] ciphertext, String privateKey, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        byte[] buffer = null;

        //转换私钥
        byte[] privateKeyBytes = Base64.getDecoder().decode(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(decodeString(48, 51, 4011));
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);

        //解密数据
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        int maxBlockSize = getMaxDecryptBlockSize(keyFactory,privateK);

        ByteArrayOutputStream bout = null;
        try{
            bout = new ByteArrayOutputStream();
            int offset = 0;
            int inputLength = ciphertext.length;
            byte[] cache = null;
            // Ciphertext produced by encryptByPublicKeyWithAlgorithm for the matching key pair is
            // a run of full modulus-sized blocks, so each pass decrypts one of them and appends
            // its plaintext.
            while (offset < inputLength) {
                // 分段解密
                int len = inputLength - offset;
                if (len >= maxBlockSize) {
                    len = maxBlockSize;
                }
                cache = cipher.doFinal(ciphertext, offset, len);
                bout.write(cache);
                offset += maxBlockSize;
            }
            // Any failure inside the loop, including a bad block, skips this assignment and leaves
            // buffer null.
            buffer = bout.toByteArray();
        }catch(Exception ex){
            // 解密失败时返回 null
        }finally {
            if(bout!=null){
                try {
                    bout.close();
                }catch(Exception e){
                    Logger2.logThrowable(e);
                }
            }
        }

        return buffer;
    }

    private static short[] encodedChars = {1661, 1660, 1646, 1536, 1642, 1644, 1645, 1536, 1663, 1636, 1644, 1660, 1566, 1663, 1614, 1611, 1611, 1606, 1601, 1608, 1081, 1080, 1066, 2706, 2707, 2689, 2799, 2693, 2691, 2690, 2799, 2704, 2699, 2691, 2707, 2801, 2704, 2721, 2724, 2724, 2729, 2734, 2727, 9445, 9444, 9462, 9373, 9352, 4089, 4088, 4074};

    /**
     * Builds a string from encodedChars[i..i2), XORing each entry with i3; the ranges used in this
     * class sit next to each other and end at 51, the table's length.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] charArray = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            charArray[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(charArray);
    }
}
