/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding and an all-zero IV,
 * and exchanges ciphertext as uppercase hex. The key is rebuilt on every call by hex-decoding the
 * first 32 characters of keyBytes. Any failure inside encrypt or decrypt is swallowed and comes
 * back as null.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	// hex-encoded AES key as ASCII characters
	public static byte[] keyBytes = new byte[] {
			0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
			0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30
	};
	
	/**
	 * The cipher input is the bytes of vi in the platform default charset, and srcData only
	 * reaches deriveKey. Any exception, including one from a null argument, makes this return
	 * null.
	 */
	public static String encrypt(String srcData, String vi) {
		byte[] dstBytes = null;
		try {
			byte[] srcBytes = srcData.getBytes();
			byte[] aesKey = deriveKey(srcBytes);
			byte[] iv = vi.getBytes();
			dstBytes = aesEncrypt(aesKey, iv);
		} catch(Exception e) { 
		}
		return dstBytes != null ? bytesToHex( dstBytes) : null;
	}

	/**
	 * Hex-decodes vi and decrypts those bytes. A bad hex digit, a length that is not a whole
	 * number of blocks, or bad padding throws inside the try and yields null.
	 */
	public static String decrypt(String srcData, String vi) {
		String dstData = null;
		try {
			byte[] srcBytes = srcData.getBytes();
			byte[] aesKey = deriveKey(srcBytes);
			byte[] iv = hexToBytes(vi);
			byte[] dstBytes = aesDecrypt(aesKey, iv);
			dstData = new String(dstBytes);
		} catch(Exception e) { 
		}
		return dstData;
		
	}

	private static byte[] deriveKey(byte[] srcData) throws Exception {
		byte[] macKey = null;
		// Takes 32 ASCII hex characters from keyBytes, which hexToBytes turns into 16 key bytes. A
		// shorter table throws here.
		String md5 = new String(keyBytes, 0, 32);
		macKey = hexToBytes(md5);
		return macKey;
	}

	private static byte[] aesEncrypt(byte[] key, byte[] iv) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		byte[] zeroIv = new byte[cipher.getBlockSize()];
		IvParameterSpec zeroIvSpec = new IvParameterSpec(zeroIv);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, zeroIvSpec);
		byte[] encrypted = cipher.doFinal(iv);
		return encrypted;
	}

	private static byte[] aesDecrypt(byte[] keyBytes, byte[] srcBytes) throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] zeroIv = new byte[cipher.getBlockSize()];
		IvParameterSpec zeroIvSpec = new IvParameterSpec(zeroIv);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIvSpec);
		return cipher.doFinal(srcBytes);
	}

	/**
	 * Reads two characters per byte, so an odd-length string drops its last character. For
	 * example, "FF" parses to 255 and byteValue wraps it to -1. A non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String src) {
		int i = 0, len = 0;
		String binStr = null;
		len = src.length();
		len /= 2;
		byte[] bin = new byte[len];
		for (i = 0; i < len; i++) {
			binStr = src.substring(i * 2, i * 2 + 2);
			bin[i] = Integer.valueOf(binStr, 16).byteValue();
		}
		return bin;
	}


	public static String bytesToHex(byte[] bin) {
		if (bin == null)
			return "";
		StringBuffer buf = new StringBuffer(bin.length * 2);
		for (int i = 0; i < bin.length; i++) {
			appendHexByte(buf, bin[i]);
		}
		return buf.toString();
	}


	/**
	 * The shift sign-extends negative bytes, so the mask keeps only the high nibble. For example,
	 * -1 gives 'F' and then 'F'.
	 */
	private static void appendHexByte(StringBuffer sb, byte b) {
		final char mHexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		sb.append(mHexDigits[(b >> 4) & 0x0f]).append(mHexDigits[b & 0x0f]);
	}
}
