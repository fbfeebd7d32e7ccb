package app.xpan.ui

/**
 * 刷新事件
 */
data class RefreshEvent(val int: Int)
