/*
 * States of an operation on file ids: loading, succeeded with ids, or failed.
 */
package app.xpan.ui

/**
 * 文件id列表的处理状态
 */
sealed class FileIdsState {
    data class Loading(val fileIds: List<String>) : FileIdsState()
    data class Success(val fileIds: List<String>) : FileIdsState()
    data class Error(val msg: String) : FileIdsState()
}
