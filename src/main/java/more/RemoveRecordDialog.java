package more;

import android.view.View;

import app.dialog2.CommonDialog;
import com.solvetia.mobile.R;
import com.solvetia.mobile.setting.NeverRecordWebsiteActivity;

/**
 * Asks whether to take a website off the never-record list: it shows the address with cancel and
 * delete. Delete closes the dialog and runs the listener; cancel only closes it.
 */
public class RemoveRecordDialog {
    public final NeverRecordWebsiteActivity activity;
    public final NeverRecordWebsiteActivity.WebsiteInfo item;
    public View.OnClickListener listener;
    private CommonDialog dialog;

    public RemoveRecordDialog(NeverRecordWebsiteActivity activity, NeverRecordWebsiteActivity.WebsiteInfo item) {
        this.activity = activity;
        this.item = item;
    }

    public void show() {
        this.dialog = new CommonDialog(this.activity, "", this.item.getUrl(),
                this.activity.getString(R.string.cancel), this.activity.getString(R.string.delete),
                view -> this.dialog.dismiss(),
                view -> {
                    this.dialog.dismiss();
                    if (this.listener != null) {
                        this.listener.onClick(view);
                    }
                });
        this.dialog.show();
    }
}
