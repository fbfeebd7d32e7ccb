/*
 * Holds one nested activity type that extends TransformActivity and adds nothing.
 */
package com.wellenix.uikit.activity

open class ActivityForceDarkHelper {
    class TransformForceDarkModeActivity : TransformActivity()
}
