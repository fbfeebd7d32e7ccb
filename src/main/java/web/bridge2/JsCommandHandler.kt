/*
 * Lets business code handle each bridge command with its JSON parameters.
 */
package web.bridge2

import kotlinx.serialization.json.JsonObject

/**
 * 业务层回调接口
 *
 * 由业务层根据命令和对应的参数处理收到的指令。
 *
 * */
interface JsCommandHandler {
    fun processCommand(command: String, params: JsonObject): Boolean
}
