/*
 * Builds a two-button alert dialog from the ui_dialog_alert layout. The constructor finds the
 * views, wires the click listener classes and sizes the buttons. Title and content setters only
 * store strings, which reach the views in show(), where the layout is also rearranged. Button text
 * setters write to the views at once. The dlg_cancel_btn view is held as both positiveTextView and
 * cancelButton and is routed to the negative listener, while dlg_confirm_btn goes to the positive
 * one.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.uikit.R;
import com.wellenix.uikit.dialog.XLBaseDialog;

public class XLAlertDialog extends XLBaseDialog {
    /**
     * When empty at show() time, the content view is hidden and the title is centred vertically on
     * its own.
     */
    public String content = "";
    public ConstraintLayout contentRootLayout;
    public TextView contentView;
    public TextView extraContentView;
    public DialogInterface.OnClickListener negativeListener;
    public TextView positiveButton;
    public DialogInterface.OnClickListener positiveListener;
    public View rootView;
    /**
     * No setter in this class writes it; when both it and content are non-empty, show() switches
     * to extraContentView plus the sub-content line.
     */
    public String subContent = "";
    public CheckBox subCheckBox;
    public TextView subContentView;
    public View titleDiver;
    public TextView titleView;
    public ImageView topIconView;
    public View verticalDiver;
    public TextView positiveTextView;
    /** The cancel button (dlg_cancel_btn), the same view as positiveTextView. */
    public TextView cancelButton;
    /**
     * An empty title hides the title view and drops the top padding in show().
     */
    public String title = "提示";

    public XLAlertDialog(Context context) {
        super(context, R.style.UI_WellenixTheme_Dialog);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ui_dialog_alert, null);
        setContentView(this.rootView);
        this.titleView = (TextView) this.rootView.findViewById(R.id.dlg_title);
        this.contentView = (TextView) this.rootView.findViewById(R.id.dlg_content);
        this.subContentView = (TextView) this.rootView.findViewById(R.id.dlg_sub_content);
        this.titleDiver = this.rootView.findViewById(R.id.divider);
        this.verticalDiver = this.rootView.findViewById(R.id.dlg_btn_vertical_divider);
        this.subCheckBox = (CheckBox) this.rootView.findViewById(R.id.dlg_sub_content_checkbox);
        this.extraContentView = (TextView) this.rootView.findViewById(R.id.dlg_content_0);
        this.positiveTextView = (TextView) this.rootView.findViewById(R.id.dlg_cancel_btn);
        this.cancelButton = this.positiveTextView;
        this.contentRootLayout = (ConstraintLayout) this.rootView.findViewById(R.id.dlg_content_root);
        this.topIconView = (ImageView) this.rootView.findViewById(R.id.dlg_top_icon);
        // Despite its name, positiveTextView is the cancel button, so it reports -2 through
        // NegativeClickListener.
        this.positiveTextView.setOnClickListener(new NegativeClickListener(this));
        this.positiveButton = (TextView) this.rootView.findViewById(R.id.dlg_confirm_btn);
        this.positiveButton.setOnClickListener(new PositiveClickListener(this));
        this.subContentView.setOnClickListener(new NoopClickListener(this));
        this.subCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        // Only the constructor calls this in this class, so it reflects the layout's initial
        // button visibilities; a later visibility change needs another call.
        updateButtonLayout();
    }

    public static void setBackgroundRes(View target, int drawableRes) {
        // Resources.getDrawable with a null theme.
        target.setBackground(target.getResources().getDrawable(drawableRes, null));
    }

    /**
     * Both buttons visible: count 2, left and right 8t corner backgrounds. Only one visible: count
     * 1, that button gets the 5t full bottom-corner background and returns early.
     */
    public final void updateButtonLayout() {
        if (this.positiveButton == null || this.positiveTextView == null) {
            return;
        }
        // The divider shows only with both buttons; one visible button gets the full bottom-corner
        // background.
        int count = 0;
        if (this.positiveButton.getVisibility() == View.VISIBLE) {
            count = 0 + 1;
        }
        if (this.positiveTextView.getVisibility() == View.VISIBLE) {
            count++;
        }
        this.verticalDiver.setVisibility((this.positiveTextView.getVisibility() != View.VISIBLE || this.positiveButton.getVisibility() != View.VISIBLE) ? View.GONE : View.VISIBLE);
        if (count == 1) {
            if (this.positiveTextView.getVisibility() == View.VISIBLE) {
                setBackgroundRes(this.positiveTextView, R.drawable.ui_bottom_corner_white_5t_selector);
            }
            if (this.positiveButton.getVisibility() == View.VISIBLE) {
                setBackgroundRes(this.positiveButton, R.drawable.ui_bottom_corner_white_5t_selector);
                return;
            }
            return;
        }
        // Also reached when neither button is visible (count 0), so both still receive the
        // split-corner backgrounds.
        setBackgroundRes(this.positiveTextView, R.drawable.ui_bottom_left_corner_white_8t_selector);
        setBackgroundRes(this.positiveButton, R.drawable.ui_bottom_right_corner_white_8t_selector);
    }

    /**
     * Null is ignored and keeps the previous content; the text reaches the views only in show().
     */
    public void setContentText(CharSequence text) {
        if (text != null) {
            this.content = text.toString();
        }
    }

    /**
     * Sets the text of dlg_cancel_btn, the view stored in positiveTextView, from a resource id.
     */
    public void setPositiveText(int resId) {
        TextView textView = this.positiveTextView;
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * Null or empty text falls back to R.string.ok, written to the confirm button immediately.
     */
    public void setConfirmText(CharSequence text) {
        if (this.positiveButton == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            this.positiveButton.setText(text);
        } else {
            this.positiveButton.setText(R.string.ok);
        }
    }

    /**
     * Does not call super; it only stores the string, so the title reaches titleView in show(),
     * and null keeps the previous title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title = title.toString();
        }
    }

    /**
     * A resource id of 0 is ignored; otherwise the resolved string is stored for show().
     */
    @Override
    public void setTitle(int resId) {
        if (resId != 0) {
            this.title = getContext().getResources().getString(resId);
        }
    }

    @Override
    public void show() {
        this.titleView.setText(this.title);
        this.titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
        // Top padding of 24dp only when a title is shown; the content branch below sets it again.
        if (TextUtils.isEmpty(this.title)) {
            this.contentRootLayout.setPadding(0, 0, 0, 0);
        } else {
            this.contentRootLayout.setPadding(0, BrowserUiHelpers.dpToPx(24.0f), 0, 0);
        }
        this.topIconView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(this.content)) {
            this.titleView.setSingleLine(false);
            this.contentView.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this.contentRootLayout);
            // ConstraintSet constants: 3 is TOP, 4 is BOTTOM, 0 is the parent, so the title spans
            // parent top to barrier_1 top and the 0.5 bias centres it.
            constraintSet.connect(R.id.dlg_title, 3, 0, 3);
            constraintSet.connect(R.id.dlg_title, 4, R.id.barrier_1, 3);
            constraintSet.setVerticalBias(R.id.dlg_title, 0.5f);
            constraintSet.applyTo(this.contentRootLayout);
        } else {
            // With content present, this overrides the zero padding chosen above for an empty
            // title.
            this.contentRootLayout.setPadding(0, BrowserUiHelpers.dpToPx(24.0f), 0, 0);
            if (TextUtils.isEmpty(this.subContent)) {
                this.contentView.setVisibility(View.VISIBLE);
                this.contentView.setText(this.content);
                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(this.contentRootLayout);
                // Places the content view between the title bottom and barrier_1 top, centred by
                // the 0.5 bias.
                constraintSet2.connect(this.contentView.getId(), 3, R.id.dlg_title, 4);
                constraintSet2.connect(this.contentView.getId(), 4, R.id.barrier_1, 3);
                constraintSet2.setVerticalBias(this.contentView.getId(), 0.5f);
                constraintSet2.applyTo(this.contentRootLayout);
            } else {
                // Sub-content layout: content moves to extraContentView (dlg_content_0) and no
                // constraints change.
                this.contentView.setVisibility(View.GONE);
                this.extraContentView.setVisibility(View.VISIBLE);
                this.subContentView.setVisibility(View.VISIBLE);
                this.extraContentView.setText(this.content);
                this.subContentView.setText(this.subContent);
            }
        }
        super.show();
    }
}
