package bean;

import java.util.HashMap;
import java.util.Map;

import callbacks.ResultListener;

/** Values by key. */
public class DataBean {
    public final Map<String, String> data = new HashMap<>();

    /** Runs as a task: tells the listener the bean's value for the key. A null bean has none. */
    public static void handle(String key, DataBean bean, ResultListener listener) {
        listener.onResult(key, bean == null ? null : bean.data.get(key));
    }
}
