/*
 * Draws a downward-pointing arrow filling its bounds with the inherited paint, rebuilding the path
 * only when the bounds size changes.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import graphics.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {

    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        // Cached sizes start at 0, so a 0 by 0 bounds never builds a path and draws nothing.
        if (cachedWidth != width || cachedHeight != height) {
            // Shaft width is 30/225 of the width, e.g. 30 for a width of 225; a and b are that
            // width times and divided by the square root of 0.5, about 21.2 and 42.4, the offsets
            // for head edges at 45 degrees.
            final int strokeWidth = width * 30 / 225;

            path.reset();
            int arrowWidth = strokeWidth;
            float a = arrowWidth * (float) Math.sqrt(0.5f);
            float b = arrowWidth / (float) Math.sqrt(0.5f);
            // The outline starts at the bottom-centre tip, goes to the left middle, back in along
            // the head, up the left side of the shaft to the top, across and down the right side,
            // then out to the right middle before closing at the tip.
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(a, height / 2f - a);
            path.lineTo(width / 2f - arrowWidth / 2f, height - b - arrowWidth / 2f);
            path.lineTo(width / 2f - arrowWidth / 2f, 0);
            path.lineTo(width / 2f + arrowWidth / 2f, 0);
            path.lineTo(width / 2f + arrowWidth / 2f, height - b - arrowWidth / 2f);
            path.lineTo(width - a, height / 2f - a);
            path.lineTo(width, height / 2f);
            path.close();

            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
