package app.focus

/**
 * 登录页面发出的通用事件载体。
 */
data class LoginEvent(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val isError: Boolean = false,
    val code: Int = 0,
    val msg: String? = null,
    val resId: Int = 0,
    val count: Int = 0,
    val isFire: Boolean = false
)
