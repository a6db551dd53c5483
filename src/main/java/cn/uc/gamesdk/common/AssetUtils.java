/*
 * Wraps Android context, package-manager, asset, activity-manager and storage calls, all through
 * the shared application context in SharedVars. Every method except isLandscape dereferences
 * SharedVars.appContext, so that context must be set before they are called. Asset readers close
 * their streams in finally blocks and turn IOException into an empty or null result. showToast
 * hands its work to the main-thread handler, so any thread can call it.
 */
package cn.uc.gamesdk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.widget.Toast;

import cn.uc.gamesdk.config.SdkConfig;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.util.StreamUtils;
import cn.uc.gamesdk.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AssetUtils {

    /**
     * Used as the log tag when an asset drawable fails to load.
     */
    private final static String appTag = "UCApplication";

    /**
     * Returns null until SharedVars.appContext has been set.
     */
    public static Context getContext() {
        return SharedVars.appContext;
    }

    /**
     * Calling equals on the constant means a null orientation from SdkConfig gives false, so the
     * default is portrait.
     */
    public static boolean isLandscape() {
        String orientation = SdkConfig.getOrientation();
        return SdkConstants.ORIENTATION_LANDSCAPE.equals(orientation);
    }

    /**
     * An empty or null name returns null at once. Otherwise the method scans the app's own
     * declared activities and returns the first one whose fully qualified name matches. An unknown
     * package also returns null.
     */
    public static ActivityInfo findActivityInfo(String className) {
        ActivityInfo info = null;
        if (StringUtils.isEmpty(className)) {
            return null;
        }
        PackageManager pm = SharedVars.appContext.getPackageManager();
        String pkgName = SharedVars.appContext.getApplicationInfo().packageName;
        try {
            PackageInfo packInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfoArr = packInfo.activities;
            int len = activityInfoArr.length;
            for (int i = 0; i < len; i++) {
                info = activityInfoArr[i];
                System.out.println("Activity name = " + info.name + ", screenOrientation = " + info.screenOrientation);
                if (className.equals(info.name)) {
                    return info;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable loadDrawableByName(String fileName) {
        Context ctx = getContext();
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        Drawable drawable = null;
        // getIdentifier returns 0 when no drawable of that name exists in the app package, and in
        // that case the method returns null.
        int resId = ctx.getResources().getIdentifier(fileName, "drawable", appInfo.packageName);
        if (resId == 0) {
            System.out.println("resId ----------------- 00000");
        } else {
            drawable = ctx.getResources().getDrawable(resId);
        }
        return drawable;
    }

    /**
     * Decodes an asset file into a BitmapDrawable. It returns null when the asset can't be opened,
     * and the finally block closes the stream on the exception path too.
     */
    public static Drawable loadAssetDrawable(String filename) {
        InputStream ins = null;
        BitmapDrawable bmpDrawable = null;
        try {
            AssetManager assetManager = SharedVars.appContext.getAssets();
            ins = assetManager.open(filename);
            bmpDrawable = new BitmapDrawable(ins);
            ins.close();
        } catch (IOException e) {
            SdkLogger.logException(appTag, "getAssetDrawable", "", e);
        } finally {
            StreamUtils.closeQuietly(ins);
        }
        return bmpDrawable;
    }

    public static boolean isAppOnTop() {
        ActivityManager activityManager = (ActivityManager) SharedVars.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task, so the result is true only when this app's package
        // owns the base activity of the top task.
        List<ActivityManager.RunningTaskInfo> appsRunning = activityManager.getRunningTasks(1);
        if (appsRunning.size() > 0) {
            String topPackageName = appsRunning.get(0).baseActivity.getPackageName();
            String packageName = SharedVars.appContext.getPackageName();
            if (topPackageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppTaskRunning() {
        Context context = SharedVars.appContext;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running tasks and returns true if any of them has its base activity
        // in this package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public static String readAssetText(String fileName) {
        InputStream ins = null;
        String result = "";
        try {
            ins = openAsset(fileName);
            // Sizes the buffer from available() and fills it with one read. The bytes are decoded
            // with the platform default charset, and the method returns "" on IOException.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            StreamUtils.closeQuietly(ins);
        }
        return result;
    }

    public static InputStream openAsset(String fileName) throws IOException {
        AssetManager assetManager = SharedVars.appContext.getAssets();
        return assetManager.open(fileName);
    }

    public static double getAvailableSpaceMb() {
        String path = SharedVars.appContext.getFilesDir().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Multiplies as longs before dividing as doubles. For example, 256000 blocks of 4096 bytes
        // give 1048576000 bytes, which is 1000.0 MB.
        return availableBlocks * blockSize / 1024.0 / 1024.0;
    }

    public static boolean hasFreeSpace(int freeSpaceMb) {
        // The comparison is strict, so exactly the requested amount of free space returns false.
        return getAvailableSpaceMb() > freeSpaceMb;
    }

    public static AssetManager getAssetManager() {
        return SharedVars.appContext.getAssets();
    }

    public static void showToast(final String toast) {
        // Posting to the main-looper handler lets background threads show a toast.
        SharedVars.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(SharedVars.appContext, toast, Toast.LENGTH_LONG).show();
            }
        });
    }

}
