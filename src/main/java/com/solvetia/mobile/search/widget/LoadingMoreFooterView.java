/*
 * Footer that inflates a loading layout holding a text and a gif, adds it as a child, and switches
 * what is visible by an integer state. The constructor builds the whole view tree, and setState
 * and setLoadingBackgroundColor then act on the inflated layout.
 */
package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.uikit.widget.GifView;
import com.solvetia.mobile.R;

/**
 * description： 查询更多结果的View
 */

public class LoadingMoreFooterView extends BaseLoadingMoreFooterView {

    public ViewGroup loadingLayout;
    public TextView loadingText;
    public GifView loadingGif;

    public LoadingMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width, with the height wrapping the inflated content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflated without a parent, so the layout is attached only by the addView below. Its
        // layout params are set afterwards because inflating without a parent drops the root's XML
        // layout params.
        loadingLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.common_pull_up_refresh_item, null);
        loadingText = loadingLayout.findViewById(R.id.loading_content);

        loadingGif = loadingLayout.findViewById(R.id.loading_gif);
        addView(loadingLayout);

        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        loadingLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Adds 4dp of space below the loading content.
        setPadding(0, 0, 0, BrowserUiHelpers.dpToPx(4.0F));
    }

    @Override
    public void setLoadingBackgroundColor(int color) {
        // Colors the inner layout, which the constructor starts as transparent, not the footer
        // itself.
        loadingLayout.setBackgroundColor(color);

    }

    @Override
    public void setState(int state) {
        // 0 shows the loading text and gif, 2 hides only the gif, any other state hides the footer content
        switch (state) {
            // Placing default first does not change which case matches, and each branch ends in
            // break. In every branch the footer itself stays visible, so hiding only loadingLayout
            // still leaves the bottom padding showing.
            default:
                setVisibility(VISIBLE);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(GONE);
                }
                break;
            case 0:
                setVisibility(VISIBLE);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(VISIBLE);

                    // The loading text is reset each time state 0 is set.
                    loadingText.setText(getContext().getResources().getString(R.string.simple_loading_text));
                    loadingGif.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                setVisibility(VISIBLE);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // State 2 leaves loadingText with whatever text it last had.
                    loadingGif.setVisibility(View.GONE);

                }
                break;
        }
    }
}
