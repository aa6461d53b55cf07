/*
 * Declares a string-keyed store that is read through getters taking a fallback value. Writes go
 * through an Editor whose methods return the Editor so calls can chain before commit. A listener
 * type receives the store and the changed key.
 */
package unnamed;

import java.util.Map;

public interface KeyValueStore{
	public interface ChangeListener{
		public void onChanged(KeyValueStore store,String key);
	}
	public interface Editor{
		Editor putString(String key, String value);
		
		Editor putBoolean(String key, boolean value);

		Editor putInt(String key, int value);

		Editor putLong(String key, long value);
		
		Editor putFloat(String key, float value);

		Editor remove(String key);
		
		Editor clear();
		
		boolean commit();
	}
	Map<String, ?> getAll();
	boolean isEmpty();
	Editor edit();
	String getString(String key,String defValue);
	long getLong(String key,long defValue);
}
