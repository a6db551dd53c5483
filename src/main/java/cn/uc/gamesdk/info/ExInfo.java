package cn.uc.gamesdk.info;

/**
 * 扩展信息，已不再使用
 */
public class ExInfo {
}
