/*
 * Holds a process-wide ad-block switch in one static field, on by default.
 */
package com.wellenix.service;

/**
 * 开关设计
 */
public class XAdBlockToggle {

    public static boolean adBlock = true;

    public static boolean isAdBlock() {
        return adBlock;
    }

    public static void setAdBlock(boolean adBlock) {
        XAdBlockToggle.adBlock = adBlock;
    }
}
