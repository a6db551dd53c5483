package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Activity activity;
    private UCGameSDK sdk;

    @Before
    public void setUp() throws Exception {
        activity = GameHost.start();
        sdk = UCGameSDK.defaultSDK();
    }

    @Test
    public void initLoadsThePlatformAndAnswersTheListener() throws Exception {
        GameHost.Answers<String> init = GameHost.init(activity);
        assertEquals(Integer.valueOf(0), init.code());
        GameHost.Answers<String> login = new GameHost.Answers<String>();
        sdk.login(activity, 100001, login);
        assertEquals(Integer.valueOf(0), login.code());
        assertNotNull(sdk.getSid());
        assertTrue(sdk.getSid().length() > 0);
    }
}
