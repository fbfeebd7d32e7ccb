/*
 * Holds only the two-value ClickId enum, LEFT and RIGHT.
 */
package com.wellenix.uikit.dailog

public class XCenterDialog {

    public enum class ClickId {
        LEFT,
        RIGHT
    }
}
