/*
 * Encrypts text to Base64 and decrypts it back with AES in CBC mode, building a fresh Cipher from
 * the caller's salt, key and iv on every call. Any failure is wrapped in ExcryptException with
 * ERROR_CRYPT.
 */
package com.raldelor.android.tools.encrypt;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 云端请求的加解密：AES/CBC/PKCS5，密钥取 SHA-1(salt + key) 的前 128 位，iv 补齐/截断为 16 字节，密文 Base64。
 * salt/key/iv 由调用方给出（CloudCryptoKeys），这里不持有任何密钥。
 */
public class MydEncryptUtil {

    /** 加解密失败的错误码（对应“服务发生异常，请重试”） */
    public static final int ERROR_CRYPT = 601;

    public static String MwEncryptaut(String salt, String key, String iv, String data) throws ExcryptException {
        try {
            // Text is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64 output on
            // one line.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, salt, key, iv).doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ExcryptException(ERROR_CRYPT, e);
        }
    }

    public static String MwDecryptaut(String salt, String key, String iv, String data) throws ExcryptException {
        try {
            // Bad Base64, a wrong key or iv, broken padding and a null argument all end in the
            // same ERROR_CRYPT exception.
            byte[] out = cipher(Cipher.DECRYPT_MODE, salt, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            throw new ExcryptException(ERROR_CRYPT, e);
        }
    }

    private static Cipher cipher(int mode, String salt, String key, String iv) throws Exception {
        // SHA-1 yields 20 bytes; copyOf keeps the first 16, giving a 128-bit AES key.
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest((salt + key).getBytes("UTF-8")), 16);
        // copyOf pads a short iv with zero bytes and cuts a long one, so a 10-byte iv gains 6 zero
        // bytes.
        byte[] ivBytes = Arrays.copyOf(iv.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }
}
