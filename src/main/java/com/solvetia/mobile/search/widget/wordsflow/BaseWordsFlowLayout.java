/*
 * Flow container that places word chips left to right and wraps to a new row when the next chip
 * would pass the right padding. setDataList and setMaxLine drop all children and set needsRebuild.
 * The next onMeasure then builds chips from dataList through createItem, stops once maxLine rows
 * are filled, and records lines, lineHeight and visibleCount; later measures only re-measure the
 * existing children. onLayout repeats the same wrapping, can center each row, and writes each
 * chip's row and column back into its word.
 */
package com.solvetia.mobile.search.widget.wordsflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.solvetia.mobile.R;

import app.search.hotwords.HotWordItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWordsFlowLayout<ITEM extends BaseWordsFlowItem<DATA>, DATA extends HotWordItem> extends ViewGroup {

    /**
     * These are the defaults for spacing, row limit and centering; loadAttributes overwrites them
     * from XML attributes.
     */
    public int verticalSpacing = 5;
    public int horizontalSpacing = 5;
    public int maxLine = 100;
    public boolean centered = false;

    /**
     * Set by setDataList and setMaxLine, and cleared by onMeasure once it has turned dataList into
     * child views.
     */
    public boolean needsRebuild = false;
    public List<DATA> dataList = new ArrayList<>();

    public BaseWordsFlowLayout.OnWordsFlowItemClickListener itemClickListener;

    /**
     * Results of onMeasure: visibleCount is how many list entries became chips, lineHeight is the
     * tallest chip on the last row, and lines is the row count.
     */
    public int visibleCount = 0;
    public int lineHeight = 0;
    public int lines = 0;

    public BaseWordsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public BaseWordsFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Values are read by their position in the BaseWordsFlowLayout styleable array, and the
        // current field values act as defaults. The array is recycled before a new layout is
        // requested.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaseWordsFlowLayout, defStyleAttr, 0);
        horizontalSpacing = a.getDimensionPixelSize(1, horizontalSpacing);
        verticalSpacing = a.getDimensionPixelSize(2, verticalSpacing);
        centered = a.getBoolean(0, false);
        maxLine = a.getInteger(3, maxLine);
        a.recycle();
        requestLayout();
    }

    //创建view
    public abstract ITEM createItem(DATA data);

    /**
     * Removes one chip and its word from dataList and lowers visibleCount. When the chip is not
     * the last child, the current pixel height is written into the layout params, so the container
     * keeps its size while the remaining chips reflow.
     */
    public void removeItem(BaseWordsFlowItem view) {
        // if item is not the last one, lock the height
        if (getChildAt(getChildCount() - 1) != view) {
            getLayoutParams().height = getHeight();
        }
        dataList.remove(view.getData());
        visibleCount--;
        super.removeView(view);
    }

    public List<DATA> getDataList() {
        return dataList;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getLines() {
        return lines;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrap test as onMeasure with the measured child sizes, so the two must stay
        // in step. Example: width 300, padding 10 on each side, spacing 5 and three chips 100
        // wide. The first two chips sit at x 10 and 115, and the third wraps because 220 + 100 +
        // 10 > 300.
        final int width = r - l;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        if (centered) {
            xPos = calculateCenterOffset(0, getChildCount(), paddingLeft, paddingRight, width);
        }

        int xPos0 = xPos;

        int height = 0;


        final int count = getChildCount();

        // Row and column are 1-based, and the chip that opens a new row gets column 1.
        int line = 1;
        int rank = 0;
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            boolean newLine = xPos + childWidth + paddingRight > width;
            if (newLine) {
                line++;
                rank = 1;
            } else {
                rank++;
            }
            // The running maximum already includes the chip that opens a new row. So the row
            // advance uses the larger of the finished row's tallest chip and that chip.
            height = Math.max(childHeight, height);
            // 新的一行
            if (newLine) {
                xPos = xPos0;
                if (centered) {
                    xPos = calculateCenterOffset(i, count, paddingLeft, paddingRight, width);
                }
                yPos += height + verticalSpacing;
                height = childHeight; // 新行第一个的高度
            }
            child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);

            if (child instanceof BaseWordsFlowItem) {
                ((BaseWordsFlowItem) child).getData().row = line;
                ((BaseWordsFlowItem) child).getData().column = rank;
            }

            xPos += childWidth + horizontalSpacing;
        }
    }

    /**
     * Sums the widths of the chips from indexOffset that fit on one row starting at the left
     * padding, then drops the trailing spacing. It returns the x that centers that width within
     * the full width. Example: width 300 with two chips 100 wide and spacing 5 gives a row of 200
     * and an offset of 50.
     */
    public final int calculateCenterOffset(int indexOffset, int count, int paddingLeft, int paddingRight, int width) {
        int childWidth = 0;
        int childXPos = paddingLeft;
        for (int i = indexOffset; i < count; ++i) {
            View child = getChildAt(i);

            final int childItemWidth = child.getMeasuredWidth();
            boolean newLine = childXPos + childItemWidth + paddingRight > width;
            if (newLine) {
                break;
            }
            childXPos += childItemWidth + horizontalSpacing;
            childWidth += childItemWidth + horizontalSpacing;
        }
        childWidth -= horizontalSpacing; // 减去多余的间隔
        return width / 2 - childWidth / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a desired size of 0 returns the spec size only for an exact spec. For
        // AT_MOST or UNSPECIFIED the width is 0.
        final int width = ViewGroup.resolveSize(0, widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int xPos = paddingLeft;
        int yPos = paddingTop;

        int height = 0;
        int lines = 1;

        // Chips are built here because the measure spec is needed to size each new chip. A chip
        // that would open a row past maxLine is created and measured but never added.
        if (needsRebuild) {
            needsRebuild = false;
            //build views
            for (int i = 0; i < dataList.size(); i++) {
                final DATA data = dataList.get(i);
                final View child = createItem(data); //currently this will force layout req, how about not?
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final boolean newLine = xPos + childWidth + paddingRight > width;
                if (newLine) {
                    lines++;
                }
                if (lines > maxLine) {
                    break;
                } else {
                    visibleCount = i + 1;
                }

                addView(child);

                height = Math.max(childHeight, height);
                // 新的一行
                if (newLine) {
                    xPos = paddingLeft;
                    yPos += height + verticalSpacing;
                    height = childHeight; // 新行第一个的高度
                }
                xPos += childWidth + horizontalSpacing;
            }
        } else {
            //reuse pre-built views
            final int count = getChildCount();
            // A changed list or row limit only takes effect after needsRebuild is set again,
            // because this branch just re-measures current children.
            for (int i = 0; i < count; ++i) {
                final View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final boolean newLine = xPos + childWidth + paddingRight > width;
                if (newLine) {
                    lines++;
                }

                height = Math.max(childHeight, height);
                // 新的一行
                if (newLine) {
                    xPos = paddingLeft;
                    yPos += height + verticalSpacing;
                    height = childHeight; // 新行第一个的高度
                }

                xPos += childWidth + horizontalSpacing;
            }
        }

        // The total height is the top of the last row plus that row's height plus the bottom
        // padding.
        this.lineHeight = height;
        this.lines = lines;
        yPos += height;
        yPos += paddingBottom;
        setMeasuredDimension(width, ViewGroup.resolveSize(yPos, heightMeasureSpec));
    }

    @CallSuper
    @MainThread
    public void setDataList(List<DATA> dataList) {
        // Children are dropped and rebuilt on the next measure. A null or empty list clears the
        // previous dataList, so no words are shown.
        removeAllViews();
        needsRebuild = true;
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
    }

    public void setMaxLine(int count) {
        // Dropping the children and requesting a layout makes the next onMeasure rebuild from the
        // same dataList under the new row limit.
        maxLine = count;

        //reset w/ data
        removeAllViews();
        needsRebuild = true;
        requestLayout();
    }

    public void setOnClickItemListener(@NonNull OnWordsFlowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both callbacks receive the chip itself; BaseWordsFlowItem routes a chip click to
     * onItemClick.
     */
    public interface OnWordsFlowItemClickListener {

        boolean onItemClick(BaseWordsFlowItem item);

        boolean onItemLongClick(BaseWordsFlowItem item);

    }
}
