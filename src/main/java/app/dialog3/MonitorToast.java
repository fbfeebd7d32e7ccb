package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.mobile.R;
import com.wellenix.service.XToast;
import com.wellenix.service.XWindow;

/**
 * Draggable floating panel holding a list with title, clear and close controls. Subclasses supply
 * the adapter, the title and the actions.
 */
public abstract class MonitorToast extends XToast implements View.OnClickListener,
        View.OnLongClickListener {
    public ConstraintLayout rootLayout;
    public BaseRecyclerAdapter adapter;
    public TextView titleView;
    public TextView clearView;
    public ImageView closeButton;
    public RecyclerView recyclerView;

    public MonitorToast(Context context) {
        super(context, -1);
    }

    public abstract BaseRecyclerAdapter createAdapter();

    public abstract CharSequence getTitle();

    public abstract void onClearClicked();

    public abstract void requestClose(boolean force);

    /**
     * Expanded height is this ratio times the bar height BrowserUiHelpers.dpToPx(40.0f). For example, a 100 px bar
     * gives 800 px.
     */
    public float getHeightRatio() {
        return 8.0f;
    }

    public float getBaseAlpha() {
        return 1.0f;
    }

    /**
     * Setting min and max to the same value pins the height, either to just the bar or to the full
     * expanded size.
     */
    public void resize(boolean min) {
        int smallBar = BrowserUiHelpers.dpToPx(40.0f);
        if (min) {
            rootLayout.setMaxHeight(smallBar);
            rootLayout.setMinHeight(smallBar);
        } else {
            rootLayout.setMaxHeight((int) (getHeightRatio() * smallBar));
            rootLayout.setMinHeight((int) (getHeightRatio() * smallBar));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setDragEnabled(true);
        setContentView(R.layout.dialog_monitor);

        this.getContentView().setAlpha(getBaseAlpha());

        rootLayout = (ConstraintLayout) findViewById(R.id.rootLayout);
        resize(false);

        recyclerView = (RecyclerView) findViewById(cloud.welsalia.sdk.R.id.content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        titleView = (TextView) findViewById(androidx.media.R.id.title);
        titleView.setText(getTitle());
        titleView.setOnLongClickListener(this);
        titleView.setOnClickListener(this);

        clearView = (TextView) findViewById(R.id.clear);
        clearView.setOnLongClickListener(this);
        clearView.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnLongClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public XWindow onCreateWindow(Context context, IBinder token) {
        return new XWindow(context, token,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                android.R.style.Animation_Toast,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // only the title bar starts a drag
                if (isDragging() || event.getY() < BrowserUiHelpers.dpToPx(40.0f)) {
                    return super.onTouch(v, event);
                }

                // Returning false lets touches below the bar reach the list unless a drag is
                // already running.
                return false;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and clearing its sections releases the entries when the panel goes
        // away.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (adapter != null) {
            adapter.sections.clear();
        }
    }

    /**
     * A long-click on the title toggles transparency, on clear toggles the collapsed size, and on
     * close forces a close.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == androidx.media.R.id.title) {
            if (this.getContentView().getAlpha() < 1.0f) {
                this.getContentView().setAlpha(1.0f);
            } else {
                // From opaque the panel goes to the base alpha, or to 0.75 when the base is fully
                // opaque, so a long-click always changes something.
                this.getContentView().setAlpha(getBaseAlpha() >= 1.0f ? 0.75f : getBaseAlpha());
            }
            return true;
        }

        if (v.getId() == R.id.clear) {
            int smallBar = BrowserUiHelpers.dpToPx(40.0f);
            // A max height above the bar means the panel is expanded, so this collapses it.
            // Otherwise it expands.
            resize(rootLayout.getMaxHeight() > smallBar ? true : false);
            return true;
        }

        if (v.getId() == R.id.close) {
            requestClose(true);
            return true;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear) {
            onClearClicked();
        } else if (v.getId() == R.id.close) {
            // A short click asks to close without force. Only a long-click forces it.
            requestClose(false);
        }
    }
}
