/*
 * Makes clickable spans in a TextView react to touches: a press selects the span's text, and a
 * release runs its onClick and clears the selection. The touch point is turned into a character
 * offset in the layout, and the spannable is asked for spans at that offset. Other actions,
 * touches outside any link and any thrown error go to the framework's Touch handling for
 * scrolling.
 */
package app.task4;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    public static LinkTouchMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {

        try {
            int action = motionEvent.getAction();
            // Only handle touch up and down here
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Converts view coordinates to layout coordinates; for example, a touch at x 50
                // with 16 pixels of left padding and no scroll gives layout x 34.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line,
                        x);
                // A query over the single offset returns the spans that cover it; when spans
                // overlap only the first is used.
                ClickableSpan[] links = spannable.getSpans(offset, offset,
                        ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(textView);
                        Selection.removeSelection(spannable);
                    } else {
                        Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable
                                .getSpanEnd(links[0]));
                    }
                    // Returning true marks the event as consumed, on both press and release.
                    return true;
                } else {
                    Selection.removeSelection(spannable);
                    // Scrolling still runs here, but the method reports false whatever Touch
                    // returns.
                    Touch.onTouchEvent(textView, spannable, motionEvent);
                    return false;
                }
            }
        } catch (Throwable t) {
            // fall back to the default touch handling
        }

        // Reached for actions other than press and release, and after any error in the lookup
        // above.
        return Touch.onTouchEvent(textView, spannable, motionEvent);
    }

}
