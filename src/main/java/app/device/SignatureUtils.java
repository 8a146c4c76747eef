/*
 * Reads an installed package's signing signatures through PackageManager and turns each one into a
 * hex digest string. The Digests variants differ only in the MessageDigest algorithm name they
 * pass to getSignatureDigests, and the CurrentApp ones use SdkManager's context package name. Each
 * signature is hashed by digest, converted to upper-case hex by toHex, then passed through one
 * regex replacement before it is collected. Lookup and hashing failures are caught and printed,
 * giving null arrays or empty entries instead.
 */
package app.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import app.core.SdkManager;

public class SignatureUtils {

    private static final short[] strings = {};

    //获取签名
    @Nullable
    public static Signature[] getSignatures(String pkName) {
        // A null or empty name returns null without querying PackageManager.
        if (TextUtils.isEmpty(pkName)) {
            return null;
        }

        PackageInfo localPackageInfo;
        try {
            // Any exception, including NameNotFoundException for a package that is not installed,
            // is printed and leads to null.
            localPackageInfo = SdkManager.getContext().getPackageManager()
                    .getPackageInfo(pkName, PackageManager.GET_SIGNATURES);

            if (localPackageInfo == null) {
                return null;
            }

            // May be null or empty; getSignatureDigests checks for both.
            return localPackageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    //获取当前应用签名
    @NonNull
    public static List<String> getCurrentAppDigests() {
        return getPackageDigests(SdkManager.getContext().getPackageName());
    }

    //获取指定应用签名
    @NonNull
    public static List<String> getPackageDigests(String pkName) {
        return getSignatureDigests(pkName, decode(33, 37, 637));
    }

    @NonNull
    public static List<String> getPackageDigestsAlt(String pkName) {
        return getSignatureDigests(pkName, decode(37, 43, 7003));
    }

    @NonNull
    public static List<String> getPackageDigestsBase(String pkName) {
        return getSignatureDigests(pkName, decode(30, 33, 7406));
    }

    @NonNull
    public static List<String> getCurrentAppDigestsAlt() {
        return getPackageDigestsAlt(SdkManager.getContext().getPackageName());
    }

    @NonNull
    public static List<String> getCurrentAppDigestsBase() {
        return getPackageDigestsBase(SdkManager.getContext().getPackageName());
    }

    // 获取摘要
    public static List<String> getSignatureDigests(String pkName, String algorithm) {
        // A new list is returned on every path, so callers never receive null.
        List<String> signs = new ArrayList<>();

        if (TextUtils.isEmpty(pkName)) {
            return signs;
        }
        Signature[] signatures = getSignatures(pkName);
        if (null != signatures && signatures.length > 0) {
            for (Signature signature : signatures) {
                // One entry per signature, in PackageManager's order. If the algorithm is
                // unavailable, digest returns null and toHex returns "", so an empty string is
                // added.
                String hexDigest = toHex(digest(signature.toByteArray(), algorithm));

                // Every match of the pattern is replaced before the value is stored.
                signs.add(hexDigest.replaceAll(decode(0, 27, 2670), decode(27, 30, 1659)));
            }
        }

        return signs;
    }

    // Hex digit tables used by toHex()
    public static final char[] lowerHexDigits = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };
    /**
     * Chosen by default, since toHex(byte[]) passes true.
     */
    public static final char[] upperHexDigits = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    public static String toHex(byte[] data) {
        return toHex(data, true);
    }

    /**
     * Convert a byte array to a hexadecimal string
     *
     * @param data        byte array
     * @param isUpperCase true is upper hexadecimal, otherwise lower
     * @return hexadecimal string
     */
    public static String toHex(byte[] data, boolean isUpperCase) {
        // Null and empty input both give an empty string.
        if (data == null)
            return "";
        char[] digits = isUpperCase ? upperHexDigits : lowerHexDigits;
        int nLen = data.length;
        if (nLen <= 0) {
            return "";
        }
        // Two characters per byte. Example: byte 0x3A (58) gives (58 >> 4) & 0x0F = 3 and 58 &
        // 0x0F = 10, so "3A".
        char[] buf = new char[nLen << 1];

        // high nibble first, then low nibble
        int bufferIndex = 0;
        for (int i = 0; i < nLen; i++) {
            // The mask undoes sign extension: byte -1 shifted right by 4 is still -1, masked to
            // 15, giving "FF".
            buf[bufferIndex++] = digits[(data[i] >> 4) & 0x0F];
            buf[bufferIndex++] = digits[data[i] & 0x0F];
        }

        return new String(buf);
    }


    public static byte[] digest(byte[] encrypt, String algorithm) {

        // Null or empty input returns null, as does an unknown algorithm name.
        if (null == encrypt || encrypt.length <= 0) {
            return null;
        }

        try {
            // getInstance returns a new MessageDigest on each call, so no state is shared between
            // calls.
            MessageDigest sha = MessageDigest.getInstance(algorithm);
            sha.update(encrypt);
            return sha.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

	/**
	 * XOR decoder for the algorithm names and the replacement pattern used above.
	 */
	private static String decode(int from, int till, int key) {
		StringBuilder builder = new StringBuilder();
		while (from < till) {
			builder.append((char) (strings[from] ^ key));
			from++;
		}
		return builder.toString();
	}
}
