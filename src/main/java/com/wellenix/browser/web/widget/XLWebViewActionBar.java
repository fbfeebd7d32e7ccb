/*
 * Builds a web-view title bar by inflating a fixed layout into a FrameLayout, keeping references
 * to its icons, texts and two nav containers, and forwarding their taps to one
 * OnActionBarListener. Construction inflates and wires the views, so the setters that show, hide
 * or relabel parts work on those references. Taps arrive in onClick and are matched by view
 * identity to a listener method; with no listener set, taps are dropped.
 */
package com.wellenix.browser.web.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellenix.browser.R;

public class XLWebViewActionBar extends FrameLayout implements View.OnClickListener {
    public View rootLayout;
    public LinearLayout defaultNavLayout, customNavLayout;
    public ImageView navMenu, navClose;
    public View navSepLine;

    public ImageView backIcon;
    public ImageView closeIcon;
    public TextView backText;
    public TextView titleText;

    public OnActionBarListener listener;

    /**
     * Used for XML inflation; both constructors call initViews, so every view field is filled
     * before any setter can run.
     */
    public XLWebViewActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout with this bar as parent and only then looks up each child by id. A
     * missing id leaves that field null, and for the five tappable views the setOnClickListener
     * call below then throws. Only those five views get this class as their click listener.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_webview_action_bar, this);
        rootLayout = findViewById(R.id.rootLayout);
        defaultNavLayout = findViewById(R.id.defaultNavLayout);
        customNavLayout = findViewById(R.id.customNavLayout);
        navMenu = findViewById(R.id.navMenu);
        navClose = findViewById(R.id.navClose);
        navSepLine = findViewById(R.id.navSepLine);
        backIcon = findViewById(R.id.backIcon);
        closeIcon = findViewById(R.id.closeIcon);
        backText = findViewById(R.id.backText);
        titleText = findViewById(R.id.titleText);

        navMenu.setOnClickListener(this);
        navClose.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        backText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, not id, so only the views registered in initViews reach
        // a callback; the listener is read on each tap, so replacing it takes effect at once.
        if (v == navMenu) {
            if (this.listener != null) {
                this.listener.onNavMenuIconClick(v);
            }
        } else if (v == navClose) {
            if (this.listener != null) {
                this.listener.onNavCloseIconClick(v);
            }
        } else if (v == backIcon) {
            if (this.listener != null) {
                this.listener.onBackIconClick(v);
            }
        } else if (v == backText) {
            if (this.listener != null) {
                this.listener.onBackTextClick(v);
            }
        } else if (v == closeIcon) {
            if (this.listener != null) {
                this.listener.onBackCloseClick(v);
            }
        }
    }

    public void setBackCloseVisible(boolean visible) {
        this.closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackIconImage(int resId) {
        this.backIcon.setImageResource(resId);
    }

    public void setBackIconVisible(boolean visible) {
        this.backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides both nav containers together; GONE, unlike INVISIBLE, also frees their space
     * in the bar.
     */
    public void setNavMenuVisible(boolean visible) {
        this.defaultNavLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.customNavLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnActionBarListener(OnActionBarListener listener) {
        this.listener = listener;
    }

    public void setRootViewVisible(boolean visible) {
        this.rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        this.titleText.setText(title);
    }

    public XLWebViewActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each callback receives the tapped view itself.
     */
    public interface OnActionBarListener {
        void onNavMenuIconClick(View v);

        void onNavCloseIconClick(View v);

        void onBackIconClick(View v);

        void onBackTextClick(View v);

        void onBackCloseClick(View v);
    }
}
