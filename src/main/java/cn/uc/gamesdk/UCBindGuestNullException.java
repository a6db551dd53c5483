/*
 * Checked exception that carries only a message; serialVersionUID is fixed at 1.
 */
package cn.uc.gamesdk;

/**
 * 游客账号绑定操作对象为空
 */
public class UCBindGuestNullException extends Exception {

    private static final long serialVersionUID = 1L;

    public UCBindGuestNullException(String message) {
        super(message);
    }
}
