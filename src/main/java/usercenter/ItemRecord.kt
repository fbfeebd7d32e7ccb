package usercenter

/**
 * label and action stay null and count stays 0 until they are assigned. action names what a tap
 * opens (login, settings, cloud_trash, Contact_us).
 */
class ItemRecord {
    var label: String? = null
    var count: Int = 0
    var action: String? = null
}
