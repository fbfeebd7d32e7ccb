/*
 * A no-title confirm dialog that inflates its layout once in the constructor and exposes the
 * content text and the left and right buttons as public fields for callers to fill in.
 */
package app.playback.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.uikit.dialog.XLBaseDialog;

import app.resource2.NotchScreenUtil;

public class ConfirmDialog extends XLBaseDialog {
    public View contentView;
    public TextView contentText;
    public Context context;

    public TextView leftButton;
    public TextView rightButton;

    public ConfirmDialog(Context context2) {
        super(context2, R.style.UI_WellenixTheme_Dialog);
        this.context = context2;
        this.contentView = LayoutInflater.from(context2).inflate(R.layout.xl_no_title_dialog, null);
        this.leftButton = (TextView) this.contentView.findViewById(R.id.dlg_left_btn);
        this.rightButton = (TextView) this.contentView.findViewById(R.id.dlg_right_btn);
        this.contentText = (TextView) this.contentView.findViewById(R.id.dlg_content);
        setContentView(this.contentView);
        // The back key can cancel the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the dialog without focus so the immersive flags can be applied first.
     */
    @Override
    public void show() {
        Window window = getWindow();
        // When there is no window, the dialog is not shown at all.
        if (window != null) {
            window.setFlags(8, 8);
            super.show();
            NotchScreenUtil.setImmersiveFlags(window.getDecorView());
            // The 8 set and cleared here is FLAG_NOT_FOCUSABLE, so focus returns only after the
            // immersive flags are on the decor view.
            window.clearFlags(8);
        }
    }
}
