/*
 * Checked exception carrying a message only; serialVersionUID is fixed at 1.
 */
package cn.uc.gamesdk;

/**
 * 悬浮按钮创建失败
 */
public class UCFloatButtonCreateException extends Exception {

    private static final long serialVersionUID = 1L;

    public UCFloatButtonCreateException(String message) {
        super(message);
    }
}
