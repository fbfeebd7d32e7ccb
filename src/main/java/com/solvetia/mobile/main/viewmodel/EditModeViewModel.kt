package com.solvetia.mobile.main.viewmodel

import com.solvetia.mobile.base.viewmodel.BaseViewModel
import com.solvetia.mobile.base.widget.XEditTopBar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionEvent
import app.ui.state.EditActionLockEvent
import app.ui.state.EditActionSelectAllEvent
import app.ui.state.EditModeUiState
import app.ui.state.SelectCountUiState
import app.ui.state.SelectUiState

/**
 * Holds the edit mode, select state and selected count, and emits edit-action events.
 */
class EditModeViewModel @Inject constructor() : BaseViewModel() {

    // ── Edit mode UI state ────────────────────────────────────────────────
    private val _editState = MutableStateFlow(EditModeUiState())
    val editStateObservable: StateFlow<EditModeUiState> = _editState

    // ── Select mode info ──────────────────────────────────────────────────
    private val _selectState = MutableStateFlow(SelectUiState())
    val selectStateObservable: StateFlow<SelectUiState> = _selectState

    private val _countState = MutableStateFlow(SelectCountUiState())
    val countStateObservable: StateFlow<SelectCountUiState> = _countState

    // ── Edit-action events ────────────────────────────────────────────────
    private val _events = MutableSharedFlow<EditActionEvent>(extraBufferCapacity = 1)
    /**
     * The backing flow has a one-slot buffer, so tryEmit never suspends; with no collector the
     * event is dropped, and an event sent while another is still buffered is lost.
     */
    val events: SharedFlow<EditActionEvent> = _events

    // The cloud save screens read the states and events under these names.
    val editModeUiState: StateFlow<EditModeUiState> get() = _editState
    val editState: StateFlow<EditModeUiState> get() = _editState
    val selectUiState: StateFlow<SelectUiState> get() = _selectState
    val editActionEvents: SharedFlow<EditActionEvent> get() = _events

    /** The edit bars post their actions here; collectors receive them from [events]. */
    val eventChannel = EventChannel()

    inner class EventChannel {
        fun post(event: EditActionEvent) {
            _events.tryEmit(event)
        }
    }

    // ── Write operations ──────────────────────────────────────────────────

    /** Activate edit mode with [idx] as the shown item and [sNum] as the selected item */
    fun setEditMode(idx: Int, sNum: Int) {
        _editState.update {
            // Replaces the whole state, so any earlier values are discarded rather than merged.
            EditModeUiState(isEditMode = true, showItem = idx, enableItem = sNum)
        }
    }

    /** Reset all edit state back to defaults */
    fun reset() {
        _editState.value = EditModeUiState()
        _selectState.value = SelectUiState()
        _countState.value = SelectCountUiState()
    }

    // ── Edit-action helpers ──────────────────────────────────────────────────

    fun isEditMode(): Boolean = _editState.value.isEditMode

    /** The transport tab's collectors read the edit mode under these names. */
    val isEditing: Boolean get() = isEditMode()

    fun enterEditMode(idx: Int, sNum: Int) = setEditMode(idx, sNum)

    /**
     * The title bar's edit and back buttons: on keeps the shown items and always shows delete,
     * which every list's edit mode has (bit 0); off resets all.
     */
    fun startEditMode(start: Boolean) {
        if (start) setEditMode(_editState.value.showItem or 1, _editState.value.enableItem) else reset()
    }

    fun updateBottomBar(bottomBarEnableItem: Int) = setTotalCount(bottomBarEnableItem)

    /** Resets all edit state and emits [EditActionSelectAllEvent], which the lists read as the close. */
    fun exitEditMode() {
        // State is reset before the event goes out, so collectors reacting to it already see the
        // default state.
        reset()
        _events.tryEmit(EditActionSelectAllEvent)
    }

    /** Emits a delete request carrying the current selected count. */
    fun emitDeleteRequest() {
        // The count is read at call time; after reset() it is the SelectCountUiState default.
        _events.tryEmit(EditActionDeleteEvent(_countState.value.count))
    }

    /** Applies [state] and emits [EditActionLockEvent]. */
    fun onSelectStateClick(state: XEditTopBar.SelectState) {
        setSelectState(state)
        _events.tryEmit(EditActionLockEvent)
    }

    /** Replaces the selected item with [count], keeping the other edit values */
    fun setTotalCount(count: Int) {
        // The count goes into enableItem; the other two fields are copied from the current
        // state.
        _editState.update { current ->
            EditModeUiState(
                isEditMode = current.isEditMode,
                showItem = current.showItem,
                enableItem = count,
            )
        }
    }

    /** Notify selection changes — updates select count + derives select state */
    fun updateSelection(selectedCount: Int, totalItems: Int) {
        // The count is stored even when no branch below matches.
        _countState.update { SelectCountUiState(count = selectedCount) }
        when {
            selectedCount == 0 -> setSelectState(XEditTopBar.SelectState.SELECT_NONE)
            selectedCount in 1 until totalItems -> setSelectState(XEditTopBar.SelectState.SELECT_PART)
            selectedCount == totalItems -> setSelectState(XEditTopBar.SelectState.SELECT_ALL)
        }
    }

    fun setSelectState(state: XEditTopBar.SelectState) {
        // Replaces the whole SelectUiState, not just one field.
        _selectState.value = SelectUiState(selectState = state)
    }
}
