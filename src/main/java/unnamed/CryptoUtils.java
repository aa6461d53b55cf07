/*
 * Hashes text with SHA-1 and encrypts or decrypts strings with AES under a key derived from a
 * passphrase. Every cipher method goes through deriveKey, so the same passphrase always yields the
 * same key. The CBC pair exchanges Base64 text and needs the same IV string on both sides. The
 * deprecated pair works on raw bytes with the provider's default AES transformation. Failures are
 * logged and reported as null or an empty string rather than thrown.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * SHA-1 yields 20 bytes and copyOf keeps the first 16, so a passphrase of any length gives a
     * valid AES-128 key.
     */
    private static byte[] deriveKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] dataBytes = key.getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] keyBytes = sha.digest(dataBytes);
        return Arrays.copyOf(keyBytes, 16); // use only first 128 bit
    }

    /**
     * Returns null only if SHA-1 is unavailable; the content is encoded with the platform default
     * charset, not explicitly UTF-8.
     */
    public static String sha1Hex(String content) {
        byte[] bt = content.getBytes();
        String strDes = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("SHA-1");
            mdInst.update(bt);
            byte[] md = mdInst.digest();
            strDes = bytesToHex(md);
        } catch (NoSuchAlgorithmException e) {
        }
        return strDes;
    }

    public static String bytesToHex(byte[] bytes) {
        String stmp = "";
        String retStr = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
            // a sign-extended value; a single digit such as "a" gets a leading zero, so each byte
            // becomes two characters.
            stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
            retStr += ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return retStr;
    }

    /**
     * 内容较短是内容会被填充，所以加密后的明文的长度将大于内容的长度
     */
    @Deprecated
    public static byte[] aesEncrypt(String content, String key) {
        byte[] encryted = null;
        try {
            SecretKeySpec skey = new SecretKeySpec(deriveKey(key), "AES");
            Cipher c = Cipher.getInstance("AES");
            byte[] enCodeFormat = content.getBytes("utf-8");
            c.init(Cipher.ENCRYPT_MODE, skey);
            encryted = c.doFinal(enCodeFormat);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryted;
    }

    public static String aesCbcEncrypt(String key, String iv, String originContent) {
        String encodeContent = "";
        try {
            // copyOf zero-pads an IV string shorter than 16 bytes and cuts a longer one, so any IV
            // string is accepted as long as decryption uses the same one.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 16));
            SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(key), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            // The plaintext is encoded with the platform default charset, and aesCbcDecrypt
            // decodes with the same default.
            byte[] original = cipher.doFinal(originContent.getBytes());
            encodeContent = Base64.encodeToString(original, Base64.NO_WRAP);
        }catch (Exception ex){
            Logger.logException(ex);
        }
        return encodeContent;
    }


    public static String aesCbcDecrypt(String key, String iv, String encryptedContent) {
        String oringinContent = "";
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 16));
            SecretKeySpec skeySpec = new SecretKeySpec(deriveKey(key), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            // Input must be NO_WRAP Base64 as produced by aesCbcEncrypt; a wrong key or IV
            // normally fails the padding check and yields an empty string.
            byte[] original = cipher.doFinal(Base64.decode(encryptedContent, Base64.NO_WRAP));
            oringinContent = new String(original);
        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();
        }
        return oringinContent;
    }

    /**
     * 原始密文内容解码后长度是 16 的倍数
     */
    @Deprecated
    public static byte[] aesDecrypt(byte[] content, String key) {
        byte[] encryted = null;
        try {

            SecretKeySpec skey = new SecretKeySpec(deriveKey(key), "AES");
            Cipher c = Cipher.getInstance("AES");

            c.init(Cipher.DECRYPT_MODE, skey);

            // Needs the same passphrase as aesEncrypt; a wrong key, or input whose length is not a
            // multiple of 16, returns null.
            encryted = c.doFinal(content);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryted;
    }
}
