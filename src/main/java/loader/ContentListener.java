package loader;

/**
 * Hears how a request for a page or a resource ended: its result and the response that brought
 * it, or the failure's message ("Canceled" for a request that was cancelled).
 */
public interface ContentListener<T, E> {
    void onSuccess(T result, E response);

    void onFailure(String message);
}
