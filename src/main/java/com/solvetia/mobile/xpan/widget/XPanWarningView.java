/*
 * A closable notice banner whose text turns an agreement name into a clickable link. On
 * construction it inflates its layout and colors the agreement name with an HTML font tag. It then
 * replaces that color span with a WarningClickableSpan and installs a shared link movement method.
 * While attached with a visible close button, it listens to the filter preferences. When a key
 * containing "_warning" changes and warnings are no longer enabled, it removes its root view.
 * Clicking the close button writes the per-user warning key, which can trigger that check.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BrowserUiHelpers;
import com.solvetia.mobile.R;

import app.drive.FilterPrefs;
import app.drive.XpanContext;

import app.xpan.listeners.WarningClickableSpan;
import app.xpan.listeners.WarningLongClickListener;

import app.task4.LinkTouchMovementMethod;
import app.task4.ViewUtils;

public class XPanWarningView extends FrameLayout implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    public View rootView;
    public View closeButton;
    public TextView tipsView;

    public XPanWarningView(@NonNull Context context) {
        super(context);
        initView();
    }

    public XPanWarningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XPanWarningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Gives a banner created in code full width and wrapped height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(getContext(), R.layout.layout_xpan_file_warning_item, this);
        rootView = findViewById(R.id.root_view);
        tipsView = rootView.findViewById(R.id.tips);
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        String tips = tipsView.getText().toString();
        // The name must appear verbatim in the layout's tips text. Otherwise replace changes
        // nothing, no color span is found, and the text is set without a link.
        String agreementName = "星舟云盘服务协议";
        if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(agreementName)) {
            // The font tag makes Html.fromHtml produce a ForegroundColorSpan covering exactly
            // where the name sits in the parsed text. That parsed range is what the clickable span
            // needs.
            tips = tips.replace(agreementName, "<font color='#6F95E4'>" + agreementName + "</font>");
            Spanned spanned = Html.fromHtml(tips);
            SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
            ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(),
                    ForegroundColorSpan.class);
            if (spans.length > 0) {
                // swap the colored agreement text for a clickable span
                ForegroundColorSpan foreSpan = spans[0];
                int spanStart = spannable.getSpanStart(foreSpan);
                int spanEnd = spannable.getSpanEnd(foreSpan);
                int spanFlag = spannable.getSpanFlags(foreSpan);
                // Only the first color span is used, so only the first occurrence of the name
                // becomes clickable. The new span keeps the old span's flags, and an empty or
                // unattached range (start -1) is skipped.
                if (spanStart < spanEnd && spanStart != -1) {
                    ClickableSpan serpan = new WarningClickableSpan(this);
                    spannable.setSpan(serpan, spanStart, spanEnd, spanFlag);
                    spannable.removeSpan(foreSpan);
                }
            }
            tipsView.setFocusable(false);
            // Created once and shared by every banner.
            if (LinkTouchMovementMethod.instance == null) {
                LinkTouchMovementMethod.instance = new LinkTouchMovementMethod();
            }
            tipsView.setMovementMethod(LinkTouchMovementMethod.instance);
            tipsView.setText(spannable);
            tipsView.setOnLongClickListener(new WarningLongClickListener(this));
        } else {
            tipsView.setText(tips);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // Listens only while the close button is visible; setCloseVisible(false) unregisters as
        // well.
        if (closeButton.getVisibility() == VISIBLE) {
            FilterPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }

        if (!FilterPrefs.isWarningEnabled()) {
            String currentUserId = XpanContext.userIdProvider.getUserId();
            SharedPreferences prefs = FilterPrefs.getPrefs();
            String prefKey = currentUserId + "_warning";
            prefs.edit().putBoolean(prefKey, true).apply();
        }

        // Whatever the enabled check found, the click ends by writing false under the current user
        // id plus "_warning". A user id of u1 gives the key u1_warning.
        SharedPreferences prefs = FilterPrefs.getPrefs();
        String currentUserId = XpanContext.userIdProvider.getUserId();
        String prefKey = currentUserId + "_warning";
        prefs.edit().putBoolean(prefKey, false).apply();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters unconditionally; SharedPreferences ignores a listener that was never
        // registered.
        FilterPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // A null key is ignored. Any key containing the suffix, for any user, triggers the check.
        if (key == null ? false : key.contains("_warning")) {
            if (!FilterPrefs.isWarningEnabled()) {
                // Removes the inner root view, not this FrameLayout, so the outer view stays in
                // the hierarchy with no content.
                ViewUtils.removeFromParent(rootView);
            }
        }
    }

    public void setCloseVisible(boolean visible) {
        if (!visible) {
            FilterPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        }
        closeButton.setVisibility(visible ? VISIBLE : GONE);
        // When the close button is visible, the right padding grows from 16 to 16 + 40, leaving
        // room for the button. Both values go through BrowserUiHelpers.dpToPx.
        tipsView.setPadding(tipsView.getPaddingLeft(), tipsView.getPaddingTop(),
                BrowserUiHelpers.dpToPx(visible ? 16.f + 40.f : 16.f),
                tipsView.getPaddingBottom());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.5f);
        tipsView.setEnabled(enabled);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the inner root view, so this FrameLayout's own padding is left
        // unchanged.
        rootView.setPadding(left, top, right, bottom);
    }

    public void setRootMarginBottom(int marginBottom) {
        // Does nothing before initView assigns rootView. The cast needs the root's layout params
        // to be MarginLayoutParams, and the new margin takes effect at the next layout pass.
        if (rootView != null) {
            ViewGroup.MarginLayoutParams mpp = (ViewGroup.MarginLayoutParams)
                    rootView.getLayoutParams();
            mpp.setMargins(mpp.leftMargin, mpp.topMargin, mpp.rightMargin, marginBottom);
        }
    }
}
