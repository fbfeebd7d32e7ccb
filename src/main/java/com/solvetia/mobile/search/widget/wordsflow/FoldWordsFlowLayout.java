/*
 * Flow layout for frequent-search words that caps the rows at maxLine and adds a fold button chip,
 * built from the list entry marked as the fold word. On a rebuilding measure it first measures the
 * button to reserve its width. It then builds the word chips while tracking the chips on the last
 * allowed row, and removes chips from the end of that row when the button would not fit beside
 * them. Finally it appends the button, on a new row if needed. onLayout places all children with
 * the base wrap rule, without centering.
 */
package com.solvetia.mobile.search.widget.wordsflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvetia.mobile.search.widget.SearchFrequentFlowLayout;
import com.solvetia.mobile.search.widget.SearchFrequentFoldItem;

import java.util.ArrayList;
import java.util.List;

import app.search.listeners.SearchFrequentItem;

import app.util.AppLogger;

/**
 * 带按钮
 */
public class FoldWordsFlowLayout extends SearchFrequentFlowLayout {

    /**
     * setDataList chooses foldWordItem and resets foldButton to null; onMeasure creates the button
     * from foldWordItem the first time it is needed.
     */
    public SearchFrequentItem foldWordItem;
    public SearchFrequentFoldItem foldButton;
    /**
     * Holds the chips on the row being filled during a rebuild and is cleared at every measure.
     */
    public ArrayList<View> foldedViews = new ArrayList<>();
    /**
     * The row count must exceed this value before the button is added. With the default of 0,
     * every rebuild that has a fold word adds it.
     */
    public int lineNumNeedFoldBtn;

    public FoldWordsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldWordsFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int getLineNumNeedFoldBtn() {
        return lineNumNeedFoldBtn;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();


        int xPos0 = xPos;

        int height = 0;


        final int count = getChildCount();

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
            height = Math.max(childHeight, height);
            // 新的一行
            if (newLine) {
                xPos = xPos0;
                yPos += height + verticalSpacing;
                height = childHeight; // 新行第一个的高度
            }
            child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);

            if (child instanceof BaseWordsFlowItem) {
                ((BaseWordsFlowItem) child).getData().row = line;
                ((BaseWordsFlowItem) child).getData().column = rank;
            }

            xPos += childWidth + horizontalSpacing;
            // Logs each child's measured size at debug level on every layout pass.
            AppLogger.logTarget.debug("SearchFrequentView", " onlayout " +
                    "measure" + " height " + childHeight + " width: " + childWidth);

        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = ViewGroup.resolveSize(0, widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int xPos = paddingLeft;
        int yPos = paddingTop;

        int height = 0;
        int lines = 1;

        int foldWordWidth = 0;

        // setExpand receives true unless maxLine is 2.
        boolean isChild = maxLine != 2;
        if (foldWordItem != null && foldButton == null) {
            foldButton = (SearchFrequentFoldItem) createItem(foldWordItem);
        }

        if (foldButton != null) {
            // The button is measured before any word chip, so its width is known when the last row
            // is trimmed.
            measureChild(foldButton, widthMeasureSpec, heightMeasureSpec);
            foldButton.setExpand(isChild);
        }
        if (foldButton != null) {
            // Reserved width is the button plus one spacing, or 0 when there is no fold word.
            foldWordWidth = foldButton.getMeasuredWidth() + horizontalSpacing;
        }
        foldedViews.clear();

        if (needsRebuild) {
            needsRebuild = false;
            //build views
            for (int i = 0; i < dataList.size(); i++) {
                SearchFrequentItem item = dataList.get(i);
                // The fold entry is matched by identity and never becomes a word chip.
                if (item == foldWordItem) {
                    continue;
                }
                final View child = createItem(item); // currently this will
                // force layout req, how about not?
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final boolean newLine = xPos + childWidth + paddingRight > width;
                if (newLine) {
                    // foldedViews is emptied only when a row opens within the limit. After the
                    // limit is passed, it still holds the chips of row maxLine.
                    if (lines < maxLine) {
                        foldedViews.clear();
                    }
                    lines++;
                }
                if (lines > maxLine) {
                    // need to show fold word icon and may need to hide one last
                    // word view to make room for icon view
                    int foldedViewsWidth = 0;
                    for (View v : foldedViews) {
                        int vw = v.getMeasuredWidth();
                        foldedViewsWidth += vw;
                        foldedViewsWidth += horizontalSpacing;
                    }
                    // If those chips, the button and an extra spacing do not fit, the last chip on
                    // the row is removed. The check runs twice, so at most two chips give way.
                    // Example: width 300, padding 10, spacing 5, a 60 wide button and two 100 wide
                    // chips gives 10 + 210 + 65 + 5 = 290, which fits, so nothing is removed.
                    if ((paddingLeft + foldedViewsWidth + foldWordWidth + horizontalSpacing) > width) {
                        removeView(foldedViews.get(foldedViews.size() - 1));
                        foldedViews.remove(foldedViews.size() - 1);
                    }
                    int foldedViewsWidth2 = 0;
                    for (View v : foldedViews) {
                        int vw = v.getMeasuredWidth();
                        foldedViewsWidth2 += vw;
                        foldedViewsWidth2 += horizontalSpacing;

                    }

                    if ((paddingLeft + foldedViewsWidth2 + foldWordWidth + horizontalSpacing) >
                            width) {
                        removeView(foldedViews.get(foldedViews.size() - 1));
                        foldedViews.remove(foldedViews.size() - 1);
                    }

                    // The overflowing chip is never added, and lines stays at maxLine + 1.
                    break;
                } else {
                    visibleCount = i + 1;
                }
                foldedViews.add(child);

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

            // rowX is where the row held in foldedViews ends. If the button does not fit after it,
            // the height grows by one extra row for the button.
            if (lines > lineNumNeedFoldBtn && foldButton != null) {
                addView(foldButton);
                // The button takes the layout's current editMode each time it is added.
                foldButton.setEditMode(editMode);
                measureChild(foldButton, widthMeasureSpec, heightMeasureSpec);
                final int foldHeight = foldButton.getMeasuredHeight();
                int rowX = paddingLeft;
                for (View v : foldedViews) {
                    rowX += v.getMeasuredWidth() + horizontalSpacing;
                }
                if (rowX + foldButton.getMeasuredWidth() + paddingRight > width) {
                    // the fold button starts a new line below the current one
                    yPos += Math.max(foldHeight, height) + verticalSpacing;
                    height = foldHeight;
                } else {
                    height = Math.max(foldHeight, height);
                }
            }
        } else {
            //reuse pre-built views
            final int count = getChildCount();
            // Existing children, including the button once it has been added, get the plain wrap
            // rule with no fold handling.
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

        this.lineHeight = height;
        this.lines = lines;
        yPos += height;
        yPos += paddingBottom;
        setMeasuredDimension(width, ViewGroup.resolveSize(yPos, heightMeasureSpec));
    }


    @Override
    public void setDataList(List<SearchFrequentItem> dataList) {
        super.setDataList(dataList);
        // The last entry with index 6 wins. If no entry matches, there is no fold entry.
        foldWordItem = null;
        // Clearing the button makes the next onMeasure create a fresh one from the new fold entry.
        foldButton = null;
        for (SearchFrequentItem item : dataList) {
            if (item.index == 6) {
                foldWordItem = item;
            }
        }
    }

    public void setLineNumNeedFoldBtn(int lineNumNeedFoldBtn) {
        this.lineNumNeedFoldBtn = lineNumNeedFoldBtn;
    }
}
