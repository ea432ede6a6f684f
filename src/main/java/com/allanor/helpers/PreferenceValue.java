/*
 * Wraps one SharedPreferences entry of type String, Integer, Float, Long or Boolean with an
 * in-memory cache. get reads storage only on its first call, and set updates the cache and writes
 * with apply. Each instance takes the static global preferences when constructed, so
 * setGlobalPreferences must be called before any instance is created.
 */
package com.allanor.helpers;

import android.content.SharedPreferences;

public class PreferenceValue<T> {
    private static SharedPreferences globalPreferences;
    /**
     * One lock for all instances serializes every get and set.
     */
    private static final Object lock = new Object();

    private String key;
    private T value;
    private T defaultValue;
    /**
     * load picks the typed getter from valueClass, while persist goes by the runtime type of the
     * value.
     */
    private Class valueClass;
    private boolean hasCachedValue = false;
    private SharedPreferences preferences;

    public PreferenceValue(String key, Class valueClass) {
        this(key, null, null, valueClass);
    }

    public PreferenceValue(String key, T defaultValue, Class valueClass) {
        this(key, null, defaultValue, valueClass);
    }

    public PreferenceValue(String key, T initialValue, T defaultValue, Class valueClass) {
        preferences = globalPreferences;
        this.key = key;
        this.valueClass = valueClass;
        // A non-null initial value counts as cached, so get returns it without reading storage.
        hasCachedValue = initialValue != null;
        value = initialValue;
        this.defaultValue = defaultValue;
    }

    public void set(T value) {
        synchronized (lock) {
            hasCachedValue = true;
            this.value = value;
            // A null value matches no type below, so only the cache changes and nothing is stored.
            persist(value);
        }
    }

    public T get() {
        synchronized (lock) {
            if (!hasCachedValue) {
                value = load();
                hasCachedValue = true;
            }
            return value;
        }
    }

    private void persist(T value) {
        SharedPreferences.Editor edit = preferences.edit();

        if (value instanceof String) {
            edit.putString(key, (String)value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer)value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long)value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean)value);
        }

        edit.apply();
    }

    private T load() {
        if (valueClass == String.class) {
            return (T)preferences.getString(key, (String)defaultValue);
        } else if (valueClass == Integer.class) {
            // Without a default, numbers load as 0 and Boolean as false; a String loads as null.
            return (T)(Integer)preferences.getInt(key, defaultValue != null ? (Integer)defaultValue : 0);
        } else if (valueClass == Float.class) {
            return (T)(Float)preferences.getFloat(key, defaultValue != null ? (Float)defaultValue : 0);
        } else if (valueClass == Long.class) {
            return (T)(Long)preferences.getLong(key, defaultValue != null ? (Long)defaultValue : 0);
        } else if (valueClass == Boolean.class) {
            return (T)(Boolean)preferences.getBoolean(key, defaultValue != null ? (Boolean)defaultValue : false);
        } else {
            // Any other class loads as null.
            return null;
        }
    }

    public static void setGlobalPreferences(SharedPreferences globalPreferences) {
        PreferenceValue.globalPreferences = globalPreferences;
    }
}
