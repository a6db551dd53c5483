/*
 * Runs the SDK end to end under Robolectric and prints each answer. Init is awaited by idling the
 * main looper, then login, member, friend, pay, zone report and logout calls run in order on one
 * activity. A second login gives the extension a session, and its functions are fetched from a
 * context by name and called with FREObject arguments. initDone is the one piece of state shared
 * between a callback and the test method.
 */
package cn.uc.gamesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.ane.UCGameSDKExtension;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.UCFriendInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: Robolectric is the Android host; this plays a game calling the SDK, then the AIR
 * runtime calling the extension's functions by name, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Set by the init callback and polled by the wait loop in run; the callback is delivered while
     * that loop idles the main looper.
     */
    private boolean initDone;

    /**
     * Every line starts with "example> ", so the SDK's output can be told apart from the example's
     * own.
     */
    private static void print(String call, Object result) {
        System.out.println("example> " + call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // setup drives the activity through its full start-up lifecycle, so the SDK gets a resumed
        // activity.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the device's free storage, which the SDK checks before releasing the platform's jar
        ShadowStatFs.registerStats(activity.getFilesDir(), 100000, 100000, 100000);
        // defaultSDK returns the process-wide SDK, so every call below acts on the same instance
        // and session.
        final UCGameSDK sdk = UCGameSDK.defaultSDK();

        // An empty GameParamInfo sends an empty debugConfig bundle.
        sdk.initSDK(activity, UCLogLevel.DEBUG, false, new GameParamInfo(), new UCCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                print("initSDK", code + " " + msg);
                initDone = true;
            }
        });
        // Gives up after 500 rounds of 10 ms, about 5 seconds. If init never answers, the calls
        // below still run against an uninitialised SDK.
        for (int i = 0; i < 500 && !initDone; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Account 100001 is the member with friends, so the member and friend calls below have
        // data to print.
        sdk.login(activity, 100001, new UCCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                print("login(100001)", code + " " + msg);
            }
        });
        // getSid returns its value directly rather than through a listener.
        print("getSid", sdk.getSid());
        sdk.getUCVipInfo(activity, new UCCallbackListener<VipInfo>() {
            @Override
            public void callback(int code, VipInfo vip) {
                // Builds " id=enjoy" pairs, one per privilege, for the single printed line.
                StringBuilder privs = new StringBuilder();
                for (PrivilegeInfo p : vip.getPrivilegeList()) {
                    privs.append(' ').append(p.getpId()).append('=').append(p.getEnjoy());
                }
                print("getUCVipInfo", code + " status=" + vip.getStatus() + " grade=" + vip.getGrade() + " "
                        + vip.getValidFrom() + ".." + vip.getValidTo() + " privileges:" + privs);
            }
        });
        sdk.isUCVip(activity, new UCCallbackListener<Boolean>() {
            @Override
            public void callback(int code, Boolean vip) {
                print("isUCVip", code + " " + vip);
            }
        });
        // Pages start at 1. In the friend-paging test, page 1 of size 2 holds the first two of
        // five friends and page 3 holds only the fifth, so this page of 3 lists three ucids out of
        // 5.
        sdk.getUCZoneFriendList(activity, 1, 3, 0, new UCCallbackListener<UCFriendList>() {
            @Override
            public void callback(int code, UCFriendList list) {
                StringBuilder ucids = new StringBuilder();
                for (UCFriendInfo f : list.getEntityList()) {
                    ucids.append(' ').append(f.getUcid());
                }
                print("getUCZoneFriendList(1, 3)", code + " ucids:" + ucids + " of " + list.getTotalCount());
            }
        });
        // Only amount and server id are set; the other fields stay null, and allowContinuousPay
        // stays true.
        PaymentInfo payment = new PaymentInfo();
        payment.setAmount(6);
        payment.setServerId(1);
        // The pay tests show that, unless the billing dispatcher's paid flag is set, pay answers
        // -2 with a null order, so this prints order=null.
        sdk.pay(activity, payment, new UCCallbackListener<OrderInfo>() {
            @Override
            public void callback(int code, OrderInfo order) {
                print("pay(6)", code + " order=" + order);
            }
        });
        // Arguments are zone name, role id and role name, in the order the platform logs them as
        // zoneName, roleId and roleName.
        sdk.notifyZone("一区", "r1", "勇者");
        // SdkLogger writes "[source][method] text", so filtering on "[NotifyZone]" keeps only this
        // command's lines from the platform's log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlatformStandIn")) {
            if (item.msg.contains("[NotifyZone]")) {
                print("notifyZone", "platform got " + item.msg);
            }
        }
        sdk.logout(new UCCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                print("logout", code + " " + msg);
            }
        });

        // the AIR runtime's part
        sdk.login(activity, 100001, new UCCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
            }
        });
        // The logout above ended the first session, which is why the account logs in again before
        // the extension asks for the sid.
        UCGameSDKExtension extension = new UCGameSDKExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        // Status events that the extension raises reach this listener; only their code is printed.
        context.setHost(activity, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                print("status event", code);
            }
        });
        // getFunctions builds a fresh map on each call, keyed by the names the context registers.
        Map<String, FREFunction> functions = context.getFunctions();
        print("ane getSid", functions.get("getSid").call(context, new FREObject[0]).getAsString());
        // uPointCharge gets a single int argument wrapped as an FREObject.
        functions.get("uPointCharge").call(context, new FREObject[] {FREObject.newObject(1)});
        functions.get("logout").call(context, new FREObject[0]);
        // The sid is quoted so that an empty value still shows in the output.
        print("ane getSid after logout", "\"" + functions.get("getSid").call(context, new FREObject[0]).getAsString() + "\"");
    }
}
