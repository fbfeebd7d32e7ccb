/*
 * Lays out RecyclerView children as a stack along one axis: a single scroll offset, counted in
 * item sizes, picks which item slides in from the end edge, while the items before it pile toward
 * the start edge, each step shorter and smaller by scaleDecay. onLayoutChildren sizes items from
 * the usable width or height and aspectRatio, clamps the offset and calls layoutItems, which both
 * scroll methods also call after moving the offset. Scrolling can be locked, positions can be
 * mirrored with reversed, and the geometry settings pass through SavedState on save and restore.
 */
package com.wellenix.browser.widget;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.lihang.ShadowLayout;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserTabActivity;

import java.util.ArrayList;
import java.util.List;

import app.resource2.ViewUtils;

/**
 * LayoutManager for stack items.
 */

public class StackLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider, XLBrowserTabActivity.LockableLayoutManager {
    /**
     * Current scroll offset. 当前滑动距离
     * Initial value is {@link Integer#MAX_VALUE}.
     */
    public int scrollOffset = Integer.MAX_VALUE;

    /**
     * Count of items in RV. 列表个数
     */
    public int itemCount;

    /**
     * 0..1 ratio used to shift items across the scrolling direction.
     */
    public float offsetRatio = 0;

    /**
     * Orientation. Can be
     * {@link RecyclerView#HORIZONTAL}
     * or
     * {@link RecyclerView#VERTICAL}
     */
    public int orientation;

    //移动一个item需要的步长
    public int stepSize;

    //保存状态
    public int savedStepSize;

    /**
     * When true, item positions run opposite to adapter positions (item = itemCount - 1 -
     * adapter), mapped by getReversedPosition.
     */
    public boolean reversed;

    /**
     * Item width at index 0 and height at index 1; since RecyclerView.HORIZONTAL is 0 and VERTICAL
     * is 1, dimensions[orientation] is the item size along the scroll axis. Both stay 0 until the
     * first layout or scrollToPosition computes them.
     */
    public int[] dimensions;

    /**
     * Turns the fraction of the incoming item scrolled (0..1) into itemScale in layoutItems; a
     * DecelerateInterpolator maps 0.5 to 0.75, so the back items move most early in each step.
     */
    public Interpolator interpolator;

    /*
     * Ratio between the two sides of a child.
     * 宽高比
     */
    public float aspectRatio;

    /**
     * Defines by how much the size of subsequent views decreases.
     * 缩放比
     */
    public float scaleDecay;

    // extra height added to each measured item
    public int bottomOffset = BrowserUiHelpers.dpToPx(50f);

    /**
     * Indicates, was stepSize calculated by properties or saved in previous instance.
     */
    public boolean initialized;


    /**
     * Only tested for null and cast to StackLayoutConfig in layoutItems; when set, item views that
     * are XDragContainer get their alpha and margin adjustments.
     */
    public StackCallback callback;
    /**
     * When non-zero, caps how many back items layoutItems stacks: the loop stops at stepCount
     * remainingSteps - 1. Zero means no cap.
     */
    public int remainingSteps;

    /**
     * Set by lock and cleared by unlock; while set, neither scroll axis reports as scrollable.
     */
    public boolean locked;


    /**
     * Only stores the settings; dimensions stay {0, 0} and stepSize 0 until onLayoutChildren runs.
     */
    public StackLayoutManager(float aspectRatio, float scaleDecay, @RecyclerView.Orientation int orientation) {
        this.aspectRatio = aspectRatio;
        this.orientation = orientation;
        this.scaleDecay = scaleDecay;
        this.dimensions = new int[2];
        this.interpolator = new DecelerateInterpolator();
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public interface StackCallback {
    }

    /**
     * Distance of an item from the offset at which it is the fully shown one: with item size 1000,
     * item position 2 and scrollOffset 2500, (2 + 1) * 1000 - 2500 = 500.
     */
    public int computeItemOffset(int itemPosition) {
        int effectiveWidth = dimensions[orientation];

        return (getReversedPosition(itemPosition) + 1) * effectiveWidth - scrollOffset;
    }

    public int getReversedPosition(int position) {
        return reversed ? itemCount - 1 - position : position;
    }


    /** Enable or disable scrolling horizontally.*/
    @Override
    public boolean canScrollHorizontally() {
        return !locked && orientation == RecyclerView.HORIZONTAL;
    }

    /** Enable or disable scrolling vertically*/
    @Override
    public boolean canScrollVertically() {
        return !locked && orientation == RecyclerView.VERTICAL;
    }


    @Override
    public PointF computeScrollVectorForPosition(int position) {
        int newOffset = (getReversedPosition(position) + 1) * dimensions[orientation];
        return orientation == RecyclerView.VERTICAL ? new PointF(0, Math.signum(newOffset - scrollOffset))
                : new PointF(Math.signum(newOffset - scrollOffset), 0);
    }


    /**
     * Layout children.
     * @param recycler recycler
     */
    public void layoutItems(RecyclerView.Recycler recycler) {
        int mainEdge;
        int edge;

        // closest is the item entering from the end edge and left is how far it has come; with
        // size 1000 and scrollOffset 2500, closest is 2 and left is 500, so itemScale is 0.75
        // after the decelerate curve.
        int closest = (int) Math.floor((double) scrollOffset / dimensions[orientation]);

        // items offset, usually 0..dimensions[orientation] or less
        int left = scrollOffset % dimensions[orientation];
        float itemScale = interpolator.getInterpolation(1f * left / dimensions[orientation]);

        int i;
        // usable size along the scrolling direction
        int extraSpace;

        if (orientation == RecyclerView.VERTICAL) {
            extraSpace = getUsableHeight();
        } else {
            extraSpace = getUsableWidth();
        }

        //保存集合
        List<StackItem> items = new ArrayList<>();

        //添加小item到item集合里面
        int position = closest - 1;

        //右边的边界
        mainEdge = extraSpace - dimensions[orientation];

        int stepCount = 1;

        // Walks back from the item before closest, placing each one step further toward the start
        // edge. Step n is stepSize * scaleDecay^n long and only itemScale of it is applied to the
        // offset, and scale is scaleDecay^(n-1) shrunk by a further (1 - scaleDecay) * itemScale.
        // With extraSpace 2000, size 1000, stepSize 200, scaleDecay 0.9 and itemScale 0.75, step 1
        // gives offset 1000 - 135 = 865 at scale 0.925, and step 2 gives 820 - 121.5, truncated to
        // 698, at scale 0.8325.
        while (position >= 0) {
            double effectiveStep = stepSize * Math.pow(scaleDecay, stepCount);
            // Move step growth from right to left.
            int offset = (int) (mainEdge - itemScale * effectiveStep);
            StackItem item = new StackItem(offset, (float) (Math.pow(scaleDecay, stepCount - 1) * (1 - (1 - scaleDecay) * itemScale)), itemScale, 1.0f * offset / extraSpace);
            // Inserted at index 0 so the list runs from the start edge toward the end, in the
            // order startPos onward.
            items.add(0, item);

            // stop filling
            if (remainingSteps != 0 && stepCount == remainingSteps - 1) {
                // At the cap, a partly moved last item is pinned to its resting edge and full step
                // scale, so the back of the stack stays still while the rest shifts.
                if (itemScale != 0) {
                    item.offset = mainEdge;
                    item.scale = (float) Math.pow(scaleDecay, stepCount - 1);
                }
                break;
            }

            // Once the next edge would reach 0 or less, this item is the last that fits: it is
            // pinned to mainEdge, since edge + effectiveStep equals mainEdge, with the unshrunk
            // step scale.
            edge = (int) (mainEdge - effectiveStep);
            // the item reached the start edge
            if (edge <= 0) {
                item.offset = (int) (edge + effectiveStep);
                item.scale = (float) Math.pow(scaleDecay, stepCount - 1);
                break;
            }

            mainEdge = edge;
            position--;
            stepCount++;
        }

        // At the end of the list (scrollOffset = itemCount * size, so closest = itemCount) there
        // is no incoming item and closest steps back to the last one. Otherwise the incoming item
        // sits at extraSpace - left at full scale: left 500 in a 2000 space puts it at 1500, and
        // when left reaches size it is at mainEdge, where the next step treats it as the fully
        // shown item.
        if (closest < itemCount) {
            //剩余部分
            int offset = extraSpace - left;
            items.add(new StackItem(offset, 1, 1f * left / dimensions[orientation], 1.0f * offset / extraSpace));
        } else {
            // last item already attached
            closest--;
        }


        // first position in layout direction
        int startPos = closest - items.size() + 1;

        int viewChildCount = getChildCount();

        if (items.size() != 0) {
            StackItem item = items.get(0);
        }

        //移除view
        for (i = viewChildCount - 1; i >= 0; i--) {
            // Recycles children whose item position falls outside startPos..closest, the range the
            // items list covers.
            View view = getChildAt(i);
            if (view != null) {
                int childPosition = getPosition(view); // adapter pos
                int childReversePosition = getReversedPosition(childPosition); // item pos
                if (childReversePosition > closest || childReversePosition < startPos) {
                    removeAndRecycleView(view, recycler);
                }
            }
        }

        // Every remaining child is scrapped and re-added below in items order, so each pass
        // rebuilds the whole child list and items nearer the end edge are added later and drawn
        // above the smaller ones behind them.
        detachAndScrapAttachedViews(recycler);

        //这里循环的是每个item的position
        // layout part
        for (i = 0; i < items.size(); i++) {
            int itemPosition = startPos + i; // item pos
            int adapterPosition = getReversedPosition(itemPosition); // adapter pos
            //创建view
            View v = recycler.getViewForPosition(adapterPosition);
            StackItem item = items.get(i);
            int itemPositionNew = getReversedPosition(itemPosition); // item pos

            boolean isFullyVisible = itemPositionNew == getItemCount() - 1;


            float itemScrollOffset = 1f * left / dimensions[orientation];

            // final layout

            addView(v);

            // measure the view
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
            // Each child is measured exactly to the item size minus its margins, with bottomOffset
            // added to the height.
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(dimensions[0] - layoutParams.leftMargin - layoutParams.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dimensions[1] - layoutParams.topMargin - layoutParams.bottomMargin + bottomOffset, View.MeasureSpec.EXACTLY)
            );


            // shift, when scaled
            // 一边缩进的大小
            int shift = (int) (dimensions[orientation] * (1 - item.scale) / 2f);

            // Free space across the scroll axis after scaling, which offsetRatio places the item
            // in: 0 puts it against the start padding and 1 centres it. With a cross size of 1080
            // and items 900 wide at scale 0.9, 270 is left, so offsetRatio 1 starts the item 135
            // in.
            float size = orientation == RecyclerView.VERTICAL ? getUsableWidth() : getUsableHeight();
            size = size - dimensions[(orientation + 1) % 2] * item.scale;


            // 2 -- real layout
            if (orientation == RecyclerView.VERTICAL) {
                // vertical align center
                int childLeft = (int) (size * 0.5 * offsetRatio + getPaddingLeft());
                // Spans dimensions[1] + bottomOffset, the measured height, with the extra part
                // placed above item.offset.
                int top = item.offset - shift - bottomOffset;
                int right = childLeft + dimensions[0];
                int bottom = item.offset + dimensions[1] - shift;

                layoutDecoratedWithMargins(v, childLeft, top, right, bottom);
            } else {
                int top = (int) (size * 0.5 * offsetRatio + getPaddingTop());
                // Starting shift early keeps the scaled view's leading edge on item.offset under
                // the default centre pivot, since scaling trims shift from each side: size 1000 at
                // scale 0.9 gives shift 50.
                int childLeft = item.offset - shift;
                int right = item.offset + dimensions[0] - shift;
                int bottom = top + dimensions[1];

                layoutDecoratedWithMargins(v, childLeft, top, right, bottom);
            }
            // Scale is applied after layout and leaves the laid-out bounds unchanged; it only
            // affects how the view is drawn.
            ViewCompat.setScaleX(v, item.scale);
            ViewCompat.setScaleY(v, item.scale);

            if (this.callback != null) {
                // the callback is expected to be a StackLayoutConfig
                StackLayoutConfig stackLayoutConfig = (StackLayoutConfig) this.callback;
                if (v instanceof XDragContainer) {

                    ShadowLayout shadowLayout = v.findViewById(R.id.shadowLayout);
                    TextView title = v.findViewById(R.id.title);
                    View alphaView = v.findViewById(R.id.alphaView);
                    // Only the fourth item from the end of the list is tinted: alpha is 1.3 times
                    // the incoming item's progress, so progress 0.5 gives 0.65 and anything above
                    // about 0.77 is held at 0.95. Every other child is reset to 0 because views
                    // are reused.
                    if (i == items.size() - 4) {
                        final float alphaValue = itemScrollOffset * 1.3f;
                        if (alphaValue > 1.0f) {
                            alphaView.setAlpha(0.95f);
                        } else {
                            alphaView.setAlpha(alphaValue);
                        }
                    } else {
                        alphaView.setAlpha(0);
                    }

                    // The last adapter item gets a 40dp bottom value passed to
                    // ViewUtils.setMargins and every other item gets 0, reset on each pass because
                    // views are recycled.
                    if (isFullyVisible) {
                        ViewUtils.setMargins(v, 0, 0, 0, BrowserUiHelpers.dpToPx(40));
                    } else {
                        ViewUtils.setMargins(v, 0, 0, 0, 0);
                    }
                }
            }

            measureChildWithMargins(v, 0, 0);
        }
    }

    /**
     * Kept at least 1 so the item sizes onLayoutChildren and scrollToPosition derive from it are
     * not built from 0 before the view has a real size.
     */
    public int getUsableWidth() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // width must be > 0
        return w > 0 ? w : 1;
    }

    public int getUsableHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // height must be > 0
        return h > 0 ? h : 1;
    }

    /**
     * Валидация {@link #scrollOffset} на границах.
     */
    public final int clampScrollOffset(int offset) {
        // Keeps the offset between one item size and itemCount item sizes: with size 1000 and 5
        // items, 0 becomes 1000 and Integer.MAX_VALUE becomes 5000, which is why, when not
        // reversed, a fresh manager first shows the last item.
        return Math.min(Math.max(dimensions[orientation], offset), itemCount * dimensions[orientation]);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Uses the computed item size, which is still {0, 0} before the first layout.
        return new RecyclerView.LayoutParams(dimensions[0], dimensions[1]);
    }

    @Override
    public void lock() {
        locked=true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every child is recycled and the rest of the layout, which divides by the
        // item size, is skipped.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // initialized is cleared by each onMeasure, so sizes are recomputed from the current
        // usable space on every measured layout. Vertical: width 1080 and aspectRatio 1.5 give
        // height 1620; horizontal divides the height by aspectRatio instead. stepSize then comes
        // from a restored savedStepSize, or else 20% of the item size, 324 here.
        if (!initialized) {
            if (aspectRatio == 0)
                aspectRatio = 1;

            // set dimensions
            if (orientation == RecyclerView.VERTICAL) {
                dimensions[0] = getUsableWidth();
                dimensions[1] = (int) (dimensions[0] * aspectRatio);
            } else {
                dimensions[1] = getUsableHeight();
                dimensions[0] = (int) (dimensions[1] / aspectRatio);
            }

            this.stepSize = savedStepSize != 0 ? savedStepSize : (int) (dimensions[orientation] * 0.2f);

            initialized = true;
        }

        final int itemCount = getItemCount();

        // Existing items' reversed positions grow by the number of added items, so the offset
        // moves by as many item sizes to keep them in place: 3 new items of size 1000 add 3000.
        if (reversed) {
            // shift by the number of newly added items
            int change = itemCount - this.itemCount;
            scrollOffset += dimensions[orientation] * change;
        }

        this.itemCount = itemCount;

        //check scroll boundary
        scrollOffset = clampScrollOffset(scrollOffset);

        layoutItems(recycler);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // reset initialized flag to recalculate dimensions and step size on next layout
        initialized= false;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState is applied; its step size goes to savedStepSize, which the next
        // onLayoutChildren prefers over the 20% default. Item sizes and itemCount are not stored
        // and are rebuilt by the requested layout.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            scrollOffset = savedState.scrollOffset;
            reversed = savedState.reversed;
            offsetRatio = savedState.offsetRatio;

            scaleDecay = savedState.scaleDecay;
            savedStepSize = savedState.stepSize;
            aspectRatio = savedState.aspectRatio;
            orientation = savedState.orientation;

            requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState();
        savedState.scrollOffset = scrollOffset;
        savedState.reversed = reversed;
        savedState.offsetRatio = offsetRatio;
        savedState.scaleDecay = scaleDecay;
        savedState.stepSize = savedStepSize;
        savedState.aspectRatio = aspectRatio;
        savedState.orientation = orientation;
        return savedState;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset is clamped before the child check, so it moves even when nothing is laid out.
        // The result is the distance actually moved: old 4800, dx 500 and limit 5000 give a new
        // offset of 5000 and a return of 5000 - 5300 + 500 = 200, which tells RecyclerView the
        // rest of dx met the edge.
        int delta = scrollOffset + dx; //scrollOffset移动值计算   dx移动差值
        // 用来处理数据越界问题
        scrollOffset = clampScrollOffset(scrollOffset + dx);

        if (getChildCount() == 0) { //子view的个数当前都没有 没办法更新了
            return 0;
        }

        layoutItems(recycler);
        //计算越界差值
        return scrollOffset - delta + dx;
    }


    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions change nothing but still request a layout. Item sizes are
        // computed here, as in onLayoutChildren, while they are still {0, 0}, so the offset is not
        // built from 0.
        if (position >= 0 && position < getItemCount()) {
            if (dimensions != null) {
                if (dimensions[0] == 0 && dimensions[1] == 0) {
                    if (aspectRatio == 0) aspectRatio = 1;

                    // set dimensions
                    if (orientation == RecyclerView.VERTICAL) {
                        dimensions[0] = getUsableWidth();
                        dimensions[1] = (int) (dimensions[0] * aspectRatio);
                    } else {
                        dimensions[1] = getUsableHeight();
                        dimensions[0] = (int) (dimensions[1] / aspectRatio);
                    }
                }

                final int effectiveWidth = dimensions[orientation];
                // Aims 100dp past the offset at which the item is fully shown; with size 1000,
                // position 2 and a density where 100dp is 300px this gives 3300, and the next
                // layout clamps it to the allowed range.
                scrollOffset = effectiveWidth * (getReversedPosition(position) + 1)  + BrowserUiHelpers.dpToPx(100f);
            }
        }
        requestLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same as scrollHorizontallyBy for the vertical axis; the return value is the distance
        // actually moved.
        int delta = scrollOffset + dy;
        scrollOffset = clampScrollOffset(scrollOffset + dy);

        if (getChildCount() == 0) {
            return 0;
        }

        layoutItems(recycler);
        return scrollOffset - delta + dy;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The distance to a view is the negated computeItemOffset of its position, so the scroll
        // runs until scrollOffset reaches (position + 1) item sizes, the offset
        // computeScrollVectorForPosition also points to; the axis not in use returns 0.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                if (orientation == RecyclerView.HORIZONTAL) {
                    return -computeItemOffset(getPosition(view));
                }
                return 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                if (orientation == RecyclerView.VERTICAL) {
                    return -computeItemOffset(getPosition(view));
                }
                return 0;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void unlock() {
        locked=false;
    }

    /**
     * One placed item from layoutItems: offset is its leading edge along the scroll axis in pixels
     * and scale its draw scale, and layoutItems may overwrite both after creating it.
     */
    public static class StackItem {

        public StackItem(int offset, float scale, float offsetRatio, float depth) {
            this.offset = offset;
            this.scale = scale;
        }

        public float scale;
        public int offset;
    }

    // сохранялщики
    public static class SavedState implements Parcelable {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * 当前滑动距离
         */
        public int scrollOffset;

        /**
         * Indicates, items are in reversed order.
         */
        public boolean reversed;

        /**
         * @see StackLayoutManager#offsetRatio
         */
        public float offsetRatio;


        /**
         * @see StackLayoutManager#scaleDecay
         */
        public float scaleDecay;

        /**
         * @see StackLayoutManager#savedStepSize
         */
        public int stepSize;

        public float extraRatio;

        /**
         * @see StackLayoutManager#aspectRatio
         */
        public float aspectRatio;

        /**
         * @see StackLayoutManager#orientation
         */
        public int orientation;

        public SavedState() {
        }


        /**
         * Called by CREATOR.
         *
         */
        public SavedState(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them; changing one side
            // without the other misreads every later field.
            scrollOffset = in.readInt();
            stepSize = in.readInt();
            orientation = in.readInt();
            aspectRatio = in.readFloat();
            scaleDecay = in.readFloat();
            extraRatio = in.readFloat();
            offsetRatio = in.readFloat();
            reversed = in.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(scrollOffset);
            dest.writeInt(stepSize);
            dest.writeInt(orientation);
            dest.writeFloat(aspectRatio);
            dest.writeFloat(scaleDecay);
            dest.writeFloat(extraRatio);
            dest.writeFloat(offsetRatio);
            // reversed is written as 1 or 0 because the reader takes it back with readInt.
            dest.writeInt(reversed ? 1 : 0);
        }
    }
}
