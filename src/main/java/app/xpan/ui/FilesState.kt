/*
 * States of a file list load: loading or loaded with files, or failed.
 */
package app.xpan.ui

import com.wellenix.xpan.bean.XFile

/**
 * 文件列表事件
 */
sealed class FilesState {
    data class Loading(val files: List<XFile>) : FilesState()
    data class Success(val files: List<XFile>) : FilesState()
    data class Error(val msg: String) : FilesState()
}
