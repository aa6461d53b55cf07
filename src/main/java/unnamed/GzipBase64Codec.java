/*
 * Converts strings to and from a compact text form: UTF-8 bytes are GZIP-compressed and then
 * Base64-encoded without line breaks, and decoding reverses those steps. SignCodec relies on the
 * pair to pack and unpack signed payloads.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipBase64Codec {
    /**
     * 压缩后以Base64的编码为String
     *
     * @param str 需要压缩的字符串
     * @return 压缩后的字符串
     */
    public static String compressBase64(String str) {
        // Null or empty input is returned unchanged, without compression.
        String output = str;
        if (str == null || str.length() == 0) {
            return str;
        }
        // 创建一个新的输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            // 使用默认缓冲区大小创建新的GZIPOutputStream
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    // Closing the GZIP stream writes its trailer into out, so the bytes are read
                    // only after this finally block; reading earlier would give an incomplete
                    // stream.
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 转换为Base64的String
        byte[] compressBase58 = Base64.encode(out.toByteArray(), Base64.NO_WRAP);
        try {
            // Base64 output is ASCII, so decoding it as ISO-8859-1 maps each byte to exactly one
            // character.
            output = new String(compressBase58, 0, compressBase58.length, "8859_1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            output = "";
        }
        return output;
    }

    /**
     * 解压缩Base64编码的压缩字符串
     *
     * @param str 需要解压缩的String
     * @return 解压之后得到的字符串
     */
    public static String decompressBase64(String str) {
        // Only null is passed straight through. An empty or non-GZIP input makes the stream throw
        // an IOException, which is logged and leaves the result null.
        if (str == null) {
            return null;
        }
        // 创建一个新的输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
        ByteArrayInputStream in = null;
        // 使用默认缓冲区大小创建新的输入流
        GZIPInputStream gzip = null;
        String outStr = null;
        try {
            byte[] buf = Base64.decode(str, Base64.NO_WRAP);
            in = new ByteArrayInputStream(buf);
            gzip = new GZIPInputStream(in);

            byte[] buffer = new byte[1024];
            int offset = -1;
            // Reads up to 1024 bytes at a time until end of stream and appends each chunk, so the
            // output is not limited by the buffer size.
            while ((offset = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            // The whole decompressed byte array is decoded as UTF-8 at once, so multi-byte
            // characters split across chunks stay intact.
            outStr = out.toString("UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return outStr;
    }
}
