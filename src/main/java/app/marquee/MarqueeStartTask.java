/*
 * Runnable that, when run, switches a MarqueeTextView to automatic marquee mode by setting its
 * flag and marquee ellipsizing, so it can be posted to run later.
 */
package app.marquee;

import android.text.TextUtils;

import com.wellenix.uikit.textview.MarqueeTextView;

public class MarqueeStartTask implements Runnable {

    public final MarqueeTextView textView;

    public MarqueeStartTask(MarqueeTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {

        //开启跑马灯
        textView.autoMarquee = true;
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
