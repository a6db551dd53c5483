package cn.uc.gamesdk;

/**
 * 游客账号绑定操作，由游戏实现
 */
public interface IUCBindGuest {
}
