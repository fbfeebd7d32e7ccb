/*
 * Filled by MetadataTask; duration keeps its default of 0 when the source reports none.
 */
package app.video;

public class MediaInfo {
    /**
     * 时长（毫秒）
     */
    public long duration;
}
