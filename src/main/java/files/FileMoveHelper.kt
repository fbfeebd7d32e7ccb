package files

import android.content.Context
import com.wellenix.common.concurrent.XLThreadPool
import java.io.File

/**
 * Moves files into a folder under their own names, off the main thread. A file whose name is
 * already taken in the folder stays where it is, and the move reports failure.
 */
object FileMoveHelper {

    fun moveFiles(context: Context, files: List<File>, targetDir: File, callback: (success: Boolean) -> Unit) {
        XLThreadPool.execute {
            callback.invoke(moveAll(files, targetDir))
        }
    }

    fun moveAll(files: List<File>, targetDir: File): Boolean {
        if (!targetDir.isDirectory && !targetDir.mkdirs()) {
            return false
        }
        var success = true
        for (file in files) {
            val target = File(targetDir, file.name)
            if (target.exists() || !move(file, target)) {
                success = false
            }
        }
        return success
    }

    /** A rename where the two paths share a volume, else a copy and delete. */
    private fun move(from: File, to: File): Boolean {
        if (from.renameTo(to)) {
            return true
        }
        return try {
            from.copyTo(to, overwrite = false)
            from.delete()
        } catch (e: Exception) {
            to.delete()
            false
        }
    }
}
