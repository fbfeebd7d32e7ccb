/*
 * Builds the views for a word flow of frequent searches from SearchFrequentItem data. Index 6 gets
 * a fold view and every other index gets a plain item view, and all children share one
 * LayoutTransition. Each view is given the current edit mode and the click listener when it is
 * created, and a guide item can get a one-shot scale-in. The owning view reads and sets
 * exposureReported when it reports which items are shown, and setMaxLine clears it so a new line
 * limit is reported again.
 */
package com.solvetia.mobile.search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.search.listeners.FlowLayoutTransitionListener;
import app.search.listeners.SearchFrequentItem;

import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowLayout;

public class SearchFrequentFlowLayout extends BaseWordsFlowLayout<SearchFrequentFlowItem, SearchFrequentItem> {

    public boolean editMode = false;
    /**
     * Starts true, so nothing is reported until a data change or a line-limit change clears it.
     */
    public boolean exposureReported = true;

    public SearchFrequentFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFrequentFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Add animations stay off unless createItem installs one for the guide item. Removals
        // still animate, shortened to 100 ms, and parent views are not animated along with this
        // layout.
        LayoutTransition transition = new LayoutTransition();
        setLayoutTransition(transition);
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
        transition.setDuration(LayoutTransition.DISAPPEARING, 100);
        transition.setAnimateParentHierarchy(false);
        transition.addTransitionListener(new FlowLayoutTransitionListener(this));
    }

    @Override
    public SearchFrequentFlowItem createItem(SearchFrequentItem item) {
        SearchFrequentFlowItem frequentFlowItem;
        // 6: fold/expand item
        if (item.index == 6) {
            frequentFlowItem = new SearchFrequentFoldItem(getContext(), item);
        } else {
            frequentFlowItem = new SearchFrequentFlowItem(getContext(), item);
        }
        FrameLayout.LayoutParams lp = item.index == 6 ?
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) :
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frequentFlowItem.setLayoutParams(lp);
        // New views take the layout's current edit mode, so items added while editing match the
        // ones already shown.
        frequentFlowItem.setEditMode(editMode);
        frequentFlowItem.setOnClickWordsFlowItemListener(itemClickListener);

        // 4: guide item, scaled in once when requested
        if (item.index == 4 && animateNextAdd) {
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(frequentFlowItem,
                    PropertyValuesHolder.ofFloat("scaleX", 0f, 1),
                    PropertyValuesHolder.ofFloat("scaleY", 0f, 1));
            objectAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateNextAdd = false;
                    getLayoutTransition().setAnimator(LayoutTransition.APPEARING, null);
                }
            });
            getLayoutTransition().setAnimator(LayoutTransition.APPEARING, objectAnimator1);
        }
        return frequentFlowItem;
    }

    /**
     * Casts every child to SearchFrequentFlowItem and counts those whose data has selected set.
     * Returns 0 when there are no children.
     */
    public int getEditableViewCount() {
        int count = getChildCount();
        int editableCount = 0;
        for (int i = 0; i < count; i++) {
            if (((SearchFrequentFlowItem)getChildAt(i)).getData().selected) {
                editableCount++;
            }
        }
        return editableCount;
    }

    public void setEditMode(boolean editMode) {
        // A call with the current value does nothing; otherwise every existing child is switched.
        if (editMode != this.editMode) {
            this.editMode = editMode;


            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                ((SearchFrequentFlowItem)getChildAt(i)).setEditMode(editMode);
            }
        }
    }


    @Override
    public void setMaxLine(int line) {
        // Clearing the flag lets the next exposure pass report the items visible under the new
        // limit.
        super.setMaxLine(line);
        exposureReported = false;
    }

    public boolean animateNextAdd = false;
    /**
     * Set once the user has typed, after which the guide item is not offered again.
     */
    public boolean guideHidden;
}
