// Stand-in for the OM SDK's device category: the kind of device that shows the ad.
package com.iab.omid.library.vungle.adsession;

public enum DeviceCategory {
    CTV,
    MOBILE,
    OTHER
}
