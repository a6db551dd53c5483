/*
 * Collects SDK-wide constants: a version string, device description strings built from
 * android.os.Build when the class loads, mode codes, orientation codes and fixed keys and URLs.
 */
package cn.uc.gamesdk.common;

import android.os.Build;

public final class SdkConstants {

    /**
     * These two fields are not final, so they can be reassigned at runtime; SDK_VERSION is passed
     * into error logging.
     */
    public static String SDK_VERSION = "sdk_3.1.0";
    public static String EXTRA_INFO = "";

    public static final String PLATFORM_ANDROID = "android";
    /**
     * Evaluated once at class initialization. It joins the SDK level, manufacturer and release
     * with hyphens and spaces.
     */
    public static final String DEVICE_INFO = "API Level-" + Build.VERSION.SDK + " - "
            + Build.MANUFACTURER + "-" + Build.VERSION.RELEASE;
    public static final String DEVICE_MODEL = Build.MODEL;

    public static final String ORIENT_KEY = "orient";
    public static final String NOTIFY_ZONE_KEY = "notifyZone";

    public static final String BLANK_PAGE_URL = "about:blank";
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    /**
     * Has the same value, 1, as MODE_FIRST, so the two codes can't be told apart.
     */
    public static final int MODE_SINGLE = 1;
    /**
     * The "L"/"P" codes are what isLandscape compares against and what syncOrientation writes into
     * SdkConfig.
     */
    public static final String ORIENTATION_LANDSCAPE = "L";
    public static final String ORIENTATION_PORTRAIT = "P";

    public static final String UPDATE_ACTION = "uc.bubble.update.action";
}
