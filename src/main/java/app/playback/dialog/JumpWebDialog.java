/*
 * Sets up the window, layout and button listeners in onCreate. showUrl shows the dialog and then
 * fetches the favicon through FaviconLoader, but only for a new URL that is not empty.
 */
package app.playback.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.applovin.impl.ClickSteps;
import com.applovin.impl.MoreClickSteps;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.uikit.dialog.XLBaseDialog;

import app.resource2.FaviconLoader;
import app.util.ScreenUtil;

/**
 * Dialog that shows a site icon and offers to open or cancel.
 */
public class JumpWebDialog extends XLBaseDialog {
    public static final int NO_FLAGS = 0;
    public ImageView iconView;
    public String url;
    public View.OnClickListener actionListener;

    public JumpWebDialog(Context context) {
        super(context, R.style.UI_WellenixTheme_Dialog);
    }

    public void showUrl(String str) {
        // Showing first matters: Dialog.show runs onCreate on its first call, and that is where
        // iconView is assigned.
        super.show();
        // Passing the same URL again skips the reload, and an empty or null URL keeps the previous
        // icon and URL.
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(this.url, str)) {
            this.url = str;
            FaviconLoader.loadFavicon(iconView, iconView.getContext(), this.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_jump_web);
        iconView = findViewById(R.id.web_icon_iv);
        findViewById(R.id.cancel_tv).setOnClickListener(new MoreClickSteps(this));
        findViewById(R.id.open_tv).setOnClickListener(new ClickSteps(this));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A 0.24 dim behind the dialog and a fixed width from the dp312 dimension replace the
        // window defaults.
        params.dimAmount = 0.24f;
        params.width = ScreenUtil.getDimen(R.dimen.dp312);
        getWindow().setBackgroundDrawableResource(R.drawable.solid_white_coner_16);
        getWindow().setAttributes(params);
    }
}
