package loader;

/**
 * A ContentListener for callers that need only the result: a failure is ignored.
 */
public abstract class ContentCallbackBase implements ContentListener<Object, Object> {
    @Override
    public void onFailure(String message) {
    }
}
