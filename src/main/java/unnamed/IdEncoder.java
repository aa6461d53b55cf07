/*
 * Wraps android.util.Base64.encodeToString and passes the bytes and flags through unchanged, so
 * the output form depends on the caller's flags alone.
 */
package unnamed;

import android.util.Base64;

/**
 * Turns id bytes into a String id (DeviceIds.generateRandomId passes a random 16-byte id).
 * The int is the android.util.Base64 flags, as everywhere else in the app: DeviceIds passes 2,
 * Base64.NO_WRAP, so the id is one line with no trailing newline.
 */
public class IdEncoder {

	public static String encode(byte[] bytes, int flags) {
		return Base64.encodeToString(bytes, flags);
	}
}
