/*
 * A string key-value store contract with set, get, remove and clear.
 */
package cloud.welsalia.sdk.oauth;

public interface Storage {
    void setItem(String key, String value);

    String getItem(String key);

    void removeItem(String key);

    void clear();
}
