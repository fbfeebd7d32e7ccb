package app.player.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.downloadproviderplayer.ui.selectvideo.SelectVideoAdapter;

import app.player.controller.VodPlayerController;
import app.playcomplete.BasePopupWindow;
import app.util.ScreenUtil;

/**
 * The playlist menu: a count line and the list of the videos next to the one playing
 * (SelectVideoAdapter). It docks on the right in landscape and at the bottom in portrait.
 */
public class SelectVideoPopup extends BasePopupWindow {

    public final VodPlayerController controller;
    public final boolean showControls;
    public SelectVideoAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ItemSmoothScroller smoothScroller;
    public TextView countText;
    /** Told before and after the menu closes. */
    public DismissCallback menuListener;

    public SelectVideoPopup(Activity activity, VodPlayerController controller, boolean showControls) {
        super(activity);
        this.controller = controller;
        this.showControls = showControls;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        countText = new TextView(activity);
        countText.setTextColor(Color.WHITE);
        countText.setPadding(padding, padding, padding, padding / 2);
        content.addView(countText);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SelectVideoAdapter(activity, this, controller, false);
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Sizes the menu for the screen and shows it over the anchor's window. */
    public void showAt(View anchor) {
        listener = menuListener;
        applySize(getContentView());
        boolean landscape = ScreenUtil.isLandscape((Activity) context);
        showAtLocation(anchor, landscape ? Gravity.RIGHT : Gravity.BOTTOM, 0, 0);
    }

    /** Scrolls an item to the top of the list, at an even pace. */
    public class ItemSmoothScroller extends LinearSmoothScroller {
        public ItemSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 50f / displayMetrics.densityDpi;
        }
    }
}
