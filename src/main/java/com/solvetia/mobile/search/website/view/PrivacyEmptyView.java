/*
 * Empty-state panel that inflates its layout into itself and shows a single string resource,
 * rendered as HTML, in its content text.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvetia.mobile.R;

public class PrivacyEmptyView extends ConstraintLayout {

    public TextView contentTv;

    public PrivacyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivacyEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.privacy_empty_view, this, true);
        // This lookup works because the layout was attached directly to this view.
        contentTv = findViewById(R.id.content_tv);

    }

    public void setContentTv(@StringRes int res) {
        // Markup in the string becomes styling spans; an id with no matching resource throws
        // Resources.NotFoundException.
        Spanned spanned = Html.fromHtml(getResources().getString(res));
        contentTv.setText(spanned);
    }
}
