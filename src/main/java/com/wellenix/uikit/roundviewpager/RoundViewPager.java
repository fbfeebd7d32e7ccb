/*
 * A ViewPager that loops through its pages and can advance by itself on a timer. RoundPagerAdapter
 * wraps the caller's adapter, reports an endless count for two or more pages and maps each
 * position back by modulo; setRoundPageAdapter installs it and watches the wrapped adapter for
 * changes. A Handler message with what 10000 drives auto-advance: each delivery moves one page
 * forward unless scrolling is suppressed and schedules the next after roundTime ms. Touches,
 * window focus and attach or detach start and stop that cycle, and page changes use a scroller,
 * swapped in by reflection, that ignores the requested duration.
 */
package com.wellenix.uikit.roundviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import uikit.pager.PageChangeListener;

@Deprecated
public class RoundViewPager extends ViewPager {
    /**
     * Created on first attach and kept after detach, so start and stop calls before the first
     * attach do nothing.
     */
    public Handler handler;
    public DataSetObserver dataSetObserver;
    public RoundPagerAdapter roundAdapter;

    /**
     * Delay in ms between automatic page advances.
     */
    public long roundTime = 3000;
    /**
     * Raw position in the endless range, not reduced by the page count; each automatic advance
     * increments it.
     */
    public int pageIndex = 0;
    public boolean autoRound = false;
    /**
     * When true, a timer tick reschedules without moving the page; this class only resets it to
     * false, on attach, detach, touch release, enabling auto-advance and adapter changes.
     */
    public boolean scrollSuppressed = false;

    public RoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        FixedDurationScroller customScroller = new FixedDurationScroller(getContext());
        // swap ViewPager's private scroller so page changes use a fixed duration
        try {
            // If the lookup or assignment fails, the exception is printed and the pager keeps its
            // default scroller.
            Field viewPagerErfield = ViewPager.class.getDeclaredField("mScroller");
            viewPagerErfield.setAccessible(true);
            viewPagerErfield.set(this, customScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Added rather than set, so it coexists with a listener installed through
        // setOnPageChangeListener.
        addOnPageChangeListener(new PageChangeListener(this));
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollSuppressed = false;

        // Restores the saved raw position when there are several pages.
        int count = getCount();
        if (count > 1) {
            setCurrentItem(pageIndex);
        } else if (count > 0) {
            // 第一页
            pageIndex = 0;
            setCurrentItem(pageIndex);
        }

        if (handler == null) {
            // The handler is bound to the looper of the thread that attaches the view.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 10000:
                            // Each tick advances by one with animation: with 3 pages and pageIndex
                            // 4, the pager moves to position 5, shown as page 5 % 3 = 2.
                            if (getCount() > 0) {
                                if (!scrollSuppressed) {
                                    setCurrentItem(++pageIndex, true);
                                }
                            }

                            // Re-posts itself every roundTime ms whether or not the page moved,
                            // until stopAutoRound removes the pending message.
                            if (handler != null) {
                                Message message = handler.obtainMessage();
                                message.what = 10000;
                                handler.sendMessageDelayed(message, roundTime);
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        // Resumes the cycle when it was enabled earlier, including by setAutoRound before the
        // handler existed.
        if (autoRound) {
            startAutoRound();
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach always stops the timer; it restarts on the next attach or when focus returns with
        // autoRound on.
        stopAutoRound();
        scrollSuppressed = false;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses auto-advance; regaining it restarts only if autoRound is on.
        if (hasWindowFocus && this.autoRound) {
            this.startAutoRound();
        } else {
            this.stopAutoRound();
        }

    }

    public final void startAutoRound() {
        if (handler != null) {
            // Removing pending ticks first keeps one message queued, so repeated starts do not
            // speed up the cycle and the first advance waits a full roundTime.
            handler.removeMessages(10000);
            Message message = Message.obtain();
            message.what = 10000;
            handler.sendMessageDelayed(message, roundTime);
        }
    }

    public final void stopAutoRound() {
        if (handler != null) {
            handler.removeMessages(10000);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a finger is down or moving the timer is stopped so it does not move pages under
        // the drag; on release or cancel it restarts with a full delay, and the event always
        // reaches ViewPager afterwards.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (autoRound) {
                    stopAutoRound();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoRound) {
                    scrollSuppressed = false;
                    startAutoRound();
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setAutoRound(boolean autoRound) {
        this.autoRound = autoRound;

        if (autoRound) {
            scrollSuppressed = false;
            startAutoRound();
        } else {
            stopAutoRound();
        }
    }

    public void setRoundTime(long roundTime) {
        this.roundTime = roundTime;
    }

    /**
     * Returns the caller's adapter, not the looping wrapper; roundAdapter must be set first.
     */
    public PagerAdapter getAdapter() {
        return this.roundAdapter.wrappedAdapter;
    }

    public void setRoundPageAdapter(PagerAdapter adapter) {
        scrollSuppressed = false;
        // The observer leaves the previous wrapped adapter before a new wrapper is made, so old
        // adapters stop forwarding changes.
        if (this.roundAdapter != null && this.roundAdapter.wrappedAdapter != null && this.dataSetObserver != null) {
            this.roundAdapter.wrappedAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        // A null adapter still gets a wrapper, which reports zero pages.
        this.roundAdapter = new RoundViewPager.RoundPagerAdapter(adapter);
        if (adapter != null) {
            if (this.dataSetObserver == null) {
                // One observer is reused across adapter swaps.
                this.dataSetObserver = new RoundViewPager.RoundDataSetObserver();
            }

            adapter.registerDataSetObserver(this.dataSetObserver);
        }

        this.setAdapter(this.roundAdapter);
        int count = this.getCount();
        if (count > 1) {
            this.setCurrentItem(this.pageIndex);
        } else if (count > 0) {
            // 第一页
            this.pageIndex = 0;
            this.setCurrentItem(this.pageIndex);
        }

    }

    /**
     * Counts the real pages, unlike roundAdapter.getCount, which reports Integer.MAX_VALUE for two
     * or more.
     */
    public int getCount() {
        if (this.roundAdapter != null && this.roundAdapter.wrappedAdapter != null) {
            return this.roundAdapter.wrappedAdapter.getCount();
        } else {
            return 0;
        }
    }

    public static class RoundPagerAdapter extends PagerAdapter {
        public final PagerAdapter wrappedAdapter;

        public RoundPagerAdapter(PagerAdapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        /**
         * Zero and one page are reported as they are, so a single page does not loop.
         */
        public int getCount() {
            if (this.wrappedAdapter == null) {
                return 0;
            } else {
                int count = this.wrappedAdapter.getCount();
                if (count == 0) {
                    return 0;
                } else {
                    // several pages are wrapped into an effectively endless range
                    return count == 1 ? 1 : Integer.MAX_VALUE;
                }
            }
        }

        /**
         * Comparing view to object requires the wrapped adapter's instantiateItem to return the
         * page view itself.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions fold into the real range: with 3 pages, position 7 maps to page 1.
            position %= this.wrappedAdapter.getCount();
            this.wrappedAdapter.destroyItem(container, position, object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            position %= this.wrappedAdapter.getCount();
            return this.wrappedAdapter.instantiateItem(container, position);
        }
    }

    /**
     * Every scroll started through this scroller lasts scrollDuration ms whatever duration is
     * asked for, so swipes settling and timed advances both take 1200 ms.
     */
    public static class FixedDurationScroller extends Scroller {
        public int scrollDuration = 1200;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.scrollDuration);
        }

        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.scrollDuration);
        }
    }

    /**
     * Both change and invalidation of the wrapped adapter are forwarded as a data change on the
     * wrapper, so the pager refreshes its pages.
     */
    public class RoundDataSetObserver extends DataSetObserver {
        public void onChanged() {
            if (RoundViewPager.this.roundAdapter != null) {
                RoundViewPager.this.roundAdapter.notifyDataSetChanged();
            }

        }

        public void onInvalidated() {
            if (RoundViewPager.this.roundAdapter != null) {
                RoundViewPager.this.roundAdapter.notifyDataSetChanged();
            }

        }
    }
}
