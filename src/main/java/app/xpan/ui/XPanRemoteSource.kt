package app.xpan.ui

import javax.inject.Inject
import resource.ResourceKey

/**
 * 网盘远程接口
 */
class XPanRemoteSource @Inject constructor() : ResourceKey {

}
