/*
 * Implements RC4 encryption and decryption for strings and byte arrays, plus hex encoding helpers
 * and a hex MD5 digest. Input text becomes bytes and goes through rc4, which builds a fresh
 * permuted state with createKeyState and XORs each byte with the resulting keystream. Because XOR
 * is its own inverse, the same rc4 call both encrypts and decrypts. encryptHex turns the cipher
 * bytes into hex through bytesToString and toHex, and decryptHex reverses that with hexToBytes.
 * The only shared state is a read-only table that decode uses for a few constant strings.
 */
package app.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtils {

	// Encoded string table, read through decode()
	private static short[] encoded = {4107, 4163, 4800, 4809, 4792, 7483};
	
	public static String decryptHex(String hex, String key) {
		if ((hex == null) || (key == null))
			return null;
		// The decrypted bytes become a String in the platform default charset, so the result
		// matches the input only when encryption used that same charset.
		return new String(rc4(hexToBytes(hex), key));
	}

	public static byte[] encryptBytes(String text, String key) {
		if ((text == null) || (key == null))
			return null;
		return rc4(text.getBytes(), key);
	}

	public static String encryptHex(String text, String key) {
		if ((text == null) || (key == null))
			return null;
		// bytesToString sign-extends each byte into a char, and toHex masks it back to 8 bits, so
		// byte -1 becomes char 0xFFFF and then "ff".
		return toHex(bytesToString(encryptBytes(text, key)));
	}

	public static String toHex(String text) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (true) {
			if (i >= text.length())
				return builder.toString();
			// Only the low 8 bits of each char are kept, so chars above 0xFF lose their high bits
			// and come out as just two digits.
			String str = Integer.toHexString(0xFF & text.charAt(i));
			// A value such as 0x0a gives "a" from toHexString and is padded to "0a", so every char
			// takes exactly two digits.
			if (str.length() == 1)
				str = '0' + str;
			builder.append(str);
			++i;
		}
	}

	public static String bytesToString(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length);
		for (int i = bytes.length, j  = 0; true; j++) {
			if (j >= i)
				return builder.toString();
			builder.append((char) bytes[j]);
		}
	}

	// RC4 key scheduling: returns the permuted state, or null for an empty key
	public static byte[] createKeyState(String key) {
		// Fills state with 0..255 first and only then checks the key, so a null result still costs
		// one full pass.
		byte[] keyBytes = key.getBytes();
		int i = 0;
		int j = 0;
		byte[] state = new byte[256];
		int k = 0;
		while (true) {
			if (k >= 256) {
				if ((keyBytes != null) && (keyBytes.length != 0))
					break;
				return null;
			}
			state[k] = ((byte) k);
			++k;
		}
		int l = 0;
		while (true) {
			if (l >= 256)
				return state;
			// j = (j + state[l] + key[i]) mod 256, with each byte masked to unsigned; for example
			// key byte 65, j 0 and state[0] 0 give j 65, and state[0] is swapped with state[65].
			j = 0xFF & (0xFF & keyBytes[i]) + j + (0xFF & state[l]);
			byte b = state[l];
			state[l] = state[j];
			state[j] = b;
			i = i + 1;
			// The key index wraps, so a key shorter than 256 bytes is reused cyclically.
			i %= keyBytes.length;
			l += 1;
		}
	}

	public static String decryptBytes(byte[] data, String key) {
		if ((data == null) || (key == null))
			return null;
		return bytesToString(rc4(data, key));
	}

	public static String md5(String text) {
		String result;
		try {
			MessageDigest digest = MessageDigest.getInstance(decode(2, 5, 4749));
			digest.update(text.getBytes());
			byte[] hash = digest.digest();
			String hex = "";
			int i = hash.length;
			int j = 0;
			while (true) {
				if (j >= i)
					return hex;
				// Java bytes are signed, so adding 256 maps -1 to 255 and gives a value in 0..255.
				int k = hash[j];
				if (k < 0)
					k += 256;
				// Values below 16 give a single digit from toHexString, so a decoded constant is
				// appended before the digit.
				if (k < 16)
					hex = hex + decode(5, 6, 7435);
				hex = hex + Integer.toHexString(k);
				j += 1;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static byte[] hexToBytes(String hex) {
		// Integer division drops a trailing odd character, so "abc" yields one byte.
		int i = hex.length() / 2;
		byte[] result = new byte[i];
		byte[] chars = hex.getBytes();
		for (int k = 0; k < i; ++k)
			result[k] = hexPairToByte(chars[(k * 2)], chars[(1 + k * 2)]);
		return result;
	}

	public static byte hexPairToByte(byte high, byte low) {
		byte[] highDigit = new byte[1];
		highDigit[0] = high;
		byte[] lowDigit = new byte[1];
		lowDigit[0] = low;

		String prefix = decode(0, 2, 4155);
      String highText = prefix + new String(highDigit);
      String lowText = prefix + new String(lowDigit);
      byte b1 = Byte.decode(highText).byteValue();
      byte b2 = Byte.decode(lowText).byteValue();
		// The shift binds tighter than &, and & binds tighter than ^, so if the digits parse to 3
		// and 15 the result is 0x30 ^ 0x0F = 0x3F.
		return (byte) (b2 ^ 0xFF & b1 << 4);
	}

	// RC4 stream: XORs the data with the keystream derived from the key
	public static byte[] rc4(byte[] data, String key) {
		// A new state on every call restarts the keystream, so encrypting and decrypting with the
		// same key line up byte for byte.
		byte[] state = createKeyState(key);
		byte[] output = new byte[data.length];
		int i = 0;
		int j = 0;
		for (int k = 0; ; ) {
			if (k >= data.length)
				return output;
			i = 0xFF & i + 1;
			j = 0xFF & j + (0xFF & state[i]);
			byte b = state[i];
			state[i] = state[j];
			state[j] = b;
			// Signed state bytes are added and then masked, so -1 + 2 = 1 selects the same index
			// as (255 + 2) mod 256.
			output[k] = (byte) (data[k] ^ state[(0xFF & 0xFF & state[i] + state[j])]);
			k += 1;
		}
	}

	// Decodes a slice of the encoded table with the given XOR key
	private static String decode(int start, int end, int key) {
		// Each char is one table entry from [start, end) XORed with key.
		char[] ca = new char[end - start];
		for (int j = 0; j < (end - start);j++) {
			ca[j] = (char)(encoded[j + start] ^ key);
		}
		return new String(ca);
	}
	
}
