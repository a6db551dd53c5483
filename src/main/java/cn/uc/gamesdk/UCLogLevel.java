package cn.uc.gamesdk;

/**
 * SDK 日志等级
 */
public enum UCLogLevel {
    DEBUG,
    WARN,
    ERROR;
}
