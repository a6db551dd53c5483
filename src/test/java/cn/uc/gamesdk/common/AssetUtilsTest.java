/*
 * Checks the AssetUtils helpers against the assets shipped with the SDK and a Robolectric device.
 * Each test starts the game host and sets SharedVars.appContext before calling any helper. The
 * tests cover reading present and missing assets, activity lookup by class name, task matching by
 * package, free space, orientation and toasts.
 */
package cn.uc.gamesdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.uc.gamesdk.GameHost;
import cn.uc.gamesdk.config.SdkConfig;

import java.io.InputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Asset and app helpers on the shipped assets.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetUtilsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = GameHost.start();
        // AssetUtils takes no context argument, so this shared context must be set before any
        // helper is called.
        SharedVars.appContext = activity.getApplicationContext();
    }

    @Test
    public void shippedAssetsAreRead() throws Exception {
        assertTrue(AssetUtils.readAssetText("ucgamesdk/config/init_rexproj.xml").contains("name=\"platform\""));
        InputStream in = AssetUtils.openAsset("ucgamesdk/ui/platform/jars/platform.jar");
        assertTrue(in.read() >= 0);
        in.close();
        // Missing assets give an empty string for text and null for drawables instead of throwing.
        assertEquals("", AssetUtils.readAssetText("missing.xml"));
        assertNull(AssetUtils.loadAssetDrawable("missing.png"));
        assertNull(AssetUtils.loadDrawableByName("missing"));
    }

    @Test
    public void activityInfoIsFoundByClassName() throws Exception {
        ComponentName name = new ComponentName(activity, "cn.uc.gamesdk.GameActivity");
        // The activity must be registered with the shadow package manager before findActivityInfo
        // can see it; unknown and empty names give null.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(name);
        ActivityInfo info = AssetUtils.findActivityInfo("cn.uc.gamesdk.GameActivity");
        assertEquals("cn.uc.gamesdk.GameActivity", info.name);
        assertNull(AssetUtils.findActivityInfo("cn.uc.gamesdk.Other"));
        assertNull(AssetUtils.findActivityInfo(""));
    }

    @Test
    public void runningTasksAreMatchedByPackage() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("other.game", "other.game.Main");
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // The single fake task first belongs to another package, so both checks are false.
        // Repointing the same task object at this package makes both true, which shows the helpers
        // read the task list on each call.
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertFalse(AssetUtils.isAppOnTop());
        assertFalse(AssetUtils.isAppTaskRunning());
        task.baseActivity = new ComponentName(activity, "cn.uc.gamesdk.GameActivity");
        assertTrue(AssetUtils.isAppOnTop());
        assertTrue(AssetUtils.isAppTaskRunning());
    }

    @Test
    public void freeSpaceOrientationAndToast() throws Exception {
        // 100000 blocks of 4096 bytes is 409600000 bytes, or 390.625 MB. So hasFreeSpace accepts
        // 390 MB and refuses 391 MB.
        assertEquals(100000 * 4096 / 1024.0 / 1024.0, AssetUtils.getAvailableSpaceMb(), 0.01);
        assertTrue(AssetUtils.hasFreeSpace(390));
        assertFalse(AssetUtils.hasFreeSpace(391));
        // SdkConfig takes "L" as landscape. The main looper is idled so that a toast posted to it
        // is shown before its text is checked.
        SdkConfig.setOrientation("L");
        assertTrue(AssetUtils.isLandscape());
        AssetUtils.showToast("你好");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
