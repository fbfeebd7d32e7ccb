/*
 * Shows the browser's open pages as a scrolling list of cards and lets the user select, close, add
 * or clear them and switch ghost mode. The list uses one of three layouts read from ConfigUtils: a
 * single column, a two-column grid or stacked cards. onCreate builds the list. refreshTabs then
 * loads the pages from BrowserTabManager off the main thread and, back on it, restyles the header
 * and rebinds TabAdapter; the page store listener, a FileObserver on the pages directory and the
 * activity's own run() all lead into that refresh. When the screen closes, finish uses the launch
 * source to pick the next screen: the browser, zoomed into the current page's card, the home page
 * through the dispatch service, or a plain slide-out. Ghost mode is applied by storing the
 * inverted setting and relaunching the activity.
 */
package com.wellenix.browser;

import com.wellenix.browser.web.XLWebViewBaseActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.bumptech.glide.RequestBuilder;
import com.lihang.ShadowLayout;
import com.wellenix.browser.widget.StackLayoutConfig;
import com.wellenix.browser.widget.StackLayoutManager;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.browser.widget.XDragContainer;
import com.wellenix.browser.widget.XLWebThumbView;
import com.wellenix.common.XLRequestBuilder;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.service.IDevice;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IHubble;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XToast;
import com.wellenix.uikit.dialog.XLBaseDialog;

import app.task4.MainThreadTaskRunner;
import app.preload.config.BundleFactory;
import app.floatwindow.PageSelectDialog;
import app.util2.MainHandler;
import app.context.AppContext;
import core.GlideRequests;
import core.ImageLoader;
import app.resource2.NotchScreenUtil;
import app.storage.Page;
import tasks.TaskHolder;
import app.theme.DarkModeUtil;
import app.ui2.BrowserGlobalLayoutListener;
import app.util.ScreenUtil;
import browser.web.BrowserTabListener;
import app.browser.window.ActiveActivityHolder;
import app.browser.window.ConfigUtils;
import app.browser.window.BrowserTabManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XLBrowserTabActivity extends XBaseActivity implements View.OnClickListener, BrowserTabListener, Runnable, XDragContainer.DragCallback {

    /**
     * Layout managers that can be frozen. refreshTabs leaves the list items untouched while
     * isLocked returns true, and the two lockable managers below also refuse to scroll while
     * locked.
     */
    public interface LockableLayoutManager {
        boolean isLocked();

        void lock();

        void unlock();
    }

    /**
     * One adapter row: the page plus whether it was flagged as current (isFlag1Set) when the list
     * was built. The flag is copied once per refresh, so it is only as fresh as the last
     * refreshTabs.
     */
    public static class TabItem {
        public boolean selected;
        public Page tab;
    }

    /**
     * Single-column manager whose scrolling can be switched off. While locked, both canScroll
     * methods return false, so RecyclerView ignores drags and flings in either direction.
     */
    public static class LockableLinearLayoutManager extends LinearLayoutManager implements LockableLayoutManager {

        public boolean locked;

        public LockableLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean isLocked() {
            return locked;
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolls only when unlocked and the underlying orientation allows it, so a vertical
            // manager still reports false here even when unlocked.
            return !locked && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return !locked && super.canScrollVertically();
        }

        @Override
        public void lock() {
            locked = true;
        }

        @Override
        public void unlock() {
            locked = false;
        }
    }

    /**
     * The same locking as the linear manager, for the two-column tiled mode built by
     * initLayoutManager.
     */
    public static class LockableGridLayoutManager extends GridLayoutManager implements LockableLayoutManager {

        public boolean locked;

        public LockableGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean isLocked() {
            return locked;
        }

        @Override
        public boolean canScrollHorizontally() {
            return !locked && super.canScrollHorizontally();
        }

        @Override
        public boolean canScrollVertically() {
            return !locked && super.canScrollVertically();
        }

        @Override
        public void lock() {
            locked = true;
        }

        @Override
        public void unlock() {
            locked = false;
        }
    }

    /**
     * Confirmation shown the first time the user enters ghost mode. As an inner class, its confirm
     * button can call the activity's toggleGhostMode directly.
     */
    public class GhostEnterDialog extends XLBaseDialog {

        public GhostEnterDialog(Context context) {
            super(context, R.style.UI_WellenixTheme_Dialog);
            setContentView(R.layout.page_ghost_enter_dialog);

            // Docks the dialog to the bottom at full width and the height of its content, and
            // clears the fullscreen flag while forcing non-fullscreen so the status bar stays
            // visible.
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            dialogWindow.setWindowAnimations(R.style.bottom_dialog_animation);
            dialogWindow.setAttributes(lp);

            findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles ghost mode first, then stores firstGhostMode as false, which makes
                    // onClick skip this dialog on later presses of the ghost button.
                    toggleGhostMode();
                    IDevice deviceService = (IDevice) XLServiceProvider.getDefault(AppContext.context).getService("device");
                    deviceService.setConfig("config.scope.default", "firstGhostMode", Boolean.FALSE);
                    dismiss();
                }
            });
        }
    }

    /**
     * Opens this screen with a shared element transition, where view is the shared element and
     * from is its transition name. The extras mark the browser as the source, so finish later
     * returns there. onCreate applies its slide-in only for homePage, so this path uses the scene
     * transition alone.
     */
    public static void startWithTransition(Activity activity, View view, String from) {
        Intent intent = new Intent(activity, XLBrowserTabActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, from);
        intent.putExtra("param.from", "browser");
        intent.putExtra("needAnimation", true);
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    // Layout modes as stored by ConfigUtils
    private static final int LINEAR = 4;
    private static final int GRID = 1;
    private static final int STACK = 2;

    /**
     * The same object as layoutManager, seen through the lock interface; initLayoutManager always
     * sets both together.
     */
    public LockableLayoutManager lockableLayoutManager;
    public TabAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView tabRecyclerView;
    public TextView pageCountText;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public TextView ghostButton;
    /**
     * True while close-all is armed. The first tap on closeIcon or closeText sets it and a second
     * tap closes every page. Back, a touch on the light overlay or setClearMode(false) disarm it.
     */
    public boolean clearMode = false;
    /**
     * Resting translations and widths of the close control. setClearMode captures the translations
     * and the icon width on first use and derives its slide distances from them; closeTextWidth is
     * measured in onCreate.
     */
    public float closeTextTranslationX, closeTextWidth;
    public float closeIconTranslationX, closeIconWidth;
    /**
     * Ghost mode as read from ConfigUtils in onCreate. It does not change for the life of the
     * instance, because toggleGhostMode restarts the activity instead.
     */
    public boolean ghostMode;

    /**
     * One of LINEAR, GRID or STACK. It selects both the layout manager and the item layout passed
     * to the adapter section.
     */
    public int layoutMode;

    public LinearLayout closeContainer;
    public TextView closeText;
    public ImageView closeIcon;
    public ImageView addButton;
    public ImageView editButton;
    public ImageView cancelIcon;
    public View transparentLightView;
    public View rootLayout;
    /**
     * The param.from extra. finish uses it to choose between the homePage slide-out and the
     * browser return path; any other value gets a plain finish.
     */
    public String sourceFrom;
    public FileObserver fileObserver;
    public final Handler handler = MainHandler.handler;

    /**
     * Runnable entry used by the FileObserver debounce and by the first post from onCreate. Both
     * only rebuild the list items and never replace the layout manager.
     */
    @Override
    public void run() {
        refreshTabs(false);
    }


    /**
     * Lets the ghost-mode empty hint animate in once per activity instance; refreshTabs clears it
     * after the first run.
     */
    public boolean showEmptyAnimation = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ghostMode = ConfigUtils.isGhostMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_browser_page_editor);
        sourceFrom = getIntent().getStringExtra("param.from");
        // restartActivity sets isRecreate to true and needAnimation to false, so a relaunched
        // screen skips the homePage slide-in.
        boolean needAnimation = getIntent().getBooleanExtra("needAnimation", false);
        boolean isRecreate = getIntent().getBooleanExtra("isRecreate", false);
        // Only a homePage launch that asks for animation slides in from the bottom; finish pairs
        // it with a slide-out for the same source.
        if ("homePage".equals(sourceFrom) && needAnimation) {
            overridePendingTransition(R.anim.slide_in_from_bottom_short, R.anim.activity_fade_fake);
        }
        rootLayout = findViewById(R.id.rootLayout);
        tabRecyclerView = findViewById(R.id.recyclerView);
        layoutMode = ConfigUtils.getPageEditorMode(this);
        initLayoutManager();
        tabRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(adapter = new TabAdapter());
        // Keeps up to 15 off-screen item views bound, so scrolling back over recent cards does not
        // rebind them.
        tabRecyclerView.setItemViewCacheSize(15);
        // Sets spacing per layout mode. Each item that is an XDragContainer is also configured for
        // dragging and given this activity as its drag callback, so a dragged card reports back
        // here.
        tabRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (layoutManager instanceof StackLayoutManager) {
                    outRect.set(0, view.getResources().getDimensionPixelOffset(R.dimen.dp8), 0, 0);
                    if (view instanceof XDragContainer) {
                        XDragContainer itemView = (XDragContainer) view;
                        itemView.setDragAlphaEnabled(true);
                        itemView.setDragArrow(5);
                        itemView.setDragLimit(0);
                        itemView.setCallback(XLBrowserTabActivity.this);
                    }
                } else if (layoutManager instanceof LockableLinearLayoutManager) {
                    int position = parent.getChildAdapterPosition(view);
                    int dp8 = view.getResources().getDimensionPixelOffset(R.dimen.dp8);
                    // Every item but the last gets a negative bottom offset of dp8, so each row
                    // overlaps the next by that amount. For example, with dp8 = 16 px, a 200 px
                    // row takes 184 px before the next one starts.
                    outRect.set(dp8, 0, dp8, position == adapter.getItemCount() - 1 ? 0 : -dp8);
                    if (view instanceof XDragContainer) {
                        XDragContainer itemView = (XDragContainer) view;
                        itemView.setDragAlphaEnabled(true);
                        itemView.setDragArrow(5);
                        itemView.setDragLimit(0);
                        itemView.setCallback(XLBrowserTabActivity.this);
                    }
                } else if (layoutManager instanceof LockableGridLayoutManager) {
                    int dp5 = view.getResources().getDimensionPixelOffset(R.dimen.dp5);
                    int position = parent.getChildAdapterPosition(view);
                    // Two columns: even positions are left-hand cells and get dp5 on the left, odd
                    // positions are right-hand cells and get dp5 on the right. For example,
                    // position 0 gives (0+1)%2 = 1, left, and position 3 gives 4%2 = 0, right.
                    boolean curRight = (position + 1) % 2 == 0;
                    if (curRight)
                        outRect.set(0, 0, dp5, 0);
                    else outRect.set(dp5, 0, 0, 0);
                    if (view instanceof XDragContainer) {
                        XDragContainer itemView = (XDragContainer) view;
                        itemView.setDragAlphaEnabled(true);
                        itemView.setDragArrow(5);
                        itemView.setDragLimit(0);
                        itemView.setCallback(XLBrowserTabActivity.this);
                    }
                }
            }
        });

        pageCountText = findViewById(R.id.pageCount);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        emptyTitle = findViewById(R.id.emptyText);
        emptySubtitle = findViewById(R.id.emptyTips);
        ghostButton = findViewById(R.id.ghost);
        ghostButton.setOnClickListener(this);
        closeContainer = (LinearLayout) findViewById(R.id.close);
        closeContainer.setOnClickListener(this);
        closeText = findViewById(R.id.closeText);
        closeText.setOnClickListener(this);
        closeIcon = findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(this);
        // Measured once from the label's text, so setClearMode can size the slide without waiting
        // for layout, even while the label is GONE.
        closeTextWidth = closeText.getPaint().measureText(closeText.getText().toString());

        editButton = findViewById(R.id.editEntrance);
        editButton.setOnClickListener(this);

        transparentLightView = findViewById(R.id.transparentLight);
        // Any touch on the light overlay shown in clear mode disarms it 200 ms later. Each touch
        // event posts its own task, but setClearMode ignores repeated false values. Returning
        // false leaves the event unconsumed by this listener.
        transparentLightView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        setClearMode(false);
                    }
                };
                MainHandler.handler.postDelayed(task, 200L);

                return false;
            }
        });
        cancelIcon = findViewById(R.id.cancel);
        cancelIcon.setOnClickListener(this);

        // Registers for the tab callbacks at the end of this class; onDestroy removes the listener
        // again.
        BrowserTabManager.getInstance().pageStore.addListener(this, false);
        // Refresh the tab list shortly after the page files stop changing
        fileObserver = new FileObserver(ConfigUtils.getFilePath(this, ""), FileObserver.MODIFY | FileObserver.ATTRIB | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE) {
            @Override
            public void onEvent(int i, @Nullable String filename) {
                Handler handler = MainHandler.handler;
                // FileObserver reports on its own thread. Dropping any pending refresh and
                // reposting to the main handler runs one refresh 200 ms after the last event of a
                // burst. For example, five writes 50 ms apart cause a single refresh 200 ms after
                // the fifth.
                handler.removeCallbacks(XLBrowserTabActivity.this);
                handler.postDelayed(XLBrowserTabActivity.this, 200L);
            }
        };
        fileObserver.startWatching();

        BrowserGlobalLayoutListener globalLayoutListener = new LayoutListener(this);
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            globalLayoutListener.attachContentView(contentView);
        }
        // Finds the position of the first page flagged as current. If none is flagged, the index
        // ends at the page count and the bounds checks in the callback below skip all work.
        int currentIndex = 0;
        for (Page tab : BrowserTabManager.getInstance().getPages()) {
            if (tab.isFlag1Set()) {
                break;
            }
            currentIndex++;
        }
        final int finalCurrentIndex = currentIndex;
        final int finalNextIndex = currentIndex + 1;
        // Runs when the shared element transition ends. It makes the current card and the one
        // after it fully opaque, and in stack mode it also slides the next card up into place.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                // Each position is checked against the item count, so a single page, which has no
                // next card, only restores the current one.
                if (null != layoutManager && finalCurrentIndex < layoutManager.getItemCount()) {
                    View indexView = layoutManager.findViewByPosition(finalCurrentIndex);
                    if (indexView != null) {
                        indexView.setAlpha(1.0f);
                    }
                    if (null != layoutManager && finalNextIndex < layoutManager.getItemCount()) {
                        View nextView = layoutManager.findViewByPosition(finalNextIndex);
                        if (nextView != null) {
                            // Only the stack layout slides the next card up, from a BrowserUiHelpers.dpToPx(200)
                            // offset back to 0 over 500 ms.
                            if (layoutManager instanceof StackLayoutManager) {
                                layoutManager.findViewByPosition(finalNextIndex).setAlpha(1.0f);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(
                                        ObjectAnimator.ofFloat(layoutManager.findViewByPosition(finalNextIndex), "translationY", BrowserUiHelpers.dpToPx(200.0F), 0f)
                                );
                                animatorSet.setDuration(500);
                                animatorSet.start();
                            }
                        }
                    }
                }
                // Clearing the callback makes this handler run only once.
                setEnterSharedElementCallback((SharedElementCallback) null);
            }
        });
        // The enter transition waits for the list to be laid out. MainHandler.post(this) queues
        // the first refreshTabs to run after onCreate returns.
        ActivityCompat.postponeEnterTransition(this);
        MainHandler.post(this);

        // Reports that the screen was shown, with the window count sent as a string; three windows
        // give tabs_num "3".
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(this).getService("hubble");
        final int pageNum4Hubble = BrowserTabManager.getInstance().getWindowCount();
        Bundle bundleHubble = BundleFactory.makeBundle("ATTRIBUTE", "browser_an_window_switch_show");
        bundleHubble.putString("tabs_num", pageNum4Hubble + "");
        hubble.onEvent("browser_an_window_switch", bundleHubble);
    }

    @Override
    public void onDestroy() {
        // Stops the watcher and drops any queued refresh so neither touches this activity after it
        // is destroyed, then unregisters the page listener added in onCreate.
        if (null != fileObserver) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
        MainHandler.handler.removeCallbacks(this);
        BrowserTabManager.getInstance().removePageListener(this);
        super.onDestroy();
    }

    /**
     * Arms or disarms close-all, swapping the close icon's tint and sliding the label and icon. A
     * call with the current value returns at once, which keeps the many posts from the overlay's
     * touch listener harmless.
     */
    public final void setClearMode(boolean clearMode) {
        if (this.clearMode == clearMode) {
            return;
        }

        // The resting translations and icon width are read while both translations are still zero,
        // that is, before any slide has moved them.
        if (closeTextTranslationX == 0 && closeIconTranslationX == 0) {
            closeIconTranslationX = closeIcon.getTranslationX();
            closeTextTranslationX = closeText.getTranslationX();
            closeIconWidth = closeIcon.getMeasuredWidth();
        }

        this.clearMode = clearMode;

        closeText.setVisibility(clearMode ? View.VISIBLE : View.GONE);
        if (clearMode) {
            closeIcon.setColorFilter(ContextCompat.getColor(this, R.color.functional_error));
        } else {
            tintIcon(closeIcon);
        }
        // Example: with closeTextWidth 60, closeIconTranslationX 10 and closeIconWidth 24, offset
        // is (60+20)/2 = 40. Arming slides the text from 64 to 0 and the icon from 40 to 0.
        // Disarming slides the text from 0 to 34 and the icon from 0 to 10.
        float offset = (closeTextWidth + closeIconTranslationX * 2f) / 2f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(closeText, "translationX", clearMode ? closeIconWidth + offset : 0, clearMode ? 0 : closeIconWidth + closeIconTranslationX),
                ObjectAnimator.ofFloat(closeIcon, "translationX", !clearMode ? 0 : offset, !clearMode ? closeIconTranslationX : 0)
        );
        set.setDuration(200);
        set.start();
        transparentLightView.setVisibility(clearMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // super.finish runs first, because overridePendingTransition must follow finish to set the
        // exit animation.
        super.finish();
        if ("homePage".equals(sourceFrom)) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom_short);
        } else if ("browser".equals(sourceFrom)) {
            // Looks for the current page among the first getWindowCount pages; -1 means none is
            // flagged.
            int currentTab = -1;
            for (int index = 0; index < BrowserTabManager.getInstance().getWindowCount(); index++) {
                if (BrowserTabManager.getInstance().getPages().get(index).isFlag1Set()) {
                    currentTab = index;
                    break;
                }
            }
            if (currentTab != -1) {
                overridePendingTransition(0, 0);
                View view = layoutManager.findViewByPosition(currentTab);
                float transitionX = 0, transitionY = 0;
                // The current card has no laid-out view. The target is the horizontal centre, and
                // vertically the top (status bar height) if the card lies before the first
                // position that has a view, otherwise the screen bottom. For example, current 2
                // with first visible 6 aims at the top.
                if (view == null) {
                    int lastVisibleTab = 0;
                    for (int index = 0; index < BrowserTabManager.getInstance().getWindowCount(); index++) {
                        if (layoutManager.findViewByPosition(index) != null) {
                            lastVisibleTab = index;
                            break;
                        }
                    }
                    transitionX = (float) ScreenUtil.getScreenWidth() / 2f;
                    transitionY = currentTab < lastVisibleTab ? ScreenUtil.getStatusBarHeight() : ScreenUtil.getScreenHeight();
                } else {
                    // The card is on screen, so the target is its centre, with the status bar
                    // height added to the vertical coordinate.
                    int[] location = {0, 0};
                    view.getLocationOnScreen(location);
                    transitionX = location[0] + view.getWidth() / 2f;
                    transitionY = location[1] + ScreenUtil.getStatusBarHeight() + view.getHeight() / 2f;
                }
                // Back to the browser without an address: it shows the selected page and zooms in
                // from its card (a page added here was selected by openBlankTab, so none is opened).
                startActivity(XLWebViewBaseActivity.createIntent(this, XLBrowserActivity.class, 4, null, null)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("param.view.left", (int) transitionX)
                        .putExtra("param.view.top", (int) transitionY));
            } else {
                // No page is current, so the home page address goes to the dispatch service
                // instead of returning to the browser.
                IDispatch dispatchService = (IDispatch) XLServiceProvider.getDefault(this).getService("dispatch");
                if (null != dispatchService) {
                    dispatchService.dispatch(BundleFactory.makeBundle("url", "exampleapp://app.example/homepage?tabTag=xlfind"), new OpResult());
                }
                overridePendingTransition(0, R.anim.slide_out_to_bottom_short);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only disarms clear mode; a second one leaves the screen.
        if (clearMode) {
            setClearMode(false);
        } else {
            finish();
        }
    }

    /**
     * Builds the manager for layoutMode. Stack mode also gets a StackLayoutConfig of 120 dp, a 90
     * dp stepSize and 4 remainingSteps. Linear mode stacks from the end, so a short list sits at
     * the bottom. The cast at the end requires the chosen manager to be a LockableLayoutManager.
     */
    public final void initLayoutManager() {
        if (GRID == layoutMode) {
            layoutManager = new LockableGridLayoutManager(this, 2);
        } else if (STACK == layoutMode) {
            layoutManager = new StackLayoutManager((float) 1.2, (float) 0.95, 1);
            ((StackLayoutManager) layoutManager).callback = new StackLayoutConfig(BrowserUiHelpers.dpToPx(120.0F));
            ((StackLayoutManager) layoutManager).stepSize = BrowserUiHelpers.dpToPx(90.0F);
            ((StackLayoutManager) layoutManager).remainingSteps = 4;
        } else if (LINEAR == layoutMode) {
            layoutManager = new LockableLinearLayoutManager(this);
            ((LockableLinearLayoutManager) layoutManager).setStackFromEnd(true);
        }

        lockableLayoutManager = (LockableLayoutManager) layoutManager;
    }

    /**
     * Reloads the pages and restyles the whole screen for ghost or normal mode. With reset, it
     * also builds a new layout manager and scrolls to the current page; run() and the tab
     * callbacks always pass false.
     */
    public final void refreshTabs(boolean reset) {
        if (null == BrowserTabManager.getInstance()) {
            return;
        }

        // Load the pages off the main thread, then update the views on it
        MainThreadTaskRunner taskRunner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object data) {
                runner.runNext(BrowserTabManager.getInstance().getPages());
            }
        });
        taskRunner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object data) {
                List<Page> tabs = (List<Page>) data;
                // An empty list dims the close control to 30% and disables its text and icon, so
                // clear mode cannot be armed when there is nothing to close.
                closeContainer.setAlpha(tabs.isEmpty() ? .3f : 1f);
                closeIcon.setEnabled(!tabs.isEmpty());
                closeText.setEnabled(!tabs.isEmpty());
                // Ghost mode uses light status bar text, white labels and the ghost background.
                // Otherwise the status bar text follows dark mode, and labels are black on a white
                // background.
                if (ghostMode) {
                    NotchScreenUtil.clearDarkStatusBarText(XLBrowserTabActivity.this);
                    pageCountText.setTextColor(ContextCompat.getColor(XLBrowserTabActivity.this, R.color.white));
                    rootLayout.setBackgroundResource(R.color.main_bg_ghost);
                } else {
                    if (DarkModeUtil.isDarkModeOn(XLBrowserTabActivity.this)) {
                        NotchScreenUtil.clearDarkStatusBarText(XLBrowserTabActivity.this);
                    } else {
                        NotchScreenUtil.setDarkStatusBarText(XLBrowserTabActivity.this);
                    }
                    pageCountText.setTextColor(ContextCompat.getColor(XLBrowserTabActivity.this, R.color.ui_text_black));
                    rootLayout.setBackgroundResource(R.color.white_1000);
                }
                tintIcon(closeIcon);
                tintIcon(addButton);
                tintIcon(cancelIcon);
                emptyTitle.setSelected(ghostMode);
                emptyTitle.setText(ghostMode ? R.string.ghost_empty_text : R.string.empty_text);
                emptyTitle.setTextSize(ghostMode ? 16 : 14);
                ghostButton.setText(ghostMode ? R.string.exit_ghost : R.string.open_ghost);
                pageCountText.setText(ghostMode ? R.string.ghost_label_page : R.string.label_page);
                // With pages, the label gains a count; three pages show the label followed by
                // "(3)".
                if (!tabs.isEmpty()) {
                    pageCountText.setText(getText(ghostMode ? R.string.ghost_label_page : R.string.label_page) + "(" + tabs.size() + ")");
                }
                // In ghost mode with no pages, the empty hint fades in while rising 52 dp over one
                // second, and only once per instance.
                if (showEmptyAnimation && tabs.isEmpty() && ghostMode) {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(
                            ObjectAnimator.ofFloat(emptySubtitle, "alpha", 0f, 1f),
                            ObjectAnimator.ofFloat(emptySubtitle, "translationY", BrowserUiHelpers.dpToPx(52.0F), 0f)
                    );
                    set.setDuration(1000);
                    set.start();
                    showEmptyAnimation = false;
                }
                // The edit button shows the icon of the current layout; any mode other than GRID
                // or STACK shows the column icon.
                if (GRID == layoutMode) {
                    editButton.setImageResource(R.drawable.ic_page_editor_tiled_mode);
                } else if (STACK == layoutMode) {
                    editButton.setImageResource(R.drawable.ic_page_editor_card_mode);
                } else {
                    editButton.setImageResource(R.drawable.ic_page_editor_column_mode);
                }
                emptyTitle.setVisibility(tabs.isEmpty() ? View.VISIBLE : View.GONE);
                emptySubtitle.setVisibility(tabs.isEmpty() ? View.VISIBLE : View.GONE);
                tabRecyclerView.setVisibility(!tabs.isEmpty() ? View.VISIBLE : View.GONE);
                // While the manager is locked, the adapter keeps its current items, even though
                // the header above has already been updated.
                if (!lockableLayoutManager.isLocked()) {
                    List<TabItem> tabItems = new ArrayList<>();
                    for (Page tab : tabs) {
                        TabItem tabItem = new TabItem();
                        tabItem.selected = tab.isFlag1Set();
                        tabItem.tab = tab;
                        tabItems.add(tabItem);
                    }
                    // The second argument is 2, 0 or 1, the same values createHolder maps to the
                    // column, default and card item layouts.
                    if (LINEAR == layoutMode) {
                        adapter.setSection(new BaseRecyclerAdapter.ListSection<>(tabItems, 2, 1));
                    } else if (GRID == layoutMode) {
                        adapter.setSection(new BaseRecyclerAdapter.ListSection<>(tabItems, 0, 1));
                    } else if (STACK == layoutMode) {
                        adapter.setSection(new BaseRecyclerAdapter.ListSection<>(tabItems, 1, 1));
                    }
                    // With reset, a new layout manager is set after the items are replaced, then
                    // the list scrolls to the current page.
                    if (reset) {
                        initLayoutManager();
                        tabRecyclerView.setLayoutManager(layoutManager);
                        scrollToCurrentTab(XLBrowserTabActivity.this);
                    }
                }
            }
        });
        // Starts the chain with the background step, whose page list arrives as data in the
        // main-thread step.
        taskRunner.runNext(null);
    }

    /** Hands the layout chosen in the page select dialog back to this screen. */
    public static class PageModeCallback implements PageSelectDialog.PageSelectCallback {
        public final XLBrowserTabActivity activity;

        public PageModeCallback(XLBrowserTabActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Adapter over a single section of TabItem rows. Each holder binds one page card and handles
     * taps on its close button and its body.
     */
    public class TabAdapter extends BaseRecyclerAdapter {
        public TabAdapter() {
            // Ids come from the hash of the page id, so rows keep their identity when setSection
            // replaces the items.
            setHasStableIds(true);
        }

        /** Shows the tabs of the one section given, in place of the earlier ones. */
        public void setSection(BaseRecyclerAdapter.ListSection<TabItem> section) {
            sections.clear();
            addSection(section, true);
        }

        @Override
        public long getItemId(int position) {
            TabItem tabItem = (TabItem) getItem(position);
            if (tabItem != null) {
                return tabItem.tab.pageId.hashCode();
            }
            return super.getItemId(position);
        }

        @Override
        public BaseRecyclerViewHolder<?> createHolder(ViewGroup parent, int viewType) {
            // View type 2 gives the column item, 1 the card item, and any other value the default
            // edit item.
            int layoutId = R.layout.layout_browser_edit_item;
            if (2 == viewType) {
                layoutId = R.layout.layout_browser_edit_column_item;
            } else if (1 == viewType) {
                layoutId = R.layout.layout_browser_edit_card_item;
            }

            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.layoutRes = layoutId;
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                @Override
                public void onBind(Object item) {
                    TabItem tabItem = (TabItem) item;
                    XLWebThumbView thumbnailView = (XLWebThumbView) findView(R.id.thumbnail);
                    ImageView closeView = (ImageView) findView(R.id.close);
                    ImageView iconView = (ImageView) findView(R.id.icon);
                    TextView titleView = (TextView) findView(R.id.title);
                    TextView urlTextView = (TextView) findView(R.id.website_url);
                    View itemCard = findView(0);
                    ShadowLayout shadowLayout = (ShadowLayout) findView(R.id.shadowLayout);
                    View bgWindowItem = findView(R.id.bg_window_item);
                    int defIcon = R.drawable.browser_icon_default;
                    // The page id becomes the card's transition name, which is what a shared
                    // element transition matches this card by.
                    itemCard.setTransitionName(tabItem.tab.pageId);
                    itemCard.setSelected(tabItem.selected);
                    // A null or empty title shows the home tab text instead.
                    if (TextUtils.isEmpty(tabItem.tab.getTitle(XLBrowserTabActivity.this))) {
                        titleView.setText(XLBrowserTabActivity.this.getResources().getText(R.string.home_tab));
                    } else {
                        titleView.setText(tabItem.tab.getTitle(XLBrowserTabActivity.this));
                    }
                    closeView.setImageResource(R.drawable.browser_tab_item_close_white);

                    // Selected cards get white text, icon and close button. Unselected cards are
                    // white only in ghost mode, where the normal background is also marked
                    // selected to switch its selector state.
                    if (tabItem.selected) {
                        titleView.setTextColor(Color.WHITE);
                        defIcon = R.drawable.browser_icon_default_white;
                        bgWindowItem.setBackgroundResource(R.drawable.browser_edit_item_bg_selector_selected);
                        closeView.setColorFilter(ContextCompat.getColor(closeView.getContext(), R.color.white_1000));
                    } else {
                        if (ghostMode) {
                            defIcon = R.drawable.browser_icon_default_white;
                            titleView.setTextColor(Color.WHITE);
                        } else {
                            titleView.setTextColor(Color.BLACK);
                        }
                        bgWindowItem.setBackgroundResource(R.drawable.browser_edit_item_bg_selector_normal);
                        bgWindowItem.setSelected(ghostMode);
                        closeView.setColorFilter(ContextCompat.getColor(closeView.getContext(), R.color.text_secondary_dark));
                    }
                    // A missing icon path and a file that no longer exists both fall back to the
                    // default icon chosen above.
                    if (tabItem.tab.icon == null) {
                        iconView.setImageResource(defIcon);
                    } else {
                        File file = new File(tabItem.tab.icon);
                        if (!file.exists()) {
                            iconView.setImageResource(defIcon);
                        } else {
                            // The Glide request uses the application context rather than this
                            // view's. For example, a file last modified at 1000 ms that is 500
                            // bytes long gets _t=1500.
                            GlideRequests requests = ImageLoader.with(iconView.getContext().getApplicationContext());
                            // The timestamp parameter makes the image reload when the icon file changes
                            Uri uri = Uri.fromFile(file).buildUpon()
                                    .appendQueryParameter("_t", (file.lastModified() + file.length()) + "").build();
                            RequestBuilder<Bitmap> request = requests.asBitmap();
                            request.load(uri);
                            request.placeholder(defIcon).into(new IconTarget(this, iconView));
                        }
                    }

                    if (null != thumbnailView) {
                        // Pages without a thumbnail, and pages at about:blank, show the default
                        // thumbnail image.
                        if (null != tabItem.tab.thumb && !"about:blank".equals(tabItem.tab.url)) {
                            thumbnailView.setThumb(tabItem.tab.thumb);
                        } else {
                            thumbnailView.setImageResource(R.drawable.ic_tab_window_thumb_default);
                        }
                    }

                    //填充网址
                    if (null != urlTextView) {
                        urlTextView.setText(tabItem.tab.url);
                    }

                    // Card items (view type 1) keep their layout's shadow limit. The other layouts
                    // set it to BrowserUiHelpers.dpToPx(8).
                    if (1 != viewType) {
                        shadowLayout.setShadowLimit(BrowserUiHelpers.dpToPx(8.0F));
                    }
                }
            };
            builder.addClickListener(R.id.close, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object item) {
                    TabItem tabItem = (TabItem) item;
                    // Closing the only page first opens a blank tab and leaves, then removes the
                    // old page 300 ms later. With more pages, the page is removed at once and the
                    // listener refresh updates the list. The count is reported right away, so in
                    // the first case it still includes the closing page.
                    if (BrowserTabManager.getInstance().countWindows() <= 1) {
                        ActiveActivityHolder.openBlankTab();
                        finish();
                        MainHandler.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BrowserTabManager.getInstance().removePage(tabItem.tab);
                            }
                        }, 300L);
                    } else {
                        BrowserTabManager.getInstance().removePage(tabItem.tab);
                    }
                    BrowserUiHelpers.reportWindowClick(XLBrowserTabActivity.this, BrowserTabManager.getInstance().getWindowCount(), "delete");
                }
            });
            builder.addClickListener(R.id.shadowLayout, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object item) {
                    TabItem tabItem = (TabItem) item;
                    // Tapping a card makes its page current and leaves. When launched from the
                    // browser, finish then returns there, aimed at that card.
                    BrowserTabManager.getInstance().selectPage(tabItem.tab);
                    if (ghostMode) {
                        BrowserUiHelpers.reportWindowClick(XLBrowserTabActivity.this, BrowserTabManager.getInstance().getWindowCount(), "browser_an_window_switch_click");
                    } else {
                        BrowserUiHelpers.reportWindowClick(XLBrowserTabActivity.this, BrowserTabManager.getInstance().getWindowCount(), "window");
                    }
                    finish();
                }
            });
            return builder.build();
        }
    }

    /**
     * The content view's layout listener: after the first layout pass it scrolls the list to the
     * selected page, then posts the start of the postponed enter transition.
     */
    public static class LayoutListener extends BrowserGlobalLayoutListener {
        public final XLBrowserTabActivity this$0;

        public LayoutListener(XLBrowserTabActivity activity) {
            this.this$0 = activity;
        }
    }

    /**
     * Layout callback entry; it re-scrolls to the current page each time it is called.
     */
    public static void handleLayoutChange(XLBrowserTabActivity activity) {
        scrollToCurrentTab(activity);
    }

    /**
     * Scrolls to the first page flagged as current; with none flagged, the scroll position is left
     * alone.
     */
    public static void scrollToCurrentTab(XLBrowserTabActivity activity) {
        if (null == BrowserTabManager.getInstance()) {
            return;
        }
        if (null != activity.tabRecyclerView) {
            int currentTab = 0;
            for (Page tab : BrowserTabManager.getInstance().getPages()) {
                if (tab.isFlag1Set()) {
                    activity.tabRecyclerView.scrollToPosition(currentTab);
                    break;
                }
                currentTab++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editEntrance) {
            // Opens the layout picker, whose choice comes back through PageModeCallback.
            PageModeCallback callback = new PageModeCallback(this);
            PageSelectDialog dialog = new PageSelectDialog(this);
            dialog.callback = callback;
            dialog.show();

        } else if (v.getId() == R.id.closeIcon || v.getId() == R.id.closeText) {
            // Second tap: closes every window, empties pagesById, disarms and leaves. The first
            // tap only arms clear mode.
            if (clearMode) {
                BrowserTabManager router = BrowserTabManager.getInstance();
                router.closeAllWindows();
                router.pagesById.clear();
                setClearMode(false);
                BrowserUiHelpers.reportWindowClick(this, BrowserTabManager.getInstance().getWindowCount(), "clear_confirm");
                finish();
            } else {
                setClearMode(true);
                BrowserUiHelpers.reportWindowClick(this, BrowserTabManager.getInstance().getWindowCount(), "clear_botton");
            }
        } else if (v.getId() == R.id.ghost) {
            IDevice deviceService = (IDevice) XLServiceProvider.getDefault(this).getService("device");
            // The confirmation appears only when entering ghost mode while firstGhostMode reads
            // true, which is its default. Leaving ghost mode, or a missing device service, toggles
            // directly.
            if (deviceService != null && deviceService.getConfig("config.scope.default", "firstGhostMode", Boolean.TRUE) && !ghostMode) {
                GhostEnterDialog ghostEnterDialog = new GhostEnterDialog(this);
                ghostEnterDialog.setCanceledOnTouchOutside(false);
                ghostEnterDialog.show();
            } else {
                toggleGhostMode();
            }
        } else if (v.getId() == R.id.btn_add) {
            BrowserUiHelpers.reportWindowClick(this, BrowserTabManager.getInstance().getWindowCount(), "add_tab");
            // When the manager reports full, a toast shows the limit text with the current window
            // count and nothing is opened.
            if (BrowserTabManager.getInstance().isFull()) {
                XToast.show(this, getString(R.string.page_count_maximum) + " " + BrowserTabManager.getInstance().countWindows());
            } else {
                // Otherwise a blank tab is opened, this screen leaves, and TaskHolder.task runs
                // 300 ms later.
                ActiveActivityHolder.openBlankTab();
                finish();
                MainHandler.handler.postDelayed(TaskHolder.task, 300L);
            }
        } else if (v.getId() == R.id.cancel) {
            finish();
            BrowserUiHelpers.reportWindowClick(this, BrowserTabManager.getInstance().getWindowCount(), "return");
        }
    }

    /**
     * Tints an icon white in ghost mode and black otherwise; a null view is ignored.
     */
    public final void tintIcon(ImageView view) {
        if (null == view) {
            return;
        }
        if (ghostMode) {
            view.setColorFilter(ContextCompat.getColor(this, R.color.white));
        } else {
            view.setColorFilter(ContextCompat.getColor(this, R.color.ui_text_black));
        }
    }

    /**
     * With no windows, the restart happens at once; otherwise the list first fades and shrinks to
     * 90% over 300 ms. restartActivity only queues the new instance, whose onCreate runs later,
     * after the inverted mode has been stored.
     */
    public final void toggleGhostMode() {
        if (BrowserTabManager.getInstance().getWindowCount() == 0) {
            restartActivity();
            ConfigUtils.setGhostMode(this, !ghostMode);
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(tabRecyclerView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(tabRecyclerView, "scaleX", 1f, 0.9f),
                    ObjectAnimator.ofFloat(tabRecyclerView, "scaleY", 1f, 0.9f));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    restartActivity();
                    ConfigUtils.setGhostMode(XLBrowserTabActivity.this, !ghostMode);
                }
            });
            set.setDuration(300);
            set.start();
        }
        // Stops a second toggle while the animation or restart is pending.
        ghostButton.setClickable(false);
    }

    /**
     * Calls super.finish directly, skipping this class's finish and its return navigation. It then
     * relaunches the activity with no transition, keeping sourceFrom and marking the intent
     * isRecreate.
     */
    public final void restartActivity() {
        super.finish();
        overridePendingTransition(0, 0);
        String source = sourceFrom;
        Intent intent = new Intent(this, XLBrowserTabActivity.class);
        intent.putExtra("param.from", source);
        intent.putExtra("needAnimation", false);
        intent.putExtra("isRecreate", true);
        startActivity(intent);
    }

    @Override
    public void onTabOpened(Page tab) {
    }

    /**
     * Closing or switching a page and page progress changes all trigger a list refresh without
     * reset; opening a page does nothing here.
     */
    @Override
    public void onTabClosed(Page tab) {
        refreshTabs(false);
    }

    @Override
    public void onTabSwitched(Page tab) {
        refreshTabs(false);
    }

    @Override
    public void onProgressChanged(int progress, boolean reset) {
        refreshTabs(false);
    }
}
