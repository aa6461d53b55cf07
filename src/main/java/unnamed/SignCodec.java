/*
 * Packs and signs payloads for transfer. encryptPayload prefixes a timestamp, compresses through
 * GzipBase64Codec and signs with an MD5 keyed by a token slice; decryptPayload checks the
 * signature and unpacks. Both sides must share role, diff and token, and the two digits written
 * around the signature tell the receiver which token slice to use.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 负载签名与编解码：时间戳+负载经GZIP、Base64压缩，
 * 并用token中随机截取的片段计算MD5签名
 */
public class SignCodec {

    /**
     * Returns the digest as 32 lowercase hex digits: each byte is made unsigned, and bytes below
     * 16 get a leading zero. String bytes use the platform default charset. If MD5 is unavailable,
     * the input itself comes back lowercased.
     */
    public static String md5Hex(String buffer) {
        String retval = buffer;

        try {
            MessageDigest hash = MessageDigest.getInstance("MD5");
            hash.update(buffer.getBytes());
            byte[] digest = hash.digest();
            StringBuilder sb = new StringBuilder("");

            for (int i = 0; i < digest.length; ++i) {
                int b = digest[i];
                if (b < 0) {
                    b += 256;
                }

                if (b < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(b));
            }

            retval = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return retval.toLowerCase();
    }

    public static int randomInRange(int maxValue, int minValue) {
        Random random = new Random();
        // Called as (9, 3): nextInt(9) gives 0 to 8, modulo 7 gives 0 to 6, and adding 3 gives 3
        // to 9, always a single digit.
        return random.nextInt(maxValue) % (maxValue - minValue + 1) + minValue;
    }

    /**
     * 加密端：首位与第34位为截取token的随机参数，中间32位为MD5签名，其后为压缩数据，
     * 压缩数据首位标记去掉的Base64填充：2-"=="，1-"="，a-无
     */
    public static String encryptPayload(String role, String diff, String token, String payloadStr) throws Exception {
        String report = payloadStr;
        if (!TextUtils.isEmpty(token)) {
            int startIndex = randomInRange(9, 3);
            int intervalValue = randomInRange(9, 3);
            // The token slice starts at startIndex times intervalValue and is intervalValue
            // characters long. With 4 and 5 it is token characters 20 to 24; with 9 and 9 it
            // reaches index 89, so a token under 90 characters throws
            // StringIndexOutOfBoundsException for some draws.
            String key = md5Hex(role + diff + token.substring(startIndex * intervalValue, startIndex * intervalValue + intervalValue));
            String KEY_pos = DateUtils.currentMillis() + payloadStr;

            String base64Str = GzipBase64Codec.compressBase64(KEY_pos);
            // indexOf finds the first "=", which in Base64 can only be padding at the end, so
            // these checks match one or two trailing pad characters.
            int equalIndex = base64Str.indexOf("==");
            if (equalIndex == base64Str.length() - 2) {
                KEY_pos = "2" + base64Str.substring(0, base64Str.indexOf("=="));
            } else if (base64Str.indexOf("=") == base64Str.length() - 1) {
                KEY_pos = "1" + base64Str.substring(0, base64Str.indexOf("="));
            } else {
                KEY_pos = "a" + base64Str;
            }
            String crypt = md5Hex(KEY_pos + key).toUpperCase();
            // For startIndex 4 and intervalValue 5 the result reads 4, the signature, 5, then the
            // flagged data, so the prefix is exactly 34 characters.
            report = String.valueOf(startIndex) + crypt + String.valueOf(intervalValue) + KEY_pos;
        }

        return report;
    }


    /**
     * 解密端
     */
    public static String decryptPayload(String role, String diff, String token, String payloadStr) throws Exception {
        // Fewer than 35 characters cannot hold the 34-character prefix plus the flag, so the call
        // fails with code 601.
        if (payloadStr.length() < 35) {
            throw new ErrorCodeException(601);
        }
        String prePayload = payloadStr.substring(0, 34);
        String firstSub = prePayload.substring(0, 1);
        String lastSub = prePayload.substring(33, 34);
        // Both digits must be numeric; any other character throws NumberFormatException.
        int startIndex = Integer.parseInt(firstSub);
        int intervalValue = Integer.parseInt(lastSub);
        String key = md5Hex(role + diff + token.substring(startIndex * intervalValue, startIndex * intervalValue + intervalValue));

        String eRC = prePayload.substring(1, 33);
        String aName = payloadStr.substring(34, payloadStr.length());
        String compare = md5Hex(aName + key);

        // The signature is recomputed over the flag and data with the same token slice, and any
        // mismatch fails with code 602 before decompression.
        if (!compare.toUpperCase().equals(eRC)) {
            throw new ErrorCodeException(602);
        }

        String level = aName.substring(0, 1);
        String gzipData = aName.substring(1, aName.length());
        // Restores the padding removed by encryptPayload; the "a" flag adds nothing.
        if (level.equals("2")) {
            gzipData = gzipData + "==";
        } else if (level.equals("1")) {
            gzipData = gzipData + "=";
        }

        String json = GzipBase64Codec.decompressBase64(gzipData);
        // Drops the first 13 characters, the timestamp prefix added by encryptPayload, which
        // assumes the timestamp is 13 digits long.
        return json.substring(13, json.length());
    }
}
