/*
 * Keeps two SDK values in a private SharedPreferences file named "ucgamesdk", opened through
 * SharedVars.appContext on every call, so that context must be set before any method here runs.
 * Missing values read as 0 and the empty string, and commit writes synchronously.
 */
package cn.uc.gamesdk.pref;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.common.SharedVars;

/**
 * SDK的本地配置，保存在应用的SharedPreferences中
 */
public class Preferences {

    private static final String PREF_NAME = "ucgamesdk";

    private static final String KEY_DEX_VERSION = "dexVersion";

    private static final String KEY_UI_RESOURCE_DIR = "uiResourceDir";

    private static SharedPreferences prefs() {
        return SharedVars.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getDexVersion() {
        return prefs().getInt(KEY_DEX_VERSION, 0);
    }

    public static void setDexVersion(int version) {
        prefs().edit().putInt(KEY_DEX_VERSION, version).commit();
    }

    public static String getUiResourceDir() {
        return prefs().getString(KEY_UI_RESOURCE_DIR, "");
    }

    public static void setUiResourceDir(String dir) {
        prefs().edit().putString(KEY_UI_RESOURCE_DIR, dir).commit();
    }
}
