package com.live.live.home.common;

/**
 * Section keys. Reordering the constants changes their ordinal() values.
 */
public enum TRANSTYPE {

    HOME,//首页
    NEWS,//消息
    LIVE,//直播
    TEST,
    DISCOVER,
    USER,
}
