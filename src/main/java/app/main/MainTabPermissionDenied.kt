/*
 * Handles a denied permission request only by writing a debug log line.
 */
package app.main

import app.util.AppLogger
import com.wellenix.uikit.permission.PermissionRequester

/**
 * 权限申请回调
 */
class MainTabPermissionDenied : PermissionRequester.DeniedCallback {
    override fun onDenied() {
        AppLogger.d("MainActivity", "切换下载到Tab, onPermissionDeny")
    }
}
