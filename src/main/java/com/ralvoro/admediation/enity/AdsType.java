/*
 * Lists the five ad formats, each with a display name and a string id used for lookup.
 */
package com.ralvoro.admediation.enity;

public enum AdsType {
    Reward("激励视频", "5"),
    Interstitial("插屏", "4"),
    Banner("banner", "2"),
    Native("信息流", "1"),
    Splash("开屏", "3");


    AdsType(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String name;
    public String id;

    /**
     * Linear scan by id. For example "3" gives Splash, while "9" or a null id matches nothing and
     * falls back to Interstitial.
     */
    public static AdsType getAdsTypeById(String id) {
        for (AdsType adsType : AdsType.values()) {
            if (adsType.id.equals(id)) {
                return adsType;
            }
        }
        return AdsType.Interstitial;
    }
}
