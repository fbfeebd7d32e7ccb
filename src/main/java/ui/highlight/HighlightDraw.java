/*
 * Holds the paint and gradient state for a highlight scan: a DST_OUT anti-aliased paint, a
 * four-entry colour array that pairs with the stops in positions, and the offset and mode that
 * HighlightScanAnimator reads. updateColors resolves the tint for the host's current drawable
 * state and rebuilds the colours as a solid centre that fades to the same hue at alpha 1 at both
 * edges.
 */
package ui.highlight;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.wellenix.uikit.widget.xhightlightscanview.XHighlightScanImageView;

public class HighlightDraw {

    public final HighlightScanHost view;

    public final RectF bounds = new RectF();
    public final Paint paint;
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    public final float[] positions = new float[]{0.0f, 0.45f, 0.55f, 1.0f};
    public final int[] colors = new int[4];

    /**
     * Colour source for the highlight gradient.
     */
    public ColorStateList tintList;
    public int currentColor;

    public float offset = 0;
    public float angle = 0;
    public int mode = 1;

    public HighlightDraw(HighlightScanHost highlightScanImageViewS) {
        this.view = highlightScanImageViewS;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);//设置抗锯齿效果
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//将Stroke和fill合并到一起使用
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//设置paint的Xfermode
    }

    public void updateColors() {
        if (tintList == null) {
            return;
        }

        boolean invalidate = false;
        // The cast requires the host to be an XHighlightScanImageView; otherwise a
        // ClassCastException is thrown.
        final int color = tintList.getColorForState(((XHighlightScanImageView) view).getDrawableState(), 0); // default=0

        // currentColor starts at 0, so a tint that resolves to 0 on the first call returns here
        // and leaves colors all zero.
        if (color != currentColor) {
            currentColor = color;
            invalidate = true;
        } else {
            return;
        }

        if (invalidate) {
            final float[] tmp = new float[3];
            Color.colorToHSV(color, tmp);
            // same hue with an almost transparent alpha for the gradient edges
            final int part = Color.HSVToColor(1, tmp);

            colors[0] = part;
            colors[1] = color;
            colors[2] = color;
            colors[3] = part;

            ((XHighlightScanImageView) view).invalidate();
        }
    }
}
