/*
 * STANDARD is the one constant, so it is the only value a caller can pass.
 */
package cn.uc.gamesdk;

/**
 * 用户中心界面类型，已不再生效
 */
public enum UCUIStyle {
    STANDARD;
}
