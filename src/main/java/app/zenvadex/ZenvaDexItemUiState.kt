package app.zenvadex

import app.resource.OfflineTask
import com.wellenix.xpan.bean.XFile

/**
 * isSub is true whenever the task has non-empty params. taskState is compared by exact string:
 * SAVING, UNSAVED, FAILED or COMPLETE.
 */
data class ZenvaDexItemUiState(
    val xTask: OfflineTask, // 任务对象
    val taskId: String, //任务 ID
    val fileId: String, // 文件 ID
    val fileName: String, // 文件名称
    val fileIcon: String, // 文件图标
    val fileSize: String, // 文件大小
    val fileCount: Int, // 文件数量
    val fileCreateTime: String, //文件创建时间
    val isDir: Boolean, // 是否为目录
    val isSub: Boolean = xTask.params.isNotEmpty(),
    val onClick: () -> Unit, //点击事件
    val onChoice: (Int) -> Unit, // 选择事件
    val onDelete: (Boolean) -> Unit, // 删除事件
    val onRetry: () -> Unit, // 重试事件
    val onZenvaDex: () -> Unit, // 发起转存事件
    val onLongClick: () -> Unit, // 长按事件
    val onDownload: (List<XFile>) -> Unit, // 下载事件
    val taskState: String, // 任务状态（待转存、转存中、已完成、失败）
)
