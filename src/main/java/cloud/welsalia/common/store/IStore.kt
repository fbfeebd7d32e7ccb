package cloud.welsalia.common.store

/**
 * String key-value store; get returns null for a missing key.
 */
interface IStore {

    /**
     * Store String value
     */
    fun save(key: String, value: String);

    /**
     * Get String value
     */
    fun get(key: String): String?;

    /**
     * Delete String value
     */
    fun delete(key: String)
}
