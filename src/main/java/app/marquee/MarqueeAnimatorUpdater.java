/*
 * Scrolls two copies of a marquee text leftward on every animation frame. Once a copy leaves the
 * left edge it is moved behind the other copy, and then the view is redrawn.
 */
package app.marquee;

import android.animation.ValueAnimator;

import com.wellenix.uikit.textview.MarqueeTextView2;

public class MarqueeAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {


    public final MarqueeTextView2 textView;


    public MarqueeAnimatorUpdater(MarqueeTextView2 marqueeTextView2) {
        this.textView = marqueeTextView2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        textView.firstX -= textView.speed;
        textView.secondX -= textView.speed;

        // Example: textLength 100, itemSpace 20, firstX -101 and secondX 19 give firstX 139; the
        // second check then uses the updated firstX.
        if (textView.firstX + textView.textLength < 0) textView.firstX = textView.secondX + textView.textLength + textView.itemSpace;
        if (textView.secondX + textView.textLength < 0) textView.secondX = textView.firstX + textView.textLength + textView.itemSpace;

        textView.invalidate();
    }
}
