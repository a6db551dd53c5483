package cn.uc.gamesdk;

/**
 * 登录UI类型
 */
public enum UCLoginFaceType {
    /**
     * 控件式登录界面
     */
    USE_WIDGET,
    /**
     * 标准登录界面
     */
    USE_STANDARD;
}
