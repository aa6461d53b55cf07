/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex digits.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Util {

    /**
     * 字符串md5加密
     *
     * @param key 原始字符串
     */
    public static String md5(String key) {
        // If MD5 is unavailable, the input itself is returned, lowercased.
        String keyStr = key;
        try {
            MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(key.getBytes());
            byte b[] = md5.digest();
            int i;
            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps -1 to 255, and the leading zero keeps
                // two digits per byte, e.g. 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            keyStr = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyStr.toLowerCase();
    }
}
