/*
 * Tests the business page, user centre, exit, zone and extended-data reports, and the float
 * button. Each test starts after a fresh init logged in as 100001, then checks answer codes and
 * the platform's log lines for the command.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Business page, user centre, exit, zone report, extended data, float button.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private Activity activity;
    private UCGameSDK sdk;

    @Before
    public void setUp() throws Exception {
        activity = GameHost.start();
        sdk = UCGameSDK.defaultSDK();
        GameHost.init(activity);
        // The login answer is ignored; the tests depend only on the session it creates.
        sdk.login(activity, 100001, new GameHost.Answers<String>());
    }

    @Test
    public void businessPageIsAnsweredForItsBusiness() throws Exception {
        GameHost.Answers<String> answers = new GameHost.Answers<String>();
        // The business name comes back as the answer data and is logged as business=gift.
        sdk.enterUI(activity, "gift", answers);
        assertEquals(Integer.valueOf(0), answers.code());
        assertEquals("gift", answers.last());
        assertTrue(GameHost.platformLog("EnterUI").contains("business=gift"));
    }

    @Test
    public void userCentreIsAnsweredAndRefusedWithoutAnAccount() throws Exception {
        GameHost.Answers<String> answers = new GameHost.Answers<String>();
        sdk.enterUserCenter(activity, answers);
        assertEquals(Integer.valueOf(0), answers.code());
        // After logout there is no account, so the three-argument call answers -1.
        sdk.logout();
        sdk.enterUserCenter(activity, answers, null);
        assertEquals(Integer.valueOf(-1), answers.code());
    }

    @Test
    public void exitEndsTheSession() throws Exception {
        // After exit the SDK hands back an empty sid.
        sdk.exitSDK();
        assertTrue(GameHost.platformLog("ExitSdk").length() > 0);
        assertEquals("", sdk.getSid());
    }

    @Test
    public void reportsReachThePlatform() throws Exception {
        sdk.notifyZone("一区", "r1", "勇者");
        assertTrue(GameHost.platformLog("NotifyZone").contains("zoneName=一区 roleId=r1 roleName=勇者"));
        sdk.submitExtendData("loginGameRole", new JSONObject("{\"level\":5}"));
        assertTrue(GameHost.platformLog("SubmitExtendData").contains("type=loginGameRole data={\"level\":5}"));
    }

    @Test
    public void floatButtonIsCreatedShownAndDestroyed() throws Exception {
        GameHost.Answers<String> answers = new GameHost.Answers<String>();
        // Showing the button before it is created only writes a message to the platform's log.
        sdk.showFloatButton(activity, 1, 2, true);
        assertTrue(GameHost.platformLog("ShowFloatButton").contains("悬浮按钮未创建"));
        // A null activity makes creation answer -3.
        sdk.createFloatButton(null, answers);
        assertEquals(Integer.valueOf(-3), answers.code());

        sdk.createFloatButton(activity, answers);
        assertEquals(Integer.valueOf(0), answers.code());
        // The coordinates are logged as decimals: y given as 20 appears as y=20.0.
        sdk.showFloatButton(activity, 10.5, 20, false);
        assertTrue(GameHost.platformLog("ShowFloatButton").contains("x=10.5 y=20.0 visible=false"));
        // destoryFloatButton is the SDK method's own spelling; it logs under the
        // DestroyFloatButton command.
        sdk.destoryFloatButton(activity);
        assertTrue(GameHost.platformLog("DestroyFloatButton").contains("悬浮按钮已销毁"));
    }
}
