/*
 * Pins a header strip over the top of the task list. Each onDrawOver pass checks whether the first
 * visible row has reached the adapter's label position. If so it fills a dp48 strip, draws a
 * cached bitmap of the label layout showing title and count, then a menu icon and, when
 * hasBackButton is true, a back icon, recording their rectangles. The touch listener added in the
 * constructor reads those rectangles and labelVisible to route taps on the strip to the given
 * listeners and consume them.
 */
package com.solvetia.mobile.transport.download.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.service.XAppLifecycle;
import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.download.DLTaskListAdapter;
import com.solvetia.mobile.transport.download.DlTaskLabelUiState;

import app.util.ScreenUtil;

import app.resource2.ResourceUtilsKt;

/**
 * Draws a pinned task type header with a menu button and an optional back button
 * once the label item has scrolled to or past the top of the list.
 */
public class DLTaskItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both paints are set to white_1000 in the constructor; backgroundPaint fills the strip and
     * actionPaint fills the button areas beneath their icons.
     */
    public final Paint backgroundPaint = new Paint();
    public final Paint actionPaint = new Paint();
    /**
     * Hit areas written by onDrawOver and read by the touch listener; they keep the last drawn
     * values, and backRect stays empty, so it matches no touch, while hasBackButton is false.
     */
    public final Rect headerRect = new Rect();
    public final Rect menuRect = new Rect();
    public final Rect backRect = new Rect();
    /**
     * Rendering of labelView, rebuilt only when the label text changes or no bitmap exists yet.
     */
    public Bitmap labelBitmap;
    public View labelView;
    /**
     * Set by each onDrawOver pass that finds a DLTaskListAdapter, to whether it drew the header;
     * the touch listener ignores taps while it is false.
     */
    public boolean labelVisible = false;
    public TextView labelTextView;
    /**
     * Unboxed in onDrawOver, so it must not be null; when true the label shifts right by dp48 and
     * a back button is drawn.
     */
    public Boolean hasBackButton;
    /**
     * Text the current labelBitmap was rendered from, compared on each draw to decide whether to
     * rebuild it.
     */
    public String lastLabelText = "";

    @SuppressLint("ClickableViewAccessibility")
    public DLTaskItemDecoration(final Context context,
            Boolean hasBackButton,
            RecyclerView recyclerView,
            View.OnClickListener onMenuClick,
            View.OnClickListener onBackClick) {
        this.hasBackButton = hasBackButton;
        this.backgroundPaint.setColor(context.getColor(R.color.white_1000));
        this.actionPaint.setColor(context.getColor(R.color.white_1000));
        // Inflated with no parent because it is never attached to a window; onDrawOver measures,
        // lays out and draws it into a bitmap by hand.
        labelView = LayoutInflater.from(context).inflate(R.layout.layout_task_type_label, null, false);
        labelTextView = labelView.findViewById(R.id.task_type_label);

        // Intercepting lets the header take touches before the rows painted underneath it see
        // them.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (labelVisible) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    // Any touch inside the strip is consumed, even outside both buttons, so rows
                    // under it do not react; because later events of the gesture go to the empty
                    // onTouchEvent, a click fires once, on the first intercepted event.
                    if (headerRect.contains(x, y)) {
                        if (menuRect.contains(x, y)) {
                            onMenuClick.onClick(rv);
                        } else if (backRect.contains(x, y)) {
                            onBackClick.onClick(rv);
                        }
                        return true;
                    }

                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The list must use a LinearLayoutManager or a subclass, since this cast runs before the
        // null check.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (parent.getAdapter() instanceof DLTaskListAdapter && layoutManager != null) {
            DLTaskListAdapter adapter = (DLTaskListAdapter) parent.getAdapter();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            final int pos = adapter.getLabelPosition();
            // Example: with the label at position 5, the header shows once row 5 or any later row
            // is the first visible one; a negative label position hides it.
            if (firstVisiblePosition >= pos && pos >= 0) {
                headerRect.left = 0;
                headerRect.top = 0;
                headerRect.right = parent.getWidth();
                headerRect.bottom = ScreenUtil.getDimen(R.dimen.dp48);
                c.drawRect(headerRect, backgroundPaint);
                String labelText = "";
                final int labelPos = adapter.getLabelPosition();
                if (labelPos >= 0) {
                    // The item at the label position must be a DlTaskLabelUiState; its title
                    // string and count join as the title followed by " (3)" for a count of 3.
                    DlTaskLabelUiState labelUiState = (DlTaskLabelUiState) adapter.getItem(labelPos);
                    labelText = ResourceUtilsKt.getString(labelUiState.getTitleRes()) + " (" + labelUiState.getCount() + ")";
                }
                if (!TextUtils.equals(lastLabelText, labelText) || labelBitmap == null) {
                    lastLabelText = labelText;
                    labelTextView.setText(labelText);
                    View v = labelView;
                    int height = ScreenUtil.getDimen(R.dimen.dp48);

                    // Width comes from the top activity's display rather than from parent, so the
                    // bitmap spans the full screen width; height is fixed at dp48 to match the
                    // strip.
                    WindowManager windowManager = XAppLifecycle.getInstance()
                            .topActivity().getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

                    // The view has no parent to measure and lay it out, so both must happen here
                    // before draw, or it would draw at zero size.
                    v.measure(widthSpec, heightSpec);

                    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

                    // Render the label view into a bitmap so it can be drawn on the canvas
                    Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, height, Bitmap.Config.ARGB_8888);
                    Canvas screenshotCanvas = new Canvas(bitmap);
                    v.draw(screenshotCanvas);

                    labelBitmap = bitmap;
                }
                // The label starts dp16 from the left edge, or dp48 when a back button takes the
                // first dp48.
                float defaultPaddingStart = headerRect.left + ScreenUtil.getDimen(R.dimen.dp16);
                float startPadding = hasBackButton ? headerRect.left + ScreenUtil.getDimen(R.dimen.dp48) : defaultPaddingStart;
                c.drawBitmap(labelBitmap, startPadding, headerRect.top, null);

                // The menu hit area spans from dp52 to dp4 short of the right edge at full strip
                // height, e.g. 308dp to 356dp on a 360dp-wide list; its icon sits dp12 inside the
                // top-left corner.
                menuRect.left = parent.getWidth() - ScreenUtil.getDimen(R.dimen.dp52);
                menuRect.top = 0;
                menuRect.right = parent.getWidth() - ScreenUtil.getDimen(R.dimen.dp4);
                menuRect.bottom = ScreenUtil.getDimen(R.dimen.dp48);
                c.drawRect(menuRect, actionPaint);
                Bitmap icon = BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.ic_navigation_menus);
                c.drawBitmap(icon, menuRect.left + ScreenUtil.getDimen(R.dimen.dp12), menuRect.top + ScreenUtil.getDimen(R.dimen.dp12), null);

                if (hasBackButton) {
                    backRect.left = 0;
                    backRect.top = 0;
                    backRect.right = ScreenUtil.getDimen(R.dimen.dp48);
                    backRect.bottom = ScreenUtil.getDimen(R.dimen.dp48);
                    c.drawRect(backRect, actionPaint);

                    icon = BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.ic_navigation_arrowleft_b);
                    c.drawBitmap(icon, backRect.left + ScreenUtil.getDimen(R.dimen.dp12), menuRect.top + ScreenUtil.getDimen(R.dimen.dp12), null);
                }
                labelVisible = true;
            } else {
                labelVisible = false;
            }
        }
    }


}
