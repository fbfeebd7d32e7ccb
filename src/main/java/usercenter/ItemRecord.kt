package usercenter

/**
 * label stays null and count stays 0 until they are assigned.
 */
class ItemRecord {
    var label: String? = null
    var count: Int = 0
}
