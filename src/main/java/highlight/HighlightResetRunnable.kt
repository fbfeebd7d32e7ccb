package highlight

import app.download.ui.TaskListUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Ends a task's highlight in the list state it was set in. */
class HighlightResetRunnable(private val stateFlow: MutableStateFlow<TaskListUiState>) : Runnable {
    override fun run() {
        stateFlow.update { it.copy(highLightTaskId = -1L, highLightPosition = -1) }
    }
}
