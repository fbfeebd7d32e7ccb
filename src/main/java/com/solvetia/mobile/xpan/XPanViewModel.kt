/*
 * Runs drive file actions for the UI and reports their progress as events. Deletes, downloads and
 * restores each go through the repository and publish Loading, Success or Error states on their
 * own shared flow. Only the play flow replays, so a screen sees an action's states only while it
 * is collecting. The model also owns a task-manager listener that turns two task events into
 * refresh signals, and removes it when cleared.
 */
package com.solvetia.mobile.xpan

import androidx.lifecycle.viewModelScope
import app.drive.ResultListener
import app.drive.SyncManager
import app.resource.OfflineTask
import app.util.AppLogger
import app.xpan.ui.FileIdsState
import app.xpan.ui.FilesState
import app.xpan.ui.RefreshEvent
import app.xpan.ui.TaskState
import app.xpan.ui.XPanRepository
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import xpan.file.XPanTmInitializer
import javax.inject.Inject

class XPanViewModel @Inject constructor(private val repository: XPanRepository) : BaseViewModel() {
    private val tag = "XPanViewModel"
    /**
     * With replay 0, two extra slots and DROP_OLDEST, tryEmit never fails and emit never suspends.
     * A slow collector keeps only the latest two states, and states sent with no collector are
     * lost.
     */
    private val onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST
    private val _deleteEvents = MutableSharedFlow<FileIdsState>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = onBufferOverflow
    )
    val deleteEventsFlow: SharedFlow<FileIdsState> = _deleteEvents


    val _downloadEvents =
        MutableSharedFlow<TaskState>(
            0, 2,
            onBufferOverflow
        )
    val downloadEventsFlow: SharedFlow<TaskState?> = _downloadEvents
    val _restoreEvents =
        MutableSharedFlow<FilesState>(
            0, 2,
            onBufferOverflow
        )
    val restoreEventsFlow: SharedFlow<FilesState?> = _restoreEvents


    /**
     * This flow replays the latest RefreshEvent to new collectors and keeps the default SUSPEND
     * overflow. tryEmit therefore returns false and drops the event when a slow collector leaves
     * the single buffer slot full.
     */
    val _playEvents =
        MutableSharedFlow<RefreshEvent>(
            1, 1,
        )
    val playEventsFlow: SharedFlow<RefreshEvent?> = _playEvents

    /**
     * An empty list sends no request and no event. All ids go in one call under the first file's
     * space.
     */
    fun deleteFiles(files: List<XFile>, trashed: Boolean) {
        viewModelScope.launch {
            if (files.isNotEmpty()) {
                val space = files.first().space
                val fileIds = files.map { it.id }
                repository.deleteFiles(
                    space, fileIds, trashed, object : ResultListener<Any?, Any?> {
                        override fun onResult(
                            fileType: Int,
                            fileInfo: Any?,
                            retcode: Int,
                            errorDesc: String?,
                            extra: Any?
                        ): Boolean {
                            val files = fileInfo as List<String>?
                            val task = extra as OfflineTask?
                            AppLogger.target.d(tag, "deleteXFile,onXPanOpDone,ret:$retcode")
                            // retcode 0 is success, carrying the ids the callback returned or an
                            // empty list; any other code carries errorDesc or an empty string.
                            if (retcode == 0) {
                                _deleteEvents.tryEmit(FileIdsState.Success(files ?: emptyList()))
                            } else {
                                _deleteEvents.tryEmit(FileIdsState.Error(errorDesc ?: ""))
                            }
                            return false
                        }

                        // onFail serves as the start signal here, as its log says: it emits
                        // Loading with the ids passed in extra.
                        override fun onFail(failCode: Int, extra: Any?) {
                            val files = extra as List<String>?
                            AppLogger.target.d(tag, "deleteXFile,onXPanOpStart")
                            _deleteEvents.tryEmit(FileIdsState.Loading(files ?: emptyList()))
                        }

                        override fun onDone() {
                            AppLogger.target.d(tag, "deleteXFile,onXPanOpEnd")
                        }
                    }
                )
            }
        }
    }

    /** downloadXPanFile under the name the file's more-actions call. */
    fun enqueue(files: List<XFile>) = downloadXPanFile(files)

    /**
     * Runs on the IO dispatcher. A Loading state with all the ids is sent before the repository
     * flow starts, then each state it yields is forwarded until that flow completes.
     */
    fun downloadXPanFile(files: List<XFile>) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileIds = files.map { it.id }
            _downloadEvents.emit(TaskState.Loading(fileIds))
            repository.downloadXPanFile(files).collect {
                _downloadEvents.emit(it)
            }
        }
    }

    /** unTrashXFile under the name the trash page calls. */
    fun restoreFiles(files: List<XFile>) = unTrashXFile(files)

    /**
     * Loading is sent before the call and again when onFail reports the start; success reports the
     * input files rather than anything from the callback.
     */
    fun unTrashXFile(files: List<XFile>) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileIds = files.map { it.id }
            _restoreEvents.emit(FilesState.Loading(files))
            repository.restoreFiles(fileIds, object: ResultListener<Any?, Any?> {
                override fun onResult(
                    fileType: Int,
                    fileInfo: Any?,
                    retcode: Int,
                    errorDesc: String?,
                    extra: Any?
                ): Boolean {
                    val task = extra as OfflineTask?
                    AppLogger.target.d(tag, "restoreXFile,onXPanOpDone,ret:$retcode")
                    if (retcode == 0) {
                        _restoreEvents.tryEmit(FilesState.Success(files))
                    } else {
                        _restoreEvents.tryEmit(FilesState.Error(errorDesc ?: ""))
                    }
                    return false
                }

                override fun onFail(failCode: Int, extra: Any?) {
                    AppLogger.target.d(tag, "restoreXFile,onXPanOpStart")
                    _restoreEvents.tryEmit(FilesState.Loading(files))
                }

                override fun onDone() {
                    AppLogger.target.d(tag, "restoreXFile,onXPanOpEnd")
                }
            })
        }
    }

    /**
     * Removes the same listener object that taskListener exposes, keyed by the root OfflineTask's
     * id.
     */
    override fun onCleared() {
        super.onCleared()
        XPanTmInitializer.xPanTm.removeListener(OfflineTask.getRootInstance().taskId, tmListener)
    }


    private var hasPendingWork = false

    /** Whether the drive tab has registered taskListener with the task manager (once per model). */
    var listenerRegistered = false

    /** The task manager's listener, which the drive tab registers and onCleared removes. */
    val taskListener: SyncManager.SyncListener
        get() = tmListener
    private val tmListener: SyncManager.SyncListener = object : SyncManager.SyncListener {
        override fun onEvent(
            event: Int,
            task: OfflineTask?
        ) {
            AppLogger.target.d(
                tag,
                "onTMEvent: event:$event, id:${task?.taskId}, name:${task?.displayName}"
            )
            // Events 1 and 2 both send RefreshEvent(0); any other event is only logged.
            when (event) {
                1 -> {
                    _playEvents.tryEmit(RefreshEvent(0))
                }
                2 -> {
                    _playEvents.tryEmit(RefreshEvent(0))
                }
            }
        }
    }
}
