/*
 * Builds the empty-state panel for a file list. Each constructor inflates the layout named by
 * getLayout() into this frame and looks up six child views: the image, the message, the action and
 * refresh buttons, and two footer lines. The setters then change the text, image, colour,
 * background or visibility of those children. getLayout is public and not final, so a subclass can
 * supply another layout, but it must contain the same ids, or the lookups return null and the
 * setters throw.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvetia.mobile.R;

public class XPanFilesEmptyView extends FrameLayout {

    public TextView actionButton;
    public TextView refreshButton;
    public ImageView imageView;
    public TextView messageView;
    public TextView footTitle1;
    public TextView footTitle2;


    public XPanFilesEmptyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public XPanFilesEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XPanFilesEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Runs from the constructors right after super(), before a subclass's field initializers, so
     * an overridden getLayout must not rely on subclass fields.
     */
    public final void initViews() {
        View.inflate(getContext(), getLayout(), this);
        imageView = findViewById(R.id.image);
        actionButton = findViewById(R.id.error_blank_btn);
        refreshButton = findViewById(R.id.refresh);
        messageView = findViewById(R.id.msg);
        footTitle1 = findViewById(R.id.foot_title1);
        footTitle2 = findViewById(R.id.foot_title2);
    }

    public int getLayout() {
        return R.layout.layout_xpan_files_empty;
    }

    /**
     * The visibility setters switch between VISIBLE and GONE, so a hidden child also gives up its
     * space in the layout.
     */
    public void setRefreshButtonVisible(boolean show) {
        refreshButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRefreshColor(int color) {
        refreshButton.setTextColor(color);
    }

    public void setActionButtonVisible(boolean show) {
        actionButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFootDesc(CharSequence desc) {
        footTitle2.setText(desc);
    }

    public void setFootMessage(CharSequence message) {
        footTitle1.setText(message);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageVisible(boolean show) {
        imageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setActionButtonBackgroundResource(int resid) {
        actionButton.setBackgroundResource(resid);
    }
}
