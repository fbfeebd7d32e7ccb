/*
 * Describes one playable stream of a video: its URL, resolution, duration and file size. Room
 * stores it, and it is passed between components as a Parcelable. Resolution arrives either as
 * pixel sizes or as a label such as "720P". The label is normalized with a trailing P and can be
 * turned back into a pixel count or a plain number. updateFileSize keeps the byte count and its
 * readable text together and pushes the text to the attached callback.
 */
package com.ralvoro.mobile.room.bean.xplayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.text.DecimalFormat;

import rename.ItemRenameCallback;

@Keep
@Entity
public class XLVideoPlayInfo implements Parcelable, Cloneable {

    @PrimaryKey(autoGenerate = true)
    public int id = 0;
    // The open download sheet's row, told of the size: not data, so neither Room nor Gson (the
    // store's converter of the play infos) keeps it.
    @Ignore
    public transient ItemRenameCallback getFileSizeCallback;
    private String videoUrl;
    // 分辨率格式
    public String resolutionFormat;
    //当前分辨率宽
    public int resolutionWidth;
    //当前分辨率高
    public int resolutionHeight;
    //播放时长
    public long duration;
    //视频文件大小，byte
    public long fileSize;
    //文件大小字符串
    private String fileSizeStr;
    //是否为默认分辨率
    public boolean isDefaultResolution;
    public int codeRate;
    private static final int bitDepth = 8;
    private static final int frameRate = 25; //帧率(fps)
    private static final int compress_ratio = 66;

    public XLVideoPlayInfo() {

    }

    /**
     * Reads in writeToParcel's order. id, width, height and codeRate are not carried, so they are
     * 0 in the copy, and the callback is null.
     */
    public XLVideoPlayInfo(Parcel in) {
        videoUrl = in.readString();
        resolutionFormat = in.readString();
        duration = in.readLong();
        fileSize = in.readLong();
        fileSizeStr = in.readString();
        isDefaultResolution = in.readByte() != 0;
    }

    public void computeFileSize(String resolutionStr, long duration) {
    }

    public void computeFileSize(int w, int h, long duration) {
    }

    private int getCodeRate(int wh) {
        return wh * bitDepth * frameRate;
    }

    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // digitGroups is the whole power of 1024 below size and picks the unit. Example: 1572864
        // gives about 2.06, so 2; then 1572864 / 1048576 = 1.5, printed as "1.5 MB" with one
        // decimal and grouped thousands.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void updateFileSize(long size) {
        // A non-positive size keeps the previous fileSize and only sets the text to "unknown".
        // Either way the callback then gets the new text. Example: 2048 gives fileSize 2048 and
        // the text "2 kB".
        if (size > 0) {
            fileSize = size;
            fileSizeStr = readableFileSize(fileSize);
        } else {
            fileSizeStr = "unknown";
        }
        if (getFileSizeCallback != null) {
            getFileSizeCallback.onRename(fileSizeStr);
        }
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    /**
     * Maps a label to a pixel count by its prefix, so "1080P" gives 1920 * 1080 = 2073600. A label
     * with no matching prefix, such as "180P" or "144P", gives 192 * 144 = 27648. The label must
     * not be null.
     */
    private int getResolution(String r) {
        if (r.startsWith("2160")) {
            return 3840 * 2160;
        } else if (r.startsWith("1440")) {
            return 2560 * 1440;
        } else if (r.startsWith("1080")) {
            return 1920 * 1080;
        } else if (r.startsWith("720")) {
            return 1280 * 720;
        } else if (r.startsWith("480")) {
            return 640 * 480;
        } else if (r.startsWith("360")) {
            return 480 * 360;
        } else if (r.startsWith("240")) {
            return 320 * 240;
        }
        return 192 * 144;
    }

    public int getResolution() {
        return getResolution(resolutionFormat);
    }

    /**
     * A label ending in p or P loses that letter and is parsed, so "720P" gives 720. Otherwise a
     * label containing hq in any case gives Integer.MAX_VALUE, ranking it above any number.
     * Anything unparseable is logged and yields 0.
     */
    public int getResolutionNum() {
        String r = resolutionFormat;
        if (r.toLowerCase().endsWith("p")) {
            r = r.substring(0, r.length() - 1);
        } else if (resolutionFormat.toLowerCase().contains("hq")) {
            r = String.valueOf(Integer.MAX_VALUE);
        }
        int rs = 0;
        try {
            rs = Integer.parseInt(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setResolutionFormat(String resolutionFormat) {
        // A P is added only when neither case of the letter appears anywhere in the string, so
        // "720" becomes "720P" and "720p" stays as it is.
        if (!resolutionFormat.contains("P") && !resolutionFormat.contains("p")) {
            this.resolutionFormat = resolutionFormat + "P";
        } else {
            this.resolutionFormat = resolutionFormat;
        }
    }

    public void setResolutionAndComputeFormat(int w, int h) {
        resolutionWidth = w;
        resolutionHeight = h;
        // Buckets the shorter side, so landscape and portrait match: 1920x1080 and 1080x1920 both
        // give "1080P". 2560x1440 also gives "1080P", since there is no 1440 bucket. A side under
        // 180 is kept as it is, so 176x144 gives "144P".
        int size = w > h ? h : w;
        int ret;
        if (size >= 2160) {
            ret = 2160;
        } else if (size < 2160 && size >= 1080) {
            ret = 1080;
        } else if (size < 1080 && size >= 720) {
            ret = 720;
        } else if (size < 720 && size >= 480) {
            ret = 480;
        } else if (size < 480 && size >= 360) {
            ret = 360;
        } else if (size < 360 && size >= 240) {
            ret = 240;
        } else if (size < 240 && size >= 180) {
            ret = 180;
        } else {
            ret = size;
        }
        setResolutionFormat(ret + "");
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isM3u8Url() {
        if (!TextUtils.isEmpty(videoUrl)) {
            // This is a substring test, so the marker can appear anywhere in the URL, including
            // the query string.
            return videoUrl.contains(".m3u8");
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields here defines the parcel layout; the Parcel constructor and
        // readFromParcel must change with it.
        dest.writeString(videoUrl);
        dest.writeString(resolutionFormat);
        dest.writeLong(duration);
        dest.writeLong(fileSize);
        dest.writeString(fileSizeStr);
        dest.writeByte((byte) (isDefaultResolution ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        videoUrl = in.readString();
        resolutionFormat = in.readString();
        duration = in.readLong();
        fileSize = in.readLong();
        fileSizeStr = in.readString();
        isDefaultResolution = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "XLVideoPlayInfo{" + "videoUrl='" + videoUrl + '\'' + ", resolutionFormat='" + resolutionFormat + '\'' + ", duration=" + duration + ", fileSize=" + fileSize + ", fileSizeStr='" + fileSizeStr + '\'' + ", isDefaultResolution=" + isDefaultResolution + ", codeRate=" + codeRate + '}';
    }

    public static final Creator<XLVideoPlayInfo> CREATOR = new Creator<XLVideoPlayInfo>() {
        @Override
        public XLVideoPlayInfo createFromParcel(Parcel in) {
            return new XLVideoPlayInfo(in);
        }

        @Override
        public XLVideoPlayInfo[] newArray(int size) {
            return new XLVideoPlayInfo[size];
        }
    };
}
