/*
 * Drives the shared UCGameSDK instance through its session lifecycle on a started game host. Each
 * test takes a fresh activity from GameHost.start, and most call GameHost.init before anything
 * else, because calls made before init answer -10. Answers come back through GameHost.Answers
 * listeners, read with code(). GameHost.platformLog gives text to search for what the platform
 * logged under a command name such as InitSdk, Login or signIn. The tests cover the released jars,
 * the init parameters, a sid that changes on each sign-in, guest binding and the logout listener.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import cn.uc.gamesdk.info.GameParamInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Init, settings before init, login, guest login and binding, logout, session id.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Activity activity;
    private UCGameSDK sdk;

    @Before
    public void setUp() throws Exception {
        // The SDK is the shared default instance; callsBeforeInitAnswerMinusTen expects it to be
        // uninitialised at the start of a test.
        activity = GameHost.start();
        sdk = UCGameSDK.defaultSDK();
    }

    /**
     * Starts a login with a new listener and returns it, so the caller can read the answer code;
     * the resulting sid is read from sdk.getSid.
     */
    private GameHost.Answers<String> login() throws Exception {
        GameHost.Answers<String> answers = new GameHost.Answers<String>();
        sdk.login(activity, answers);
        return answers;
    }

    @Test
    public void initReleasesTheJarAndSendsInitSdk() throws Exception {
        GameHost.Answers<String> init = GameHost.init(activity);

        // 0 is success; init also releases entry.xml and platform.jar into cacheDir/jars, which
        // the next lines check.
        assertEquals(Integer.valueOf(0), init.code());
        File jars = new File(activity.getCacheDir(), "jars");
        assertTrue(new File(jars, "entry.xml").exists());
        assertTrue(new File(jars, "platform.jar").exists());
        String sent = GameHost.platformLog("InitSdk");
        // Each key must appear in the InitSdk parameters. With nothing set beforehand, these are
        // the defaults: debug off, orientation 0, login UI switch 0 and log level 0.
        for (String key : new String[] {"gameParam", "debugMode=false", "orientation=0", "loginUISwitchByCp=0",
                "logLevel=0"}) {
            assertTrue(key, sent.contains(key));
        }
    }

    @Test
    public void settingsBeforeInitReachInitSdk() throws Exception {
        // All settings are made before init, so that init carries them. The expected values map
        // LANDSCAPE to orientation=1, ERROR to logLevel=2 and USE_STANDARD to loginUISwitchByCp=1.
        // The debug JSON keys and the debug host are passed on unchanged.
        sdk.setOrientation(UCOrientation.LANDSCAPE);
        sdk.setLogLevel(UCLogLevel.ERROR);
        sdk.setLoginUISwitch(UCLoginFaceType.USE_STANDARD);
        sdk.setDebugConfig(new JSONObject("{\"rexInitEnable\":false,\"initRexConfigOption\":\"keep\"}"));
        sdk.setAlternateDebugHost("localhost");
        GameHost.init(activity);

        String sent = GameHost.platformLog("InitSdk");
        for (String key : new String[] {"orientation=1", "logLevel=2", "loginUISwitchByCp=1", "rexInitEnable=false",
                "initRexConfigOption=keep", "debugHost=localhost"}) {
            assertTrue(key, sent.contains(key));
        }
        // Landscape also makes the SDK read the landscape variant of the init rex config, and it
        // logs that asset path under the UIRexConf tag.
        boolean landscapeRead = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UIRexConf")) {
            landscapeRead |= item.msg.contains("asset path=ucgamesdk/config/init_rexproj_landscape.xml");
        }
        assertTrue(landscapeRead);
    }

    @Test
    public void callsBeforeInitAnswerMinusTen() throws Exception {
        // Without init, login is answered -10 and getSid gives null, unlike the empty string it
        // gives after init.
        assertEquals(Integer.valueOf(-10), login().code());
        assertNull(sdk.getSid());
    }

    @Test
    public void initAnswersMinusHundredWhenTheJarCannotBeReleased() throws Exception {
        // Reports the files dir as 100000 blocks with none free, so the jar cannot be released.
        // Init then answers -100, and the -10 from login shows the SDK stayed uninitialised.
        ShadowStatFs.registerStats(activity.getFilesDir(), 100000, 0, 0);
        assertEquals(Integer.valueOf(-100), GameHost.init(activity).code());
        assertEquals(Integer.valueOf(-10), login().code());
    }

    @Test
    public void initClearsStaleJarsWhenEntryXmlIsMissing() throws Exception {
        // A leftover jar with no entry.xml beside it is removed: init empties the jars directory
        // before releasing entry.xml again.
        File stale = new File(activity.getCacheDir(), "jars/old.jar");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        GameHost.init(activity);
        assertFalse(stale.exists());
        assertTrue(new File(stale.getParentFile(), "entry.xml").exists());
    }

    @Test(expected = UCCallbackListenerNullException.class)
    public void initWithoutListenerThrows() throws Exception {
        // A null listener is refused with an exception rather than an answer code.
        sdk.initSDK(activity, UCLogLevel.DEBUG, false, new GameParamInfo(), null);
    }

    @Test
    public void loginSignsInWithAFreshSid() throws Exception {
        GameHost.init(activity);
        // After init but before any login, the sid is the empty string.
        assertEquals("", sdk.getSid());
        assertEquals(Integer.valueOf(0), login().code());
        String first = sdk.getSid();
        assertFalse(first.isEmpty());
        // A second login signs in again and must get a new sid. 200001 is the first ucid
        // PlatformDispatcher hands out when login passes no ucid.
        login();
        assertNotEquals(first, sdk.getSid());
        assertTrue(GameHost.platformLog("signIn").contains("ucid=200001 guest=false"));
    }

    @Test
    public void loginWithUcidAndGameLoginPassesThemOn() throws Exception {
        GameHost.init(activity);
        // The ucid given to login becomes the signed-in account on the platform side.
        sdk.login(activity, 100001, new GameHost.Answers<String>());
        assertTrue(GameHost.platformLog("signIn").contains("ucid=100001"));

        // A game-side login passes both its account title and its IGameUserLogin on to the
        // platform; an empty title is refused with UCCallbackListenerNullException.
        sdk.login(activity, new GameHost.Answers<String>(), new IGameUserLogin() {
        }, "老账号");
        assertTrue(GameHost.platformLog("Login").contains("gameAccountTitle=老账号 gameUserLogin=true"));
        try {
            sdk.login(activity, new GameHost.Answers<String>(), new IGameUserLogin() {
            }, "");
            fail();
        } catch (UCCallbackListenerNullException expected) {
        }
    }

    @Test
    public void guestIsBoundOnlyWithABindOperation() throws Exception {
        GameHost.init(activity);
        GameHost.Answers<String> guest = new GameHost.Answers<String>();
        sdk.loginGuest(activity, guest);
        assertEquals(Integer.valueOf(0), guest.code());
        assertTrue(GameHost.platformLog("signIn").contains("guest=true"));

        // Binding answers -1 while no bind operation is set, and setting a null operation throws.
        // Once an operation is set, the first bind answers 0 and a second answers -1, because the
        // guest is already bound.
        GameHost.Answers<String> bind = new GameHost.Answers<String>();
        sdk.bindGuest(bind);
        assertEquals(Integer.valueOf(-1), bind.code());
        try {
            sdk.setBindOperation(null);
            fail();
        } catch (UCBindGuestNullException expected) {
        }
        sdk.setBindOperation(new IUCBindGuest() {
        });
        sdk.bindGuest(bind);
        assertEquals(Integer.valueOf(0), bind.code());
        sdk.bindGuest(bind);
        assertEquals(Integer.valueOf(-1), bind.code());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheListener() throws Exception {
        GameHost.init(activity);
        login();
        GameHost.Answers<String> notified = new GameHost.Answers<String>();
        // logout with no arguments answers through the listener registered by
        // setLogoutNotifyListener and clears the sid to the empty string. logout with a listener
        // answers that listener directly.
        sdk.setLogoutNotifyListener(notified);
        sdk.logout();
        assertEquals(Integer.valueOf(0), notified.code());
        assertEquals("", sdk.getSid());

        GameHost.Answers<String> direct = new GameHost.Answers<String>();
        sdk.logout(direct);
        assertEquals(Integer.valueOf(0), direct.code());
    }
}
