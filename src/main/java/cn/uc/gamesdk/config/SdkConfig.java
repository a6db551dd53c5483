/*
 * Process-wide static settings. The orientation string can be read and replaced, while projectNbr
 * has a getter but no setter, so it stays null here.
 */
package cn.uc.gamesdk.config;

/**
 * SDK运行配置
 */
public class SdkConfig {

    /**
     * 横竖屏，"P"或"L"
     */
    private static String orientation = "P";

    /**
     * 项目编号，为空时使用默认资源配置
     */
    private static String projectNbr = null;

    public static String getOrientation() {
        return orientation;
    }

    public static void setOrientation(String orientation) {
        SdkConfig.orientation = orientation;
    }

    public static String getProjectNbr() {
        return projectNbr;
    }
}
