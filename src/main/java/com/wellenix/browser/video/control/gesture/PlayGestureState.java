package com.wellenix.browser.video.control.gesture;

/**
 * 播放手势状态
 */
public enum PlayGestureState {
    IDLE,//无动作
    POSITION,//位置
    VOLUME,//音量
    LIGHT
}
