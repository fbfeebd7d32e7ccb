package callbacks;

/** Hears the value found for a key; null when there is none. */
public interface ResultListener {
    void onResult(String key, String value);
}
