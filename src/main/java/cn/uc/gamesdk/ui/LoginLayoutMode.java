package cn.uc.gamesdk.ui;

/**
 * 用来设置画面的尺寸
 */
public enum LoginLayoutMode {
    /**
     * 全屏宽度
     */
    FullSize,
    /**
     * 模拟弹出窗口
     */
    DialogStyle;
}
