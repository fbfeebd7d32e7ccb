package target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * An image view's load target for screens that show the loaded drawable themselves: an animated
 * drawable that they hand to updateAnimatable runs while the target's lifecycle is started.
 */
public abstract class ImageDisplayTarget extends ImageViewTarget<Object> {
    @Nullable
    private Animatable animatable;

    public ImageDisplayTarget(ImageView view) {
        super(view);
    }

    /** Keeps the drawable if it animates, and starts it; null or a still drawable stops none. */
    public void updateAnimatable(@Nullable Drawable drawable) {
        if (drawable instanceof Animatable) {
            animatable = (Animatable) drawable;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    protected void setResource(@Nullable Object resource) {
        view.setImageDrawable((Drawable) resource);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animatable != null) {
            animatable.stop();
        }
    }
}
