/*
 * Typed getters over org.json's JSONObject that fall back to a default supplied by the caller. The
 * default is used when the object is null, the key is absent, or the value cannot be converted, in
 * which case the JSONException is printed rather than thrown. Callers therefore never see an
 * exception and cannot tell a missing key from a bad value. mapToJson goes the other way, turning
 * a string map into JSON text.
 */
package cn.uc.gamesdk.util;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析辅助类。
 * 
 */
public class JsonValues {

    /**
     * Accepts numbers and numeric strings. When conversion fails the assignment never happens, so
     * defaultValue is returned unchanged.
     */
    public static double getDouble(JSONObject jsonObject, String key,
            double defaultValue) {
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            defaultValue = jsonObject.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * A non-integer number is truncated by org.json; for example, 3.9 yields 3.
     */
    public static int getInt(JSONObject jsonObject, String key,
            int defaultValue) {
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            defaultValue = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLong(JSONObject jsonObject, String key,
            long defaultValue) {
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            defaultValue = jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * A null map gives null and an empty map gives "{}". A key whose value is null is dropped,
     * because JSONObject.put with a null value removes the key.
     */
    public static String mapToJson(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        Set<String> set = map.keySet();
        try {
            for (String key : set) {
                object.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String getString(JSONObject jsonObject, String key,
            String defaultValue) {
        String ret = defaultValue;
        // The literal text "null" in any letter case is replaced by defaultValue, and so is JSON
        // null, which getString reports as "null". Other non-string values come back in string
        // form; for example, 5 gives "5".
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            ret = jsonObject.getString(key);
            if (ret.equalsIgnoreCase("null")) {
                return defaultValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key,
            JSONArray defaultValue) {
        // A value that is present but is not an array is printed as an error, and defaultValue is
        // returned.
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        JSONArray jsonArray = defaultValue;
        try {
            jsonArray = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key,
            JSONObject defaultValue) {
        // As with getJsonArray, a value that is not an object yields defaultValue.
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        JSONObject object = defaultValue;
        try {
            object = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Accepts true or false, or the strings "true" and "false" in any letter case. Any other value
     * keeps defaultValue.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key,
            boolean defaultValue) {
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            defaultValue = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
