/*
 * Bottom bar for an edit mode, with one delete action that is looked up after inflation. A click
 * on delete calls editModelListener.onDelete and then reports state 8 to clickCallback; a click on
 * any other view wired to this listener reports 0. updateDeleteState reads the same bit 8 to
 * enable or fade the delete view. Becoming visible slides the bar up by its own height.
 */
package com.solvetia.mobile.search.website.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvetia.mobile.R;

import java.util.HashMap;

public class DlEditModelBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Maps a state bit to its view; only the delete view, under key 8, is put here.
     */
    public HashMap<Integer, View> viewMap = new HashMap<>();
    public ClickCallback clickCallback;
    public TextView deleteView;
    public EditModelListener editModelListener;

    public DlEditModelBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateDeleteState(int state) {
        // Bit 8 marks the delete action as available
        boolean enabled = (state & 8) != 0;
        // deleteView is null until onFinishInflate, so earlier calls change nothing. Example:
        // state 12 contains bit 8, so delete is enabled at full alpha; state 4 leaves it disabled
        // at alpha 0.3.
        if (deleteView != null) {
            deleteView.setEnabled(enabled);
            deleteView.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        int state = 0;
        if (viewId == R.id.delete) {
            if (editModelListener != null) {
                editModelListener.onDelete();
            }
            // The same bit value that updateDeleteState tests.
            state = 8;
        }
        // The callback runs after onDelete has finished.
        if (clickCallback != null) {
            clickCallback.onResult(state);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated XML must contain a child with this id; otherwise the next line throws
        // NullPointerException.
        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        viewMap.put(8, deleteView);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }


    public interface ClickCallback {

        void onResult(int state);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the bar is animated; hiding takes effect at once. clearAnimation cancels a
        // slide that is still running, so the new one starts from the bottom.
        if (visibility == View.VISIBLE) {
            clearAnimation();
            // Y moves from 1.0 of the bar's own height to 0, so the bar rises into place over 300
            // ms at a constant speed.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            startAnimation(animation);
        }
    }


    public void setEditModelBarListener(EditModelListener modelBarListener) {
        editModelListener = modelBarListener;
    }


    public interface EditModelListener {
        void onDelete();
    }
}
