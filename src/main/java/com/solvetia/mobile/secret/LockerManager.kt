/*
 * Moves downloaded task files into and out of a hidden private folder under the download
 * directory, then notifies registered listeners. Both lock and unlock keep only tasks whose file
 * exists and order them by sortTime. They hand those files to FileMoveHelper and, on success, run
 * TaskFileProcessor on the thread pool. The callback and the listener calls are posted to the main
 * handler after a 100 ms delay, and listeners are only notified when the move succeeded.
 */
package com.solvetia.mobile.secret

import android.content.Context
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.downloader.download.data.TaskInfo
import files.FileMoveHelper
import app.util2.MainHandler
import app.download.dir.DownloadDirs
import app.task3.TaskFileProcessor
import app.util.AppLogger
import java.io.File

object LockerManager {

	/**
	 * Notifications iterate a toList copy, so a listener can add or remove listeners during its
	 * callback without breaking the loop.
	 */
	val listeners = mutableListOf<LockStateListener>()

	interface LockStateListener {
		fun lock()
		fun unlock()
	}

	fun checkPrivateFolder(): File? {
		return try {
			// Creates the folder and an empty .nomedia file if they are missing. Any exception
			// yields null instead of being thrown.
			val privateFolder = File(File(DownloadDirs.path), ".private")
			if (!FileUtils.isFileExist(privateFolder.path)) {
				privateFolder.mkdirs()
			}
			val noMedia = File(privateFolder, ".nomedia")
			if (!FileUtils.isFileExist(noMedia.path)) {
				noMedia.createNewFile()
			}
			privateFolder
		} catch (e: java.lang.Exception) {
			e.printStackTrace()
			AppLogger.d("LockerManager", "checkPrivateFolder, exception=$e")
			null
		}
	}

	fun lockTaskInfos(context: Context, taskInfos: List<TaskInfo>, callback: (success: Boolean) -> Unit) {
		// If the folder cannot be prepared, the callback reports failure and nothing is moved.
		val privateFolder = checkPrivateFolder() ?: run {
			MainHandler.postDelayed({ callback.invoke(false) }, 100)
			return
		}
		val fileIn = mutableListOf<File>()
		val validTaskInfos = mutableListOf<TaskInfo>()
		taskInfos.sortedBy { taskInfo -> taskInfo.sortTime }.forEach { taskInfo ->
			if (FileUtils.isFileExist(taskInfo.realLocalFilePath)) {
				fileIn.add(File(taskInfo.realLocalFilePath))
				validTaskInfos.add(taskInfo)
			}
		}
		FileMoveHelper.moveFiles(context, fileIn, privateFolder) { success ->
			if (success) {
				val fileNames = mutableListOf<String>()
				// fileIn and validTaskInfos were filled together, so the same index pairs a task
				// with the name of its moved file.
				validTaskInfos.forEachIndexed { index, taskInfo ->
					val fileName = fileIn[index].name
					// The index keeps the previous order among the moved tasks
					val sortTime = System.currentTimeMillis() + index
					taskInfo.setPrivateFilePathAndSortTime(File(privateFolder, fileName).path, sortTime)
					fileNames.add(fileName)
				}
				XLThreadPool.execute(TaskFileProcessor(context, fileNames))
			}
			MainHandler.postDelayed({
				callback.invoke(success)
				if (success) listeners.toList().forEach { it.lock() }
			}, 100)
		}
	}

	fun unlockTaskInfos(context: Context, taskInfos: List<TaskInfo>, callback: (success: Boolean) -> Unit) {
		val fileIn = mutableListOf<File>()
		val validTaskInfos = mutableListOf<TaskInfo>()
		taskInfos.sortedBy { taskInfo -> taskInfo.sortTime }.forEach { taskInfo ->
			if (FileUtils.isFileExist(taskInfo.privateFilePath)) {
				fileIn.add(File(taskInfo.privateFilePath))
				validTaskInfos.add(taskInfo)
			}
		}
		val targetFolder = File(DownloadDirs.path)
		FileMoveHelper.moveFiles(context, fileIn, targetFolder) { success ->
			if (success) {
				// Here the processor is given the task list rather than file names.
				XLThreadPool.execute(TaskFileProcessor(validTaskInfos, context))
			}
			MainHandler.postDelayed({
				callback.invoke(success)
				if (success) listeners.toList().forEach { it.unlock() }
			}, 100)
		}
	}

	fun lockTasks(context: Context, taskInfos: List<TaskInfo>, callback: (success: Boolean) -> Unit) =
		lockTaskInfos(context, taskInfos, callback)

	/**
	 * The nullable callback is wrapped, so a null one is simply skipped.
	 */
	fun unlockTasks(context: Context, taskInfos: List<TaskInfo>, callback: ((success: Boolean) -> Unit)?) =
		unlockTaskInfos(context, taskInfos) { callback?.invoke(it) }
}
