// Stand-in for the unavailable com.caltalix.commons.gdx library: libGDX Preferences kept in memory only (lost on exit), which can also hold plain objects.
package com.caltalix.commons.gdx;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesMemoryImpl implements Preferences {

	private final Map<String, Object> preferences = new HashMap<String, Object>();

	/** The backing map itself, where any object may be stored. */
	public Map<String, Object> getPreferences() {
		return preferences;
	}

	@Override
	public Preferences putBoolean(String key, boolean val) {
		preferences.put(key, val);
		return this;
	}

	@Override
	public Preferences putInteger(String key, int val) {
		preferences.put(key, val);
		return this;
	}

	@Override
	public Preferences putLong(String key, long val) {
		preferences.put(key, val);
		return this;
	}

	@Override
	public Preferences putFloat(String key, float val) {
		preferences.put(key, val);
		return this;
	}

	@Override
	public Preferences putString(String key, String val) {
		preferences.put(key, val);
		return this;
	}

	@Override
	public Preferences put(Map<String, ?> vals) {
		preferences.putAll(vals);
		return this;
	}

	@Override
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	@Override
	public int getInteger(String key) {
		return getInteger(key, 0);
	}

	@Override
	public long getLong(String key) {
		return getLong(key, 0L);
	}

	@Override
	public float getFloat(String key) {
		return getFloat(key, 0f);
	}

	@Override
	public String getString(String key) {
		return getString(key, "");
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		Object value = preferences.get(key);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	@Override
	public int getInteger(String key, int defValue) {
		Object value = preferences.get(key);
		return value instanceof Number ? ((Number) value).intValue() : defValue;
	}

	@Override
	public long getLong(String key, long defValue) {
		Object value = preferences.get(key);
		return value instanceof Number ? ((Number) value).longValue() : defValue;
	}

	@Override
	public float getFloat(String key, float defValue) {
		Object value = preferences.get(key);
		return value instanceof Number ? ((Number) value).floatValue() : defValue;
	}

	@Override
	public String getString(String key, String defValue) {
		Object value = preferences.get(key);
		return value != null ? value.toString() : defValue;
	}

	@Override
	public Map<String, ?> get() {
		return preferences;
	}

	@Override
	public boolean contains(String key) {
		return preferences.containsKey(key);
	}

	@Override
	public void clear() {
		preferences.clear();
	}

	@Override
	public void remove(String key) {
		preferences.remove(key);
	}

	@Override
	public void flush() {
		// Nothing to write: the values live only in memory.
	}

}
