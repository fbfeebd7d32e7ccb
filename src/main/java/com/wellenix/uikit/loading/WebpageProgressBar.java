package com.wellenix.uikit.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.wellenix.uikit.R;

import app.visibility.Visibility;
import loading.ProgressBarAnimationListener;

/**
 * The thin bar across the top of a loading web page. show() makes it creep towards 90 %; hide()
 * fills it and fades it out, after which ProgressBarAnimationListener puts it back to NONE.
 */
public class WebpageProgressBar extends View implements Visibility {

    public enum State {
        NONE, LOADING, FINISHING
    }

    public State state = State.NONE;
    /** Percent filled, 0 to 100. */
    public int progress;
    public Animation currentAnimation;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == State.LOADING && progress < 90) {
                progress += Math.max(1, (90 - progress) / 10);
                invalidate();
                handler.postDelayed(this, 50);
            }
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WebpageProgressBar(Context context) {
        this(context, null);
    }

    public WebpageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.ui_base_blue));
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        if (currentAnimation != null) {
            currentAnimation.setAnimationListener(null);
            clearAnimation();
            currentAnimation = null;
        }
        handler.removeCallbacks(progressRunnable);
        state = State.LOADING;
        progress = 0;
        setVisibility(VISIBLE);
        handler.post(progressRunnable);
    }

    @Override
    public void hide() {
        if (state != State.LOADING) {
            return;
        }
        state = State.FINISHING;
        handler.removeCallbacks(progressRunnable);
        progress = 100;
        invalidate();
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setAnimationListener(new ProgressBarAnimationListener(this));
        currentAnimation = fade;
        startAnimation(fade);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
