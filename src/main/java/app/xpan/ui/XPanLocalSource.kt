package app.xpan.ui

import javax.inject.Inject
import resource.ResourceOptions

/**
 * 网盘本地数据
 */
class XPanLocalSource @Inject constructor() : ResourceOptions {

}
