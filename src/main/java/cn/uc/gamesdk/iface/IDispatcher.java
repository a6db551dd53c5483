package cn.uc.gamesdk.iface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.SessionRegistry;
import cn.uc.gamesdk.UCCallbackListener;

import java.util.HashMap;

/**
 * 调度类接口，由jar包入口类实现，DispatcherRegistry加载
 */
public interface IDispatcher {

    /**
     * 执行命令
     *
     * @param command 命令
     * @param params 命令参数，可为null
     * @param activity 当前界面，可为null
     * @param listener 结果回调，可为null
     * @return 同步结果，可为null
     */
    Bundle invoke(Commands command, Bundle params, Activity activity, UCCallbackListener listener);

    /**
     * 注册调度类，注入上下文环境
     *
     * @param context 应用上下文
     * @param extraInfo entry.xml中的版本信息
     * @param sessionRegistry 会话对象
     * @param dispatchers 命令与调度类的映射
     */
    void register(Context context, String extraInfo, SessionRegistry sessionRegistry,
            HashMap<Commands, IDispatcher> dispatchers);
}
