package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.loader.DispatcherRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the Android host and the game for the tests: a fresh SDK, the device's free space, an
 * activity, and the main looper idled until the SDK's answers come back.
 */
public class GameHost {

    /** Records every answer a listener gets. */
    public static class Answers<T> implements UCCallbackListener<T> {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<T> data = new ArrayList<T>();

        @Override
        public void callback(int statuscode, T value) {
            codes.add(statuscode);
            data.add(value);
        }

        public Integer code() {
            return codes.isEmpty() ? null : codes.get(codes.size() - 1);
        }

        public T last() {
            return data.isEmpty() ? null : data.get(data.size() - 1);
        }
    }

    /** A new activity on a device with free space and an SDK that nothing has initialised. */
    public static Activity start() throws Exception {
        setStatic(UCGameSDK.class, "_instance", null);
        setStatic(UCGameSDK.class, "defaultUcid", 0);
        setStatic(UCGameSDK.class, "mOrientation", UCOrientation.PORTRAIT);
        setStatic(UCGameSDK.class, "debugConfig", new Bundle());
        setStatic(SessionRegistry.class, "instance", null);
        setStatic(DispatcherRegistry.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowStatFs.registerStats(activity.getFilesDir(), 100000, 100000, 100000);
        ShadowLog.clear();
        return activity;
    }

    public static Answers<String> init(Activity activity) throws Exception {
        Answers<String> answers = new Answers<String>();
        UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, false, new GameParamInfo(), answers);
        await(answers);
        return answers;
    }

    /** Idles the main looper until the listener is answered, as the app's main thread would. */
    public static void await(Answers<?> answers) throws InterruptedException {
        for (int i = 0; i < 500 && answers.codes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in's log lines for one command. */
    public static String platformLog(String method) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlatformStandIn")) {
            if (item.msg.contains("[" + method + "]")) {
                sb.append(item.msg).append('\n');
            }
        }
        return sb.toString();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
