/*
 * Holds process-wide mutable state in public static fields: the application context, a main-thread
 * handler, game parameters and flags. These fields have no synchronization.
 */
package cn.uc.gamesdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SharedVars {

    private static final String sharedVarsTag = "SharedVars";
    /**
     * Bound to the main looper when the class loads; AssetUtils.showToast posts to it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until assigned, and AssetUtils methods dereference it.
     */
    public static Context appContext = null;

    public static GameParamInfo gameParamInfo = null;

    public static HashMap<String, Long> timestamps = new HashMap<String, Long>();

    public static ArrayList<String> keyList = new ArrayList<String>();

    public static int counter = 0;

    public static boolean initialized = false;

    public static boolean debugMode = false;

    /**
     * syncOrientation converts this value into the "L"/"P" code stored in SdkConfig.
     */
    public static UCOrientation orientation = UCOrientation.PORTRAIT;

}
