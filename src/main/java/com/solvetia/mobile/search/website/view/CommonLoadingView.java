/*
 * Loading and retry panel made of a Lottie animation, a retry icon and a bottom text, all inflated
 * into this ConstraintLayout. A click on the panel retries when the network is connected: reset
 * shows the looping animation and then retryListener runs. With no network, a toast is shown
 * instead. A tap on the right-hand drawable of the bottom text hides the whole panel and then
 * calls cancelListener.
 */
package com.solvetia.mobile.search.website.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solvetia.mobile.R;

import app.util.AppLogger;
import app.util.NetworkUtil;

import app.ui2.ToastHelper;

public class CommonLoadingView extends ConstraintLayout {

    public LottieAnimationView loadingLottieView;
    public ImageView retryIcon;
    public TextView bottomTextView;
    public View.OnClickListener retryListener;
    public View.OnClickListener cancelListener;
    public static final int DEFAULT_STATE = 0;
    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {
        // attachToRoot is true, so the children become part of this view and the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_loading_view, this, true);

        loadingLottieView = findViewById(R.id.loading_lottie_view);
        retryIcon = findViewById(R.id.loading_retry_iv);
        bottomTextView = findViewById(R.id.loading_bottom_tv);

        // The listener returns false for every other event, so the TextView still handles those
        // itself.
        bottomTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                AppLogger.logger.d("CommonLoadingView","onTouch event "+ action);

                // A tap on the right-hand drawable hides the view
                if (action == MotionEvent.ACTION_UP){
                    // Index 2 of the compound drawables is the right one. Example: a width of
                    // 500 and a 48-wide drawable accept x of 452 or more. Returning true consumes
                    // the release.
                    if (bottomTextView.getCompoundDrawables()[2] != null) {
                        if (event.getX() >= (bottomTextView.getWidth() - bottomTextView.getCompoundDrawables()[2].getBounds().width())) {
                            CommonLoadingView.this.setVisibility(GONE);
                            // cancelListener runs after the panel is already hidden, and it gets
                            // the TextView as its argument.
                            if (cancelListener != null){
                                cancelListener.onClick(v);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // A click anywhere on the panel starts a retry; reset then turns clickability off.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, nothing is reset and retryListener is not called; only a long
                // toast is shown.
                if (NetworkUtil.isNetworkConnected()){
                    reset();
                    if (retryListener != null){
                        retryListener.onClick(view);
                    }
                }else {
                    ToastHelper.showLongToast(getContext().getResources().getString(R.string.no_net_work_4_toast));
                }
            }
        });
    }

    /**
     * Switches to the loading look: loading text, animation visible and repeating forever, retry
     * icon hidden.
     */
    private void reset(){
        bottomTextView.setText(getContext().getResources().getString(R.string.simple_loading_text));

        loadingLottieView.setVisibility(View.VISIBLE);
        retryIcon.setVisibility(View.GONE);
        loadingLottieView.setRepeatCount(ValueAnimator.INFINITE);
        loadingLottieView.playAnimation();

        // Further clicks on the panel are ignored until it is made clickable again, so repeated
        // taps during loading cannot start more retries.
        setClickable(false);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBottomVisible(int visible){
        bottomTextView.setVisibility(visible);
    }

    public void setBottomTv(String tip){
        bottomTextView.setText(tip);
    }
    public void setRetryListener(OnClickListener listener){
        this.retryListener = listener;
    }
    public void setCancelListener(OnClickListener listener) {
        this.cancelListener = listener;
    }
}
