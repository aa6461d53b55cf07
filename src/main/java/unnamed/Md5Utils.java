/*
 * Hashes a string with MD5 and returns the digest as uppercase hexadecimal; for MD5's 16-byte
 * digest this gives 32 characters.
 */
package unnamed;

import java.security.MessageDigest;

/***********************************************************
 * MD5实现工具类
 * 密文32位（大写）
 ***********************************************************/
public class Md5Utils {


	/**
	 * MD5加密
	 * @param source 要加密的原文
	 */
	public static	String md5(String source){
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
				'F' };//用来将字节转换成 16 进制表示的字符
		try {
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on different platforms.
			byte[] strTemp = source.getBytes();
			//使用MD5创建MessageDigest对象
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j*2];
            int k = 0;
            for (int i=0; i<j; i++) {
                byte byte0 = md[i];
                // The shift binds before the mask. For the byte 0xAB the high nibble A gives 'A'
                // and the low nibble B gives 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 &0xf];
            }
            return new String(str);
		} catch (Exception e) {
		    // Any failure is logged and turned into an empty string rather than thrown.
		    Logger.error("",e);
			return "";
		}
	}



}
