/*
 * Stand-in for the game platform's client that the SDK loads from the jar named in its assets'
 * entry.xml (sign-in, billing, community data and pages, and the servers behind them are not
 * rebuilt). It keeps one session in memory, reads members and friends from accounts.json beside
 * it, answers billing unpaid, and logs the pages and reports it is asked for instead of showing
 * them. Its log tag is "PlatformStandIn".
 */
package platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.SessionRegistry;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.iface.Commands;
import cn.uc.gamesdk.iface.IDispatcher;
import cn.uc.gamesdk.log.SdkLogger;
import cn.uc.gamesdk.util.JsonValues;
import cn.uc.gamesdk.util.StreamUtils;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDispatcher implements IDispatcher {

    private static final String TAG = "PlatformStandIn";

    private static final int OK = 0;
    /**
     * 没有登录的账号
     */
    private static final int NO_ACCOUNT = -1;
    /**
     * 计费未完成
     */
    private static final int UNPAID = -2;
    /**
     * 没有界面可用
     */
    private static final int NO_ACTIVITY = -3;

    private Context context;
    private SessionRegistry session;
    private HashMap<Commands, IDispatcher> dispatchers;

    /**
     * 账号表：ucid -> 会员状态、等级、有效期、特权、好友
     */
    private JSONObject accounts = new JSONObject();

    /**
     * 当前账号，0为未登录
     */
    private int ucid = 0;
    private String sid = null;
    private boolean guest = false;
    private int nextUcid = 200001;

    /**
     * 计费服务的答复，始终为未支付
     */
    private boolean paid = false;

    /**
     * 游戏最近报告的区服与扩展数据
     */
    private Bundle zone = null;
    private Bundle extendData = null;

    /**
     * 悬浮按钮的位置与可见性，null为未创建
     */
    private Bundle floatButton = null;

    @Override
    public void register(Context context, String extraInfo, SessionRegistry sessionRegistry,
            HashMap<Commands, IDispatcher> dispatchers) {
        this.context = context;
        this.session = sessionRegistry;
        this.dispatchers = dispatchers;
        try {
            accounts = new JSONObject(StreamUtils.readToString(getClass().getResourceAsStream("accounts.json"), "UTF-8"));
        } catch (Exception e) {
            SdkLogger.logException(TAG, "register", "accounts", e);
        }
        SdkLogger.info(TAG, "register", "ve=" + extraInfo + " commands=" + dispatchers.size());
    }

    @Override
    public Bundle invoke(Commands command, Bundle params, Activity activity, UCCallbackListener listener) {
        Bundle result = new Bundle();
        result.putInt("status", OK);
        JSONObject account = accounts.optJSONObject(String.valueOf(ucid));
        try {
            switch (command) {
            case InitSdk:
                SdkLogger.info(TAG, "InitSdk", String.valueOf(params));
                listener.callback(OK, "初始化成功");
                break;
            case Login:
                SdkLogger.info(TAG, "Login", "gameAccountTitle=" + params.getString("gameAccountTitle")
                        + " gameUserLogin=" + (session.getGameUserLogin() != null));
                signIn(params.getInt("defaultUcid", 0) != 0 ? params.getInt("defaultUcid") : nextUcid++, false);
                listener.callback(OK, "登录成功");
                break;
            case LoginGuest:
                signIn(nextUcid++, true);
                listener.callback(OK, "游客登录成功");
                break;
            case BindGuest:
                if (guest && session.getBindGuest() != null) {
                    guest = false;
                    listener.callback(OK, "游客账号已绑定");
                } else {
                    listener.callback(NO_ACCOUNT, "没有可绑定的游客账号或绑定操作");
                }
                break;
            case Logout:
                signOut();
                if (session.getLogoutListener() != null) {
                    session.getLogoutListener().callback(OK, "已退出登录");
                }
                break;
            case GetSid:
                if (ucid == 0) {
                    result.putInt("status", NO_ACCOUNT);
                } else {
                    result.putString("sid", sid);
                }
                break;
            case Pay:
                SdkLogger.info(TAG, "Pay", String.valueOf(params));
                if (ucid == 0 || !paid) {
                    listener.callback(ucid == 0 ? NO_ACCOUNT : UNPAID, null);
                } else {
                    JSONObject order = new JSONObject();
                    order.put("orderId", UUID.randomUUID().toString());
                    order.put("orderAmount", params.getFloat("amount"));
                    listener.callback(OK, order);
                }
                break;
            case UPointCharge:
                SdkLogger.info(TAG, "UPointCharge", "serverId=" + params.getInt("serverId"));
                if (ucid == 0 || !paid) {
                    listener.callback(ucid == 0 ? NO_ACCOUNT : UNPAID, "U点充值未完成");
                } else {
                    listener.callback(OK, "U点充值成功");
                }
                break;
            case GetUCVipInfo:
                if (ucid == 0) {
                    listener.callback(NO_ACCOUNT, null);
                    break;
                }
                JSONObject vip = new JSONObject();
                vip.put("status", JsonValues.getInt(account, "status", 0));
                if (account != null) {
                    JSONObject cmbInfo = new JSONObject();
                    cmbInfo.put("grade", account.getInt("grade"));
                    cmbInfo.put("validFrom", account.getString("validFrom"));
                    cmbInfo.put("validTo", account.getString("validTo"));
                    vip.put("cmbInfo", cmbInfo);
                    vip.put("privs", account.getJSONArray("privs"));
                }
                listener.callback(OK, vip);
                break;
            case IsUCVip:
                if (ucid == 0) {
                    listener.callback(NO_ACCOUNT, null);
                } else {
                    listener.callback(OK, Boolean.valueOf(JsonValues.getInt(account, "status", 0) == 1));
                }
                break;
            case GetUCZoneFriendList:
                if (ucid == 0) {
                    listener.callback(NO_ACCOUNT, null);
                    break;
                }
                JSONArray friends = JsonValues.getJsonArray(account, "friends", new JSONArray());
                // pageIndex从1开始
                int pageSize = params.getInt("pageSize");
                JSONArray page = new JSONArray();
                for (int i = (params.getInt("pageIndex") - 1) * pageSize; i >= 0 && i < friends.length()
                        && page.length() < pageSize; i++) {
                    page.put(friends.getInt(i));
                }
                JSONObject list = new JSONObject();
                list.put("ucid", page);
                list.put("totalCount", friends.length());
                listener.callback(OK, list);
                break;
            case EnterUI:
                SdkLogger.info(TAG, "EnterUI", "business=" + params.getString("business"));
                listener.callback(ucid == 0 ? NO_ACCOUNT : OK, params.getString("business"));
                break;
            case EnterUserCenter:
                SdkLogger.info(TAG, "EnterUserCenter", "用户中心");
                listener.callback(ucid == 0 ? NO_ACCOUNT : OK, "用户中心已关闭");
                break;
            case ExitSdk:
                SdkLogger.info(TAG, "ExitSdk", "退出平台");
                signOut();
                break;
            case NotifyZone:
                zone = params;
                SdkLogger.info(TAG, "NotifyZone", "zoneName=" + params.getString("zoneName") + " roleId="
                        + params.getString("roleId") + " roleName=" + params.getString("roleName"));
                break;
            case SubmitExtendData:
                extendData = params;
                SdkLogger.info(TAG, "SubmitExtendData", "type=" + params.getString("type") + " data="
                        + params.getString("data"));
                break;
            case CreateFloatButton:
                if (activity == null) {
                    listener.callback(NO_ACTIVITY, "没有界面，不能创建悬浮按钮");
                } else {
                    floatButton = new Bundle();
                    listener.callback(OK, "悬浮按钮已创建");
                }
                break;
            case ShowFloatButton:
                if (floatButton != null) {
                    floatButton.putAll(params);
                }
                SdkLogger.info(TAG, "ShowFloatButton", floatButton == null ? "悬浮按钮未创建" : "x="
                        + params.getDouble("x") + " y=" + params.getDouble("y") + " visible="
                        + params.getBoolean("visible"));
                break;
            case DestroyFloatButton:
                SdkLogger.info(TAG, "DestroyFloatButton", floatButton == null ? "悬浮按钮未创建" : "悬浮按钮已销毁");
                floatButton = null;
                break;
            }
        } catch (JSONException e) {
            SdkLogger.logException(TAG, command.name(), "json", e);
            result.putInt("status", -2);
        }
        return result;
    }

    private void signIn(int id, boolean asGuest) {
        ucid = id;
        guest = asGuest;
        sid = UUID.randomUUID().toString();
        SdkLogger.info(TAG, "signIn", "ucid=" + ucid + " guest=" + guest);
    }

    private void signOut() {
        ucid = 0;
        sid = null;
        guest = false;
    }
}
