/*
 * Handles a granted permission request by logging it and then initializing the download
 * directories.
 */
package app.main

import app.download.dir.DownloadDirs
import app.util.AppLogger
import com.wellenix.uikit.permission.PermissionRequester

class MainTabPermissionGranted : PermissionRequester.GrantedCallback{
    override fun onGranted() {
        AppLogger.d("MainActivity", "切换下载到Tab, onPermissionGranted")
        DownloadDirs.init()
    }
}
