package cn.uc.gamesdk;

/**
 * 游戏横竖屏
 */
public enum UCOrientation {
    /**
     * 竖屏
     */
    PORTRAIT,
    /**
     * 横屏
     */
    LANDSCAPE;
}
