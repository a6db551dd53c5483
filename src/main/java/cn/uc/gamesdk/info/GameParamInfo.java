/*
 * Carries the debug bundle given to the SDK at init and wraps it under the key "debugConfig" for
 * passing on.
 */
package cn.uc.gamesdk.info;

import android.os.Bundle;

/**
 * 游戏参数，初始化时传给SDK
 */
public class GameParamInfo {

    private Bundle debugConfig = new Bundle();

    public void setDebugConfig(Bundle debugConfig) {
        this.debugConfig = debugConfig;
    }

    public Bundle toBundleObject() {
        Bundle b = new Bundle();
        b.putBundle("debugConfig", debugConfig);
        return b;
    }
}
