package app.zenvadex

/**
 * The steps of deleting cloud tasks: Loading while the request runs, then Success or Failure.
 * ids are the task ids concerned; cloudDeleted tells whether the saved files were deleted too.
 */
sealed class DeleteTasksAction {
    data class Loading(val ids: List<String>) : DeleteTasksAction()

    data class Success(val ids: List<String>, val cloudDeleted: Boolean) : DeleteTasksAction()

    data class Failure(
        val ids: List<String>,
        val message: String,
        val cloudDeleted: Boolean
    ) : DeleteTasksAction()
}
