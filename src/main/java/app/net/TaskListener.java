package app.net;

/** Hears how an upload or a log task ended. */
public interface TaskListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
