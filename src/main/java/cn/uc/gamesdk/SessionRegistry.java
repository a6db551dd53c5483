/*
 * Holds, in one lazily created process-wide instance, the game-side session objects: old-account
 * login, logout listener and guest binding. Each starts null and changes only through its setter,
 * so a getter returns null until the matching setter runs.
 */
package cn.uc.gamesdk;

import android.content.Context;

/**
 * 会话相关的游戏侧对象：游戏老账号登录接口、登出通知侦听器、游客绑定操作。<br>
 * 由DispatcherRegistry注册给各调度类。
 */
public class SessionRegistry {

    private static SessionRegistry instance = null;

    private Context context = null;

    private IGameUserLogin gameUserLogin = null;

    private UCCallbackListener<String> logoutListener = null;

    private IUCBindGuest bindGuest = null;

    /**
     * Synchronized so that concurrent first calls create one instance; the tests reset the field
     * to null by reflection to get a new one.
     */
    public synchronized static SessionRegistry getInstance() {
        if (instance == null) {
            instance = new SessionRegistry();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public IGameUserLogin getGameUserLogin() {
        return gameUserLogin;
    }

    public void setGameUserLogin(IGameUserLogin gameUserLogin) {
        this.gameUserLogin = gameUserLogin;
    }

    public UCCallbackListener<String> getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(UCCallbackListener<String> logoutListener) {
        this.logoutListener = logoutListener;
    }

    public IUCBindGuest getBindGuest() {
        return bindGuest;
    }

    public void setBindGuest(IUCBindGuest bindGuest) {
        this.bindGuest = bindGuest;
    }
}
