/*
 * Static wrapper around the app's default SharedPreferences. It lazily caches one instance built
 * from MainApplication.instance. Typed getters read through that instance. Each setter opens its
 * own editor and commits with apply, which updates memory at once and writes to disk in the
 * background. setAll batches a whole map into one editor, so either all of its entries are applied
 * or, on a bad type, none are.
 */
package cn.valnoTix.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.valnoTix.base.MainApplication;

import java.util.Map;

public class SharedPreferenceUtils {

    /**
     * Shared by every method and created on first use; MainApplication.instance must already be
     * set by then.
     */
    private static SharedPreferences sharedPrefreferences;

    /**
     * The method is synchronized so concurrent first calls build only one instance.
     */
    public static synchronized SharedPreferences getSharedPreferences() {
        if (sharedPrefreferences == null) {
            sharedPrefreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.instance);
        }
        return sharedPrefreferences;
    }

    /**
     * Each getter returns defValue when the key is absent; reading a key stored under another type
     * throws ClassCastException.
     */
    public static String getString(final String key, final String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static boolean getBoolean(final String key, final boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static long getLong(final String key, final long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static int getInt(final String key, final int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static float getFloat(final String key, final float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    /**
     * Each setter applies separately, so several calls in a row mean several commits; use setAll
     * to batch them.
     */
    public static void setStringValue(final String key, final String value) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();//异步提交
    }

    public static void setBooleanValue(final String key, final boolean value) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setLongValue(final String key, final long value) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setIntValue(final String key, final int value) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setFloatValue(final String key, final float value) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Maps Boolean, Float, Long, Integer and String values to the matching put call. Any other
     * value, including null or a Double, throws before apply runs, so the editor is dropped and
     * nothing from the map is saved. Example: {"a": 1, "b": 2.5} throws on the Double, and "a" is
     * not stored either.
     */
    public static void setAll(final Map<String, ?> datas) throws InvalidMemoryTypeException {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        for (String key : datas.keySet()) {
            Object value = datas.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                throw new InvalidMemoryTypeException("非法类型异常");
            }
        }
        editor.apply();
    }

    public static boolean contain(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * Removal is applied in the background like the setters.
     */
    public static void remove(String key) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

}
