package com.wellenix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenix.uikit.R;

import app.ui2.ConsumeTouchListener;
import app.ui2.ErrorBlankClickListener;

/**
 * The page shown in place of a list that is empty or failed: an icon, a message, a second line and
 * an action button. It swallows touches so nothing behind it reacts.
 */
public class ErrorBlankView extends FrameLayout {

    /** The caller sets icon and texts itself. */
    public static final int TYPE_CUSTOM = -1;
    /** Nothing to show: the empty-list icon, no second line. */
    public static final int TYPE_EMPTY = 0;

    public final ImageView iconView;
    public final TextView messageView;
    public final TextView secondaryView;
    public final TextView actionButton;
    public View.OnClickListener clickListener;
    /** When set, the action needs the network and only tells that there is none. */
    public boolean requiresNetwork;

    public ErrorBlankView(Context context) {
        this(context, null);
    }

    public ErrorBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        secondaryView = new TextView(context);
        secondaryView.setGravity(Gravity.CENTER);
        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(new ErrorBlankClickListener(this));
        column.addView(iconView);
        column.addView(messageView);
        column.addView(secondaryView);
        column.addView(actionButton);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnTouchListener(new ConsumeTouchListener(this));
    }

    public void setErrorType(int type) {
        if (type == TYPE_EMPTY) {
            iconView.setImageResource(R.drawable.im_default_nohistory);
            iconView.setVisibility(VISIBLE);
            secondaryView.setVisibility(GONE);
            requiresNetwork = false;
        }
    }

    public void setErrorTitle(CharSequence title) {
        messageView.setText(title);
    }

    /** Shows the button with the text; without a listener there is no button. */
    public void setActionButton(CharSequence text, View.OnClickListener listener) {
        actionButton.setText(text);
        clickListener = listener;
        actionButton.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
