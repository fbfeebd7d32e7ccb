/*
 * A mutable record of one video: id, title, URLs, local path, size, duration, progress and player
 * metadata.
 */
package app.player;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

public class WebVideo {
    public int progress;
    public long fileSize;
    public long duration;
    public String videoId;
    public String title;
    public String url;
    public String localPath;
    public String page;
    public XLVideoWrapper wrapper;

    public WebVideo() {

    }


    @Override
    public String toString() {
        // Leaves out fileSize, localPath and wrapper, so two instances can print the same text
        // while differing in those fields.
        return "WebVideo{" +
                "id='" + videoId + '\'' +
                ", url='" + url + '\'' +
                ", page='" + page + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", progress=" + progress +
                '}';
    }
}
