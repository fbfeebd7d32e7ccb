/*
 * Finds the views of a shared title bar layout by id and keeps the main ones in fields for callers
 * to change. One constructor searches an Activity and also makes the left button call the
 * activity's back handling. The other searches an inflated view and sets no click listener. Both
 * constructors then apply the same start state: the title is limited to two thirds of the screen
 * width and made visible, and the loading icon is hidden with its animation cleared. leftButton,
 * titleText and loadingIcon are used right away, so the layout must contain those ids.
 */
package app.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellenix.uikit.R;

import app.util.ScreenUtil;

public class TitleBar {
    public TextView leftText;
    public TextView titleText;
    public TextView rightText;
    public ViewGroup rootView;
    public ImageView loadingIcon;
    public View rightContainer;
    public ImageView rightIcon;
    public ImageView leftButton;
    public View divider;

    public TitleBar(Activity activity) {
        rootView = (ViewGroup) activity.findViewById(R.id.common_title_bar_root);
        leftButton = (ImageView) activity.findViewById(R.id.titlebar_left);
        leftText = (TextView) activity.findViewById(R.id.titlebar_left_tv);
        titleText = (TextView) activity.findViewById(R.id.titlebar_title);
        loadingIcon = (ImageView) activity.findViewById(R.id.titlebar_loading);
        rightText = (TextView) activity.findViewById(R.id.titlebar_right);
        TextView right1Text = (TextView) activity.findViewById(R.id.titlebar_right_1);
        ProgressBar progressRotationView = (ProgressBar) activity.findViewById(R.id.titlebar_flower);
        rightContainer = (View) activity.findViewById(R.id.titlebar_right_container);
        rightIcon = (ImageView) activity.findViewById(R.id.titlebar_right_iv);
        ImageView right1IconView = (ImageView) activity.findViewById(R.id.titlebar_right_1_iv);
        //底部分割线
        divider = (View) activity.findViewById(R.id.xreader_common_divide);

        // An IllegalStateException from onBackPressed is caught and printed, so a tap on the back
        // button cannot crash the app.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // The multiplication is done before the integer division. For example, a 1080 px wide
        // screen gives a maximum title width of 720 px.
        titleText.setMaxWidth((ScreenUtil.getScreenWidth() * 2) / 3);
        titleText.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        // Stops any animation still running on the hidden loading icon.
        loadingIcon.clearAnimation();
    }

    /**
     * Uses the same lookups as the Activity constructor but attaches no back action. The caller
     * must set a click listener on leftButton if it needs one.
     */
    public TitleBar(View contentView) {
        rootView = (ViewGroup) contentView.findViewById(R.id.common_title_bar_root);
        leftButton = (ImageView) contentView.findViewById(R.id.titlebar_left);
        leftText = (TextView) contentView.findViewById(R.id.titlebar_left_tv);
        titleText = (TextView) contentView.findViewById(R.id.titlebar_title);
        loadingIcon = (ImageView) contentView.findViewById(R.id.titlebar_loading);
        rightContainer = (View) contentView.findViewById(R.id.titlebar_right_container);
        rightText = (TextView) contentView.findViewById(R.id.titlebar_right);
        TextView right1Text = (TextView) contentView.findViewById(R.id.titlebar_right_1);
        ProgressBar progressRotationView = (ProgressBar) contentView.findViewById(R.id.titlebar_flower);
        rightIcon = (ImageView) contentView.findViewById(R.id.titlebar_right_iv);
        ImageView right1IconView = (ImageView) contentView.findViewById(R.id.titlebar_right_1_iv);
        //底部分割线
        divider = (View) contentView.findViewById(R.id.xreader_common_divide);

        titleText.setMaxWidth((ScreenUtil.getScreenWidth() * 2) / 3);
        titleText.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingIcon.clearAnimation();

    }
}
