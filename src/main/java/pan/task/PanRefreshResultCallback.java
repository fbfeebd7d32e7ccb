/*
 * Listener for the updateFile call made by PanUrlRefreshCallback; whatever file the result carries
 * is passed to the owner's runner with runNext, and false is returned.
 */
package pan.task;

import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;

import app.drive.ResultListenerAdapter;

public class PanRefreshResultCallback extends ResultListenerAdapter {

    public final PanUrlRefreshCallback owner;

    public PanRefreshResultCallback(PanUrlRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResult(int action, @Nullable Object token, int ret, @Nullable String data, @Nullable Object target) {
        XFile file = (XFile) target;
        owner.callback.runNext(file);
        return false;
    }
}
