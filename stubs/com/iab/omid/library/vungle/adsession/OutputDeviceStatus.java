// Stand-in for the OM SDK's output device status: whether a screen or speaker is attached.
package com.iab.omid.library.vungle.adsession;

public enum OutputDeviceStatus {
    UNKNOWN,
    NOT_DETECTED
}
