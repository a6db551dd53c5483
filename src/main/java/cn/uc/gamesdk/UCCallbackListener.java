package cn.uc.gamesdk;

/**
 * SDK接口的回调侦听器
 *
 * @param <T> 回调数据类型
 */
public interface UCCallbackListener<T> {

    /**
     * @param statuscode 状态码，0为成功
     * @param data 回调数据
     */
    void callback(int statuscode, T data);
}
