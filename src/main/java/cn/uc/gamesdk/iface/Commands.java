/*
 * Lists the commands the SDK routes to dispatchers; getCommand maps a text name back to its
 * constant.
 */
package cn.uc.gamesdk.iface;

/**
 * SDK发给调度类的命令，名称与entry.xml中jarApi的name一致
 */
public enum Commands {
    InitSdk,
    Login,
    LoginGuest,
    BindGuest,
    Logout,
    GetSid,
    Pay,
    UPointCharge,
    GetUCVipInfo,
    IsUCVip,
    GetUCZoneFriendList,
    EnterUI,
    EnterUserCenter,
    ExitSdk,
    NotifyZone,
    SubmitExtendData,
    CreateFloatButton,
    ShowFloatButton,
    DestroyFloatButton;

    /**
     * @param name 命令名
     * @return 对应命令，未知命令为null
     */
    public static Commands getCommand(String name) {
        // Linear scan with exact, case-sensitive matching, so "login" gives null, not Login; a
        // null name also gives null.
        for (Commands command : values()) {
            if (command.name().equals(name)) {
                return command;
            }
        }
        return null;
    }
}
