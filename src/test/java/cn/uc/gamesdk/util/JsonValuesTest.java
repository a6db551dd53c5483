/*
 * Checks the JsonValues getters, which read a key as a given type and fall back to the caller's
 * default, against one object built in the constructor. That object mixes numbers, strings, JSON
 * null, the string Null, an object, an array and text that parses as no number. mapToJson is
 * checked with null, empty and null-valued maps.
 */
package cn.uc.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * JsonValues' typed getters and mapToJson.
 */
public class JsonValuesTest {

    private final JSONObject json;

    public JsonValuesTest() throws Exception {
        // i is a double, s is a numeric string, l is beyond int range, b is an upper-case boolean
        // string, n is JSON null, t is the string Null, and x is text no number parses.
        json = new JSONObject("{\"i\":3.9,\"s\":\"5\",\"l\":12345678901,\"b\":\"TRUE\",\"n\":null,"
                + "\"t\":\"Null\",\"o\":{\"k\":1},\"a\":[1,2],\"x\":\"abc\"}");
    }

    @Test
    public void typedGettersConvert() {
        // getInt truncates 3.9 to 3, getDouble parses the string 5, getBoolean accepts TRUE, and
        // getString of a number gives its text, 3.9.
        assertEquals(3, JsonValues.getInt(json, "i", 0));
        assertEquals(5.0, JsonValues.getDouble(json, "s", 0), 0);
        assertEquals(12345678901L, JsonValues.getLong(json, "l", 0));
        assertTrue(JsonValues.getBoolean(json, "b", false));
        assertEquals("3.9", JsonValues.getString(json, "i", ""));
        assertEquals(1, JsonValues.getJsonObject(json, "o", null).optInt("k"));
        assertEquals(2, JsonValues.getJsonArray(json, "a", null).length());
    }

    @Test
    public void defaultsForNullMissingAndBadValues() {
        JSONArray none = new JSONArray();
        // A null object, a missing key and an unparsable value all give the default. For
        // getString, both JSON null and the string Null count as missing. A container of the wrong
        // type gives the default, and for arrays it is the very same instance.
        assertEquals(7, JsonValues.getInt(null, "i", 7));
        assertEquals(7, JsonValues.getInt(json, "missing", 7));
        assertEquals(7, JsonValues.getInt(json, "x", 7));
        assertEquals(7L, JsonValues.getLong(json, "x", 7L));
        assertEquals(1.5, JsonValues.getDouble(json, "x", 1.5), 0);
        assertFalse(JsonValues.getBoolean(json, "x", false));
        assertEquals("d", JsonValues.getString(json, "n", "d"));
        assertEquals("d", JsonValues.getString(json, "t", "d"));
        assertSame(none, JsonValues.getJsonArray(json, "o", none));
        assertNull(JsonValues.getJsonObject(json, "a", null));
    }

    @Test
    public void mapToJsonDropsNullValues() throws Exception {
        // A null map gives null and an empty map gives {}; a key mapped to null is left out
        // instead of being written as JSON null.
        assertNull(JsonValues.mapToJson(null));
        assertEquals("{}", JsonValues.mapToJson(new HashMap<String, String>()));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("a", "1");
        map.put("b", null);
        JSONObject back = new JSONObject(JsonValues.mapToJson(map));
        assertEquals("1", back.getString("a"));
        assertFalse(back.has("b"));
    }
}
