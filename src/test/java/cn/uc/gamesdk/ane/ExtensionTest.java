/*
 * Calls the AIR native extension's functions the way the runtime would. setUp initialises
 * UCGameSDKExtension, creates a context, gives it the activity and a listener that records each
 * status event code, then takes the context's functions by name. Tests sign in through UCGameSDK
 * directly, call functions with FREObject arguments, and compare results with the SDK's state, the
 * status events and the platform log.
 */
package cn.uc.gamesdk.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.gamesdk.GameHost;
import cn.uc.gamesdk.UCGameSDK;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The extension's functions called by name, as the AIR runtime calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    private Activity activity;
    private FREContext context;
    private Map<String, FREFunction> functions;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        activity = GameHost.start();
        FREExtension extension = new UCGameSDKExtension();
        extension.initialize();
        context = extension.createContext("");
        // Each status event's code string is kept in events; uPointCharge answers there as JSON
        // text rather than as a return value.
        context.setHost(activity, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                events.add(code);
            }
        });
        functions = context.getFunctions();
    }

    /**
     * Calls the named function with this context, as the runtime passes it.
     */
    private FREObject call(String name, FREObject... args) {
        return functions.get(name).call(context, args);
    }

    private void signIn() throws Exception {
        GameHost.init(activity);
        UCGameSDK.defaultSDK().login(activity, 100001, new GameHost.Answers<String>());
    }

    @Test
    public void getSidGivesTheSessionsSid() throws Exception {
        // Before any sign-in getSid returns null, which stands for ActionScript null; after
        // sign-in its string equals the SDK's sid.
        assertNull(call("getSid"));
        signIn();
        assertEquals(UCGameSDK.defaultSDK().getSid(), call("getSid").getAsString());
    }

    @Test
    public void uPointChargeAnswersAsAStatusEvent() throws Exception {
        signIn();
        call("uPointCharge", FREObject.newObject(7));
        assertTrue(GameHost.platformLog("UPointCharge").contains("serverId=7"));
        // The first event holds the callback type, the code and the data. -2 is the unpaid answer:
        // PlatformDispatcher keeps paid false, so every charge by a signed-in account ends unpaid.
        JSONObject event = new JSONObject(events.get(0));
        assertEquals("UPointCharge", event.getString("callbackType"));
        assertEquals(-2, event.getInt("code"));
        assertEquals("U点充值未完成", event.getString("data"));
    }

    @Test
    public void logoutAndExitEndTheSession() throws Exception {
        signIn();
        call("logout");
        // logout and exitSDK both leave an empty sid, so a second sign-in is needed to test
        // exitSDK from a signed-in state.
        assertEquals("", call("getSid").getAsString());
        signIn();
        call("exitSDK");
        assertEquals("", call("getSid").getAsString());
    }

    @Test
    public void destroyFloatButtonReachesThePlatform() throws Exception {
        signIn();
        // The float button is created through the SDK first, so the platform logs it as destroyed
        // rather than as never created.
        UCGameSDK.defaultSDK().createFloatButton(activity, new GameHost.Answers<String>());
        call("destroyFloatButton");
        assertTrue(GameHost.platformLog("DestroyFloatButton").contains("悬浮按钮已销毁"));
    }
}
