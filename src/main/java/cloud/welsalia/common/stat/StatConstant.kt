/*
 * Fixed settings for stat upload: two endpoints decoded from Base64 at first access and chosen by
 * StatOption.isOversea, plus default values.
 */
package cloud.welsalia.common.stat

import cloud.welsalia.common.utils.Base64

object StatConstant {
    val OVERSEA_REPORT_URL: String = Base64.decodeString("aHR0cHM6Ly9hbmFseXNpcy1hY2MueHVubGVpeC5jb20vYW5hbHlzaXMtcmVwb3J0L3YxL3hiYXNlLXNkay1hbmRyb2lkLWxvZw==")
    val INLAND_REPORT_URL: String = Base64.decodeString("aHR0cHM6Ly9hbmFseXNpcy1hY2Mtc3NsLnh1bmxlaS5jb20vYW5hbHlzaXMtcmVwb3J0L3YxL3hiYXNlLXNkay1hbmRyb2lkLWxvZw==")
    /**
     * In seconds; StatTool multiplies it by 1000 for the handler delay.
     */
    const val DEF_FLUSH_INTERVAL: Int = 30
    /**
     * Maximum number of records read and posted per upload request.
     */
    const val ONCE_REPORT_NUM: Int = 50
}
