/*
 * Plain data holder for what a player reports about the current media: codec and container names,
 * an error text, stream type, hardware-decoding flag, frame rate, skipped-frame count and an
 * optional string map. All fields are public and mutable.
 */
package app.player.state;

import java.util.Map;

/**
 * 多媒体播放信息
 */

public class MediaInfo {

    /**
     * 视频编解码器名称
     */
    public String videoCodecName;

    /**
     * 音频编解码器名称
     */
    public String audioCodecName;

    /**
     * 字幕编解码器名称
     */
    public String subtitleCodecName;

    /**
     * 视频容器名
     */
    public String containerName;

    /**
     * 播放错误信息
     */
    public String error;

    /**
     * 媒体类型
     */
    public int streamType;

    /**
     * 是否硬解码
     */
    public boolean hardwareDecoder;

    /**
     * 播放帧率
     */
    public float videoFrameRate;

    /**
     * 跳帧数量
     */
    public int skipFrameCount;

    /**
     * Null until something assigns a map; toString then prints "null" for it.
     */
    public Map<String,String> extras = null;

    @Override
    public String toString() {
        // Two labels differ from the field names: hardwareDecoder prints as isHwdecoder and extras
        // prints as map.
        return "{" +
                "videoCodecName='" + videoCodecName + '\'' +
                ", audioCodecName='" + audioCodecName + '\'' +
                ", subtitleCodecName='" + subtitleCodecName + '\'' +
                ", containerName='" + containerName + '\'' +
                ", error='" + error + '\'' +
                ", streamType=" + streamType +
                ", isHwdecoder=" + hardwareDecoder +
                ", videoFrameRate=" + videoFrameRate +
                ", skipFrameCount=" + skipFrameCount +
                ", map=" + extras +
                '}';
    }
}
