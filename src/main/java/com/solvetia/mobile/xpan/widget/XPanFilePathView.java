/*
 * Shows the navigator's stack as a breadcrumb line, one clickable segment per folder view, and
 * tapping a segment navigates back to that folder. getPath joins folder names with " > " and
 * shortens long names, then lays one ClickableSpan over each segment. getSelectPath returns the
 * same text without the spans. Both constructors inflate the layout.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;

import java.util.Stack;

/** @noinspection ALL*/
public class XPanFilePathView extends FrameLayout {

    public XPanFilePathView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private XPanFileNavigateView getNavigateView() {
        XPanFileNavigateView navView = null;
        return navView;
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.layout_xpan_file_path_view, this);
        TextView tvPath = (TextView) findViewById(R.id.tv_path);
        HorizontalScrollView scrollPath = (HorizontalScrollView) findViewById(R.id.scroll_path);
    }

    public String getSelectPath() {
        // toString drops the click spans and keeps only the plain text.
        CharSequence path = getPath();
        return path.toString();
    }

    private CharSequence getPath() {
        XPanFileNavigateView navigateView = getNavigateView();
        // Without a navigator the path is an empty string.
        if (navigateView == null){
            return "";
        }
        StringBuilder text = new StringBuilder();
        Stack<XPanFilesView> stack = navigateView.getNavigateStack();
        // names longer than 15 characters are shortened to their first and last 6
        for (int index = 0; index < stack.size(); index++) {
            XPanFilesView view = stack.get(index);
            StringBuilder pathChain = new StringBuilder(view.getBindFile().getName());
            // Example: "holiday_pictures_album" (22 characters) becomes "holida..._album", which
            // is 6 + 3 + 6 = 15 characters. A name of exactly 15 characters is kept whole.
            if (pathChain.length() > 15){
                text.append(pathChain.substring(0, 6));
                text.append("...");
                text.append(pathChain.substring(pathChain.length() - 6));
                text.append(" > ");
            } else {
                text.append(pathChain);
                text.append(" > ");
            }
        }
        // one clickable span per segment, separator included
        SpannableString spannableString = new SpannableString(text);
        int start = 0;
        for (int index = 0; index < stack.size(); index++) {
            XPanFilesView view = stack.get(index);
            XFile file = view.getBindFile();
            // Each segment's length is the separator's 3 plus the name length capped at 15, which
            // matches the text the first loop built. Example: names "Docs" and
            // "holiday_pictures_album" give spans 0-7 and 7-25 over a 25-character string.
            int end = start + 3;
            if (file.getName().length() > 15) {
                end += 15;
            } else {
                end += file.getName().length();
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The captured file is still on the stack, so navigateTo pops back to it. Taps
                    // are ignored while this view is disabled.
                    XPanFileNavigateView navView = getNavigateView();
                    if (navView != null && isEnabled()){
                        navView.navigateTo(file, 0);
                    }
                }

                // Left empty so the segments keep the TextView's own colour and get none of the
                // link colour and underline that ClickableSpan applies by default.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        return spannableString;
    }

    public XPanFilePathView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }
}
