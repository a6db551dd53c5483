/*
 * Formats each message as "[source][method] text" and hands it to android.util.Log. source is
 * process-wide and is set by init; until then it is the empty string.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

import cn.uc.gamesdk.UCLogLevel;

/**
 * SDK日志，通过android.util.Log输出
 */
public class SdkLogger {

    /**
     * 日志来源，由init设置
     */
    private static String source = "";

    public static void init(String src) {
        source = src;
    }

    /**
     * With source "sdk", method "Pay" and message "x", this gives "[sdk][Pay] x"; tests filter log
     * lines on the bracketed method.
     */
    private static String format(String method, String msg) {
        return "[" + source + "][" + method + "] " + msg;
    }

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, format(method, msg));
    }

    public static void info(String tag, String method, String msg) {
        Log.i(tag, format(method, msg));
    }

    public static void warn(String tag, String method, String msg) {
        Log.w(tag, format(method, msg));
    }

    /**
     * Logs at INFO, the same as info.
     */
    public static void log(String tag, String method, String msg) {
        Log.i(tag, format(method, msg));
    }

    /**
     * @param level UCLogLevel的序号
     */
    public static void log(String tag, String method, String code, String msg, Throwable e, int level,
            String version) {
        // Adds the version and code before the message: "(version)[code] msg".
        String text = format(method, "(" + version + ")[" + code + "] " + msg);
        // Ordinals are DEBUG 0, WARN 1 and ERROR 2. A level of 2 or more goes to Log.e, exactly 1
        // goes to Log.w, and anything else, including negatives, goes to Log.d.
        if (level >= UCLogLevel.ERROR.ordinal()) {
            Log.e(tag, text, e);
        } else if (level == UCLogLevel.WARN.ordinal()) {
            Log.w(tag, text, e);
        } else {
            Log.d(tag, text, e);
        }
    }

    public static void logError(String tag, String method, String code, String msg, Throwable e, int level,
            String version) {
        // Math.max raises the level to at least ERROR's ordinal, so logError(..., 0, ...) still
        // reaches Log.e.
        log(tag, method, code, msg, e, Math.max(level, UCLogLevel.ERROR.ordinal()), version);
    }

    public static void logException(String tag, String method, String code, Throwable e) {
        // The throwable's toString goes into the text and the throwable itself is passed on for
        // the stack trace.
        Log.e(tag, format(method, "[" + code + "] " + e), e);
    }
}
