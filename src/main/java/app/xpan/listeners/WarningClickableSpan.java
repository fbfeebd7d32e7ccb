/*
 * Styles a clickable span in the warning view's text, drawing it in the base blue color with no
 * underline.
 */
package app.xpan.listeners;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.resource2.ResourceUtilsKt;

import com.wellenix.mobile.R;
import com.solvetia.mobile.xpan.widget.XPanWarningView;

public class WarningClickableSpan extends ClickableSpan {

    public final XPanWarningView warningView;

    public WarningClickableSpan(XPanWarningView warningView) {
        this.warningView = warningView;
    }

    @Override
    public void onClick(View widget) {
        widget.isEnabled();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is resolved from the tips view's context, so it follows that view's theme.
        ds.setColor(ResourceUtilsKt.getColor(warningView.tipsView.getContext(), R.color.ui_base_blue));
        ds.setUnderlineText(false);
    }
}
