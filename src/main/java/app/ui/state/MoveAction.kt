package app.ui.state

/** The edit bar's move button was tapped. */
object MoveAction : EditActionEvent()
