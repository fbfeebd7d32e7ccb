package com.wellenix.downloadproviderplayer.util;

/**
 * The playback speed rates offered by the player, slowest first. The player takes a rate as its
 * value times 100 (option 104).
 */
public enum VodSpeedRate {
    RATE_1_POINT_0(1.0f),
    RATE_1_POINT_25(1.25f),
    RATE_1_POINT_5(1.5f),
    RATE_2_POINT(2.0f),
    RATE_3_POINT(3.0f),
    RATE_4_POINT(4.0f);

    private final float rateValue;

    VodSpeedRate(float rateValue) {
        this.rateValue = rateValue;
    }

    public float getRateValue() {
        return rateValue;
    }

    /** The label shown in the speed list, such as "1.25X". */
    public String getRateDescription() {
        String value = rateValue == (int) rateValue ? String.valueOf((int) rateValue) + ".0" : String.valueOf(rateValue);
        return value + "X";
    }

    public static VodSpeedRate getDefaultRate() {
        return RATE_1_POINT_0;
    }

    /** The rate of the given value; a value that no rate has gives the default rate. */
    public static VodSpeedRate getVodSpeedRate(float value) {
        for (VodSpeedRate rate : values()) {
            if (Math.abs(rate.rateValue - value) < 0.001f) {
                return rate;
            }
        }
        return getDefaultRate();
    }
}
