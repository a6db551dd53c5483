/*
 * Single-method callback that delivers one typed result.
 */
package cn.uc.gamesdk.util;

/**
 * 文件操作结果回调
 */
public interface FileCallback<T> {

    void onResult(T result);
}
