/*
 * Stand-in for the Adobe AIR runtime's Java API (a host program no registry serves): a value
 * passed between ActionScript and Java. A null string stands for ActionScript's null.
 */
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return value == null ? null : new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(Integer.valueOf(value));
    }

    public int getAsInt() {
        return ((Number) value).intValue();
    }

    public String getAsString() {
        return (String) value;
    }
}
