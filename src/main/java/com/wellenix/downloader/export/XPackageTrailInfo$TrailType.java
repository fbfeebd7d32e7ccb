/*
 * Trial types, each holding an integer value; create maps an integer back to a constant.
 */
package com.wellenix.downloader.export;

public enum XPackageTrailInfo$TrailType {
    TYPE_VIDEO_AD(1),
    TYPE_NORMAL(2),
    TYPE_INFORMATION_AD(3),
    TYPE_SUPER(4);


    private final int value;

    XPackageTrailInfo$TrailType(int value) {
        this.value = value;
    }

    /**
     * Only 1, 3 and 4 map to their own constants; 2 or any other value gives TYPE_NORMAL.
     */
    public static XPackageTrailInfo$TrailType create(int type) {
        if (type == 1) {
            return TYPE_VIDEO_AD;
        }
        if (type == 3) {
            return TYPE_INFORMATION_AD;
        }
        if (type == 4) {
            return TYPE_SUPER;
        }
        return TYPE_NORMAL;
    }

    public int getValue() {
        return value;
    }
}
