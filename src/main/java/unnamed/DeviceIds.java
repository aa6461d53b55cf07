/*
 * Supplies device identifiers: the telephony device id and subscriber id when the platform returns
 * them, and otherwise a random id built from the clock and two random ints.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Random;

public class DeviceIds {

	/**
	 * Packs four big-endian ints into 16 bytes: epoch seconds, the low 32 bits of nanoTime, and
	 * two Random values. It then hands the bytes to IdEncoder.
	 */
	public static final String generateRandomId() {
		int t = (int) (System.currentTimeMillis() / 1000);
		int i = (int) System.nanoTime();
		int randomCode1 = new Random().nextInt();
		int randomCode2 = new Random().nextInt();
		byte[] tb = IntBytes.toBytes(t);
		byte[] nb = IntBytes.toBytes(i);
		byte[] rb1 = IntBytes.toBytes(randomCode1);
		byte[] rb2 = IntBytes.toBytes(randomCode2);
		byte[] objectIdBytes = new byte[16];
		System.arraycopy(tb, 0, objectIdBytes, 0, 4);
		System.arraycopy(nb, 0, objectIdBytes, 4, 4);
		System.arraycopy(rb1, 0, objectIdBytes, 8, 4);
		System.arraycopy(rb2, 0, objectIdBytes, 12, 4);
		return IdEncoder.encode(objectIdBytes, 2);
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null)
					deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {}
		// A null context, a missing service, an exception or an empty id all fall back to a newly
		// generated id. That id is not stored, so repeated calls can return different values.
		return Strings.isEmpty(deviceId) ? DeviceIds.generateRandomId() : deviceId;
	}

	public static String getSubscriberId(Context context) {
		String subscriberId = null;
		try {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null)
					subscriberId = tm.getSubscriberId();
			}
		} catch (Exception e) {}
		return Strings.isEmpty(subscriberId) ? DeviceIds.generateRandomId() : subscriberId;
	}
}
