package app.zenvadex

import com.wellenix.xpan.bean.XFile

/** Opens (plays or shows) the saved file of a completed cloud task. */
data class FileConsumeAction(val path: XFile)
