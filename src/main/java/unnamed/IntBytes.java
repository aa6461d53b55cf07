/*
 * Splits an int into four big-endian bytes. For example, 0x01020304 gives {1, 2, 3, 4}, and -1
 * gives four 0xFF bytes because the byte cast keeps the low eight bits.
 */
package unnamed;

public class IntBytes {
	// big-endian: most significant byte first
	public static byte[] toBytes(int value) {
		byte[] bytes = new byte[4];
		bytes[3] = (byte) (value % 256);
		int shifted = value >> 8;
		bytes[2] = (byte) (shifted % 256);
		int shiftedTwice = shifted >> 8;
		bytes[1] = (byte) (shiftedTwice % 256);
		bytes[0] = (byte) ((shiftedTwice >> 8) % 256);
		return bytes;
	}

}
