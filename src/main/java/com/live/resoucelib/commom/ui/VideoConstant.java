/*
 * Integer codes 0 to 3 for four video scaling modes, kept as plain shared constants.
 */
package com.live.resoucelib.commom.ui;

/**
 * 视频展示时的缩放模式参数
 */
public class VideoConstant {
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL_BLACK = 2;
    public static final int VIDEO_SCALING_MODE_FILL_SCALE = 3;
}
