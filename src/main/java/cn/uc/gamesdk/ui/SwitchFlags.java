package cn.uc.gamesdk.ui;

/**
 * 开关标记
 */
public class SwitchFlags {
    /**
     * 开关禁用
     */
    public static final int DISABLED = 0;
    /**
     * 开关启用
     */
    public static final int ENABLED = 1;

}
