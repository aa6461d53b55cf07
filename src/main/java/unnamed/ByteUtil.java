/*
 * Converts between ints and fixed-length big-endian byte arrays.
 */
package unnamed;

/**
 * 整数与大端字节数组互转（报文长度头）
 */
public class ByteUtil {

    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        // Fills bytes from the end; for example (258, 2) gives {0x01, 0x02}. Lengths below 4 drop
        // high bytes, and extra leading bytes repeat the sign.
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    public static byte[] toBytes(int value, int length) {
        return intToBytes(value, length);
    }

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Masking keeps each byte in 0..255; an empty array gives 0, and only the last four
            // bytes survive.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int toInt(byte[] bytes) {
        return bytesToInt(bytes);
    }
}
