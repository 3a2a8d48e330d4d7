/*
 * Wraps the app's default SharedPreferences in static helpers for primitives, strings, and objects
 * and lists serialized with Gson. init must run first, because every other method reads the static
 * prefs field it sets. Writes go through apply, so they return without waiting for the disk write.
 * Objects and lists are stored as JSON strings, and an empty or missing string reads back as null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import androidx.preference.PreferenceManager;

public class PrefsUtils {
  public static SharedPreferences prefs;

  /** Key by key: a clear() would notify listeners with a null key (target SDK 30+), which AppPreferenceManager's switch cannot take. */
  public static void clear() {
    SharedPreferences.Editor editor = prefs.edit();
    for (String key : prefs.getAll().keySet()) {
      editor.remove(key);
    }
    editor.apply();
  }

  public static boolean contains(String key) {
    return prefs.contains(key);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public static int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  /**
   * Parses the stored string as a JSON array and converts each element to clazz, so the element
   * type is known despite generic erasure; returns null, not an empty list, when nothing is
   * stored.
   */
  public static <T> List<T> getList(String key, Class<T> clazz) {

    String content = getString(key, "");

    // An empty string and a missing key both mean no list; a stored value that is not a JSON array
    // makes getAsJsonArray throw.
    if (!content.isEmpty()) {
      List<T> retList = new ArrayList<>();

      for (JsonElement j : new JsonParser().parse(content).getAsJsonArray()) {
        retList.add(new Gson().fromJson(j, clazz));
      }

      return retList;
    }

    return null;
  }

  /**
   * Same empty-means-absent rule as getList: returns null when nothing is stored.
   */
  public static <T> T getObject(String key, Class<T> clazz) {
    String o = PrefsUtils.getString(key, "");
    if (!o.isEmpty()) {
      return new Gson().fromJson(o, clazz);
    }

    return null;
  }

  public static SharedPreferences getPrefs() {
    return prefs;
  }

  public static String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  /**
   * Must be called before any other method; until then prefs is null and every helper throws a
   * NullPointerException.
   */
  public static void init(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

  public static void putInt(String key, int value) {
    prefs.edit().putInt(key, value).apply();
  }

  /**
   * Null removes the key instead of storing JSON text for null, so getObject then returns null.
   */
  public static void putObject(String key, Object object) {
    if (object == null) {
      PrefsUtils.remove(key);
    } else {
      PrefsUtils.putString(key, new Gson().toJson(object));
    }
  }

  public static void putString(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }

  public static void remove(String key) {
    prefs.edit().remove(key).apply();
  }

  public static long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public static void putLong(String key, long value) {
    prefs.edit().putLong(key, value).apply();
  }

  /**
   * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
   * strong reference to the listener.
   */
  public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    prefs.registerOnSharedPreferenceChangeListener(listener);
  }

  public static void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    prefs.unregisterOnSharedPreferenceChangeListener(listener);
  }
}
