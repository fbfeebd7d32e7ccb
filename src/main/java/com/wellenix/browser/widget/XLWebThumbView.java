/*
 * A RoundCornerImageView subclass that shows a thumbnail from a file path. setThumb records the
 * path, switches to matrix scaling, decodes the file if it exists, and posts the decoded bitmap to
 * this view's message queue.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.wellenix.uikit.imageview.RoundCornerImageView;

import java.io.File;

public class XLWebThumbView extends RoundCornerImageView {
    public String thumbPath;

    public static final int DEFAULT_STATE = 0;

    public XLWebThumbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XLWebThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The path must not be null, since File throws NullPointerException for a null path. A missing
     * file, an empty path or a failed decode leaves the current image as it is. Decoding runs on
     * the calling thread, and only the hand-off through PostedUiSteps is posted.
     */
    public void setThumb(String thumb) {
        thumbPath = thumb;
        setScaleType(ImageView.ScaleType.MATRIX);
        final File file = new File(thumbPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            final String path = uri.buildUpon().appendQueryParameter("_t", String.valueOf(file.lastModified() + file.length())).build().getPath();
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    post(new com.google.firebase.perf.config.PostedUiSteps(this, bitmap));
                }
            }
        }
    }
}
