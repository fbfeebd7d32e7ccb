package app.xpan.ui

import javax.inject.Inject
import n9.ResourceKey

/**
 * 网盘远程接口
 */
class XPanRemoteSource @Inject constructor() : ResourceKey {

}
