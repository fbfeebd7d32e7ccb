/*
 * Shows one icon per ViewPager page in a horizontally scrolling row, drawing the selected icon
 * wider than the rest and scrolling it toward the middle. setViewPager must be called first: it
 * registers the indicator as the pager's page-change listener, builds the icons from the adapter,
 * which has to be an ItemProvider, and applies the current selection. Page events then reach
 * onPageSelected, which maps the position into icon range, updates widths through setCurrentItem,
 * starts a short width animation and forwards to an optional outer listener. The pending scroll
 * task is reposted on attach and removed on detach.
 */
package com.wellenix.uikit.roundviewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BrowserUiHelpers;

import uikit.pager.BezierInterpolator;
import uikit.pager.DividerLinearLayout;
import uikit.pager.IndicatorWidthListener;
import uikit.pager.ItemProvider;
import uikit.pager.ScrollToCenterRunnable;

public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {
    public ViewPager viewPager;
    /**
     * Selected icon index; previousPosition holds the value it had before the latest change.
     */
    public int currentPosition;
    public int previousPosition;
    public final DividerLinearLayout tabContainer;
    /**
     * The last posted scroll-to-center task, kept so it can be cancelled or reposted.
     */
    public Runnable scrollRunnable;
    /**
     * Icon widths in dp, converted with dpToPx when applied; only the selected width has a setter.
     */
    public int unselectedWidth = 4;
    public int selectedWidth = 20;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.tabContainer = new DividerLinearLayout(context);
        // The row wraps its content width and is centered, so a short row sits in the middle of
        // the scroll view.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(this.tabContainer, containerParams);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts the last scroll so the selected icon is brought back into view after
        // reattaching.
        if (this.scrollRunnable != null) {
            this.post(this.scrollRunnable);
        }

    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrollRunnable != null) {
            this.removeCallbacks(this.scrollRunnable);
        }

    }

    /**
     * Scroll state and offset events only pass through to the outer listener.
     */
    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    public void onPageSelected(int position) {
        // Pages are folded into icon range by modulo, so the count must be non-zero: with 4 icons,
        // page 9 selects icon 1.
        int listsize = ((ItemProvider)this.viewPager.getAdapter()).getCount();
        position %= listsize;
        // Reselecting the current icon does nothing, and the outer listener is not told either.
        if (position != this.currentPosition) {
            this.setCurrentItem(position);

            // Animates 0 to 10 over 400 ms; the update listener is given this indicator.
            ValueAnimator animator = ValueAnimator.ofInt(0, 10);
            animator.setDuration(400L);
            animator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
            animator.addUpdateListener(new IndicatorWidthListener(this));
            animator.start();
            if (this.pageChangeListener != null) {
                // The outer listener receives the reduced position, not the raw pager page.
                this.pageChangeListener.onPageSelected(position);
            }

        }
    }

    /**
     * Resizes every icon for the new selection and queues a scroll to it; it does not move the
     * pager itself.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.previousPosition = this.currentPosition;
            this.currentPosition = item;
            int tabCount = this.tabContainer.getChildCount();

            for(int i = 0; i < tabCount; ++i) {
                View tabView = this.tabContainer.getChildAt(i);
                boolean isSelected = i == item;
                ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                // Only icons with LinearLayout params are resized; every icon still gets its
                // selected state below.
                if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                    if (isSelected) {
                        lp.width = BrowserUiHelpers.dpToPx(this.selectedWidth);
                    } else {
                        lp.width = BrowserUiHelpers.dpToPx(this.unselectedWidth);
                    }

                    // All icons but the last get a 5 dp gap on the right, so the row has no
                    // trailing space.
                    if (i + 1 != tabCount) {
                        ((LinearLayout.LayoutParams)lp).rightMargin = BrowserUiHelpers.dpToPx(5.0F);
                    } else {
                        ((LinearLayout.LayoutParams)lp).rightMargin = 0;
                    }

                    tabView.setLayoutParams(lp);
                }

                tabView.setSelected(isSelected);
                if (isSelected) {
                    // The pending scroll is cancelled before the new one is posted, so only the
                    // latest selection is scrolled to; an item outside the icon range selects
                    // nothing and posts no scroll.
                    View scrollToView = this.tabContainer.getChildAt(item);
                    if (this.scrollRunnable != null) {
                        this.removeCallbacks(this.scrollRunnable);
                    }

                    this.post(this.scrollRunnable = new ScrollToCenterRunnable(this, scrollToView));
                }
            }

        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectIndicatorWidth(int value) {
        this.selectedWidth = value;
    }

    /**
     * Binding the same pager again is ignored; switching pagers first detaches the old one's
     * listener, and a pager without an adapter throws before the new pager is stored.
     */
    public void setViewPager(ViewPager view) {
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)null);
            }

            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            } else {
                this.viewPager = view;
                // This replaces the pager's single listener; other listeners can be chained
                // through this indicator's own setOnPageChangeListener.
                this.viewPager.setOnPageChangeListener(this);
                this.tabContainer.removeAllViews();
                ItemProvider adapter = (ItemProvider)this.viewPager.getAdapter();
                int tabCount = adapter.getCount();
                // A stored position past the last icon is pulled back to the last icon.
                if (this.currentPosition >= tabCount) {
                    // With 3 icons and a stored position 5, icon 2 becomes selected and
                    // previousPosition 5; with no icons it becomes -1 and nothing is selected.
                    this.previousPosition = this.currentPosition;
                    this.currentPosition = tabCount - 1;
                }

                for(int i = 0; i < tabCount; ++i) {
                    ImageView tabView = new ImageView(this.getContext());
                    // The value from getItemWidth is used as the icon's drawable resource id.
                    int iconId = adapter.getItemWidth(i);
                    tabView.setImageResource(iconId);
                    int width;
                    if (i == this.currentPosition) {
                        width = BrowserUiHelpers.dpToPx(this.selectedWidth);
                    } else {
                        width = BrowserUiHelpers.dpToPx(this.unselectedWidth);
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.START;
                    if (i + 1 != tabCount) {
                        lp.rightMargin = BrowserUiHelpers.dpToPx(5.0F);
                    }

                    this.tabContainer.addView(tabView, lp);
                }

                // Applies selection state and queues centering; requestLayout then measures the
                // new children.
                this.setCurrentItem(this.currentPosition);
                this.requestLayout();
            }
        }
    }
}
