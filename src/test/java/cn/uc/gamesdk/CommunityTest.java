/*
 * Tests the pay, charge, member and friend calls against the platform's account table. Each test
 * starts from a fresh SDK, initialises it, logs in as needed and collects answers in
 * GameHost.Answers, then reads the last code and data. What the SDK sent is checked in the
 * platform's log lines for the command. Two tests use reflection on DispatcherRegistry, one to set
 * a dispatcher's state and one to replace a dispatcher.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.UCFriendInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;
import cn.uc.gamesdk.loader.DispatcherRegistry;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pay, U-point charge, member info, member check, friends; the platform stand-in's
 * account table holds 100001 (member, five friends) and 100002 (no member).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private Activity activity;
    private UCGameSDK sdk;

    /**
     * GameHost.start clears the SDK and registry singletons before defaultSDK, so each test gets a
     * new instance; init then waits for the init answer by idling the main looper.
     */
    @Before
    public void setUp() throws Exception {
        activity = GameHost.start();
        sdk = UCGameSDK.defaultSDK();
        GameHost.init(activity);
    }

    /**
     * The login answer is discarded. The tests read answers right after each call, without
     * GameHost.await, and so rely on these calls answering before they return.
     */
    private void loginAs(int ucid) throws Exception {
        sdk.login(activity, ucid, new GameHost.Answers<String>());
    }

    /**
     * Every field gets a distinct value so that each one can be found in the platform's Pay log.
     */
    private GameHost.Answers<OrderInfo> pay() throws Exception {
        PaymentInfo payment = new PaymentInfo();
        payment.setRoleId("r1");
        payment.setRoleName("勇者");
        payment.setGrade("10");
        payment.setCustomInfo("order-7");
        payment.setAmount(6.5f);
        payment.setServerId(3);
        GameHost.Answers<OrderInfo> answers = new GameHost.Answers<OrderInfo>();
        sdk.pay(activity, payment, answers);
        return answers;
    }

    /**
     * Returns the last data answer, which is null when the call answers with an error code.
     */
    private UCFriendList friends(int pageIndex, int pageSize) throws Exception {
        GameHost.Answers<UCFriendList> answers = new GameHost.Answers<UCFriendList>();
        sdk.getUCZoneFriendList(activity, pageIndex, pageSize, 0, answers);
        return answers.last();
    }

    /**
     * Joins ucids with spaces and trims the trailing one, so [100002, 100003] gives "100002
     * 100003" and an empty list gives "".
     */
    private static String ucids(UCFriendList list) {
        StringBuilder sb = new StringBuilder();
        for (UCFriendInfo info : list.getEntityList()) {
            sb.append(info.getUcid()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void payIsAnsweredUnpaidWithTheFieldsPassedOn() throws Exception {
        loginAs(100001);
        GameHost.Answers<OrderInfo> answers = pay();
        // -2 is the unpaid answer, and it carries no order.
        assertEquals(Integer.valueOf(-2), answers.code());
        assertNull(answers.last());
        String sent = GameHost.platformLog("Pay");
        for (String key : new String[] {"roleId=r1", "roleName=勇者", "roleGrade=10", "customInfo=order-7",
                "amount=6.5", "serverId=3", "allowContinuousPay=true"}) {
            assertTrue(key, sent.contains(key));
        }
    }

    @Test
    public void paidPayGivesTheOrder() throws Exception {
        loginAs(100001);
        // Sets the Pay dispatcher's private boolean "paid" by reflection; renaming that field
        // makes getDeclaredField throw NoSuchFieldException.
        IDispatcher billing = DispatcherRegistry.getInstance().getDispatcher(Commands.Pay);
        Field paid = billing.getClass().getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(billing, true);

        GameHost.Answers<OrderInfo> answers = pay();
        assertEquals(Integer.valueOf(0), answers.code());
        // The order id must be non-empty, and the amount must match the 6.5 sent to within 0.001.
        assertFalse(answers.last().getOrderId().isEmpty());
        assertEquals(6.5f, answers.last().getOrderAmount(), 0.001f);
    }

    @Test
    public void uPointChargeIsAnsweredUnpaid() throws Exception {
        loginAs(100001);
        GameHost.Answers<String> answers = new GameHost.Answers<String>();
        // The server id 3 is passed straight to the charge command's log.
        sdk.uPointCharge(activity, 3, answers);
        assertEquals(Integer.valueOf(-2), answers.code());
        assertTrue(GameHost.platformLog("UPointCharge").contains("serverId=3"));
    }

    @Test
    public void memberInfoIsParsedFromTheTable() throws Exception {
        loginAs(100001);
        GameHost.Answers<VipInfo> answers = new GameHost.Answers<VipInfo>();
        sdk.getUCVipInfo(activity, answers);
        VipInfo vip = answers.last();
        // Account 100001 is status 1, grade 3, with two privileges.
        assertEquals(1, vip.getStatus());
        assertEquals(3, vip.getGrade());
        assertEquals("2026-01-01", vip.getValidFrom());
        assertEquals("2027-12-31", vip.getValidTo());
        assertEquals(2, vip.getPrivilegeList().size());
        // Index 1 is the second privilege, so the test also checks that the table's order is kept.
        assertEquals("discount", vip.getPrivilegeList().get(1).getpId());
        assertEquals(0, vip.getPrivilegeList().get(1).getEnjoy());
    }

    @Test
    public void anAccountMissingFromTheTableHasNoMembershipNorFriends() throws Exception {
        // Ucid 123 is not in the table; getVipInfo and getUCVipInfo are both called on the SDK in
        // these tests.
        loginAs(123);
        GameHost.Answers<VipInfo> vip = new GameHost.Answers<VipInfo>();
        sdk.getVipInfo(activity, vip);
        assertEquals(0, vip.last().getStatus());
        assertTrue(vip.last().getPrivilegeList().isEmpty());
        // An unknown account gets a total of 0 rather than an error.
        assertEquals(0, friends(1, 10).getTotalCount());
    }

    @Test
    public void memberCheckGivesTheStatus() throws Exception {
        loginAs(100001);
        // One Answers object is reused for both accounts, so last() gives the answer to the latest
        // call.
        GameHost.Answers<Boolean> answers = new GameHost.Answers<Boolean>();
        sdk.isUCVip(activity, answers);
        assertEquals(Boolean.TRUE, answers.last());
        loginAs(100002);
        sdk.isVip(activity, answers);
        assertEquals(Boolean.FALSE, answers.last());
    }

    @Test
    public void friendsArePaged() throws Exception {
        loginAs(100001);
        // Pages start at 1: page 1 of size 2 gives the first two of five friends, and page 3 of
        // size 2 skips four, leaving only the fifth.
        UCFriendList first = friends(1, 2);
        assertEquals("100002 100003", ucids(first));
        assertEquals(5, first.getTotalCount());
        assertEquals("100006", ucids(friends(3, 2)));
    }

    @Test
    public void anErrorCodeGivesTheGameNull() throws Exception {
        // No login happens in this test, so both calls answer -1 with null data.
        GameHost.Answers<VipInfo> vip = new GameHost.Answers<VipInfo>();
        sdk.getUCVipInfo(activity, vip);
        assertEquals(Integer.valueOf(-1), vip.code());
        assertNull(vip.last());
        GameHost.Answers<UCFriendList> friends = new GameHost.Answers<UCFriendList>();
        sdk.getUCZoneFriendList(activity, 1, 2, 0, friends);
        assertEquals(Integer.valueOf(-1), friends.code());
        assertNull(friends.last());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFriendReplyWithoutTheListFailsTheGame() throws Exception {
        // Replaces the friend-list dispatcher inside the registry's private "dispatchers" map, so
        // the SDK's own handling of a malformed reply is what gets tested.
        Field field = DispatcherRegistry.class.getDeclaredField("dispatchers");
        field.setAccessible(true);
        ((Map<Commands, IDispatcher>) field.get(DispatcherRegistry.getInstance())).put(Commands.GetUCZoneFriendList,
                new IDispatcher() {
                    @Override
                    public Bundle invoke(Commands command, Bundle params, Activity activity, UCCallbackListener listener) {
                        // Answers success with an empty JSONObject that has no list in it; the SDK
                        // turns this into -2 and hands the game null.
                        listener.callback(0, new JSONObject());
                        return null;
                    }

                    @Override
                    public void register(Context context, String extraInfo, SessionRegistry sessionRegistry,
                            HashMap<Commands, IDispatcher> dispatchers) {
                    }
                });
        GameHost.Answers<UCFriendList> friends = new GameHost.Answers<UCFriendList>();
        sdk.getUCZoneFriendList(activity, 1, 2, 0, friends);
        assertEquals(Integer.valueOf(-2), friends.code());
        assertNull(friends.last());
    }
}
