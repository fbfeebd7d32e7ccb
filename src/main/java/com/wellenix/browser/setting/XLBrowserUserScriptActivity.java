/*
 * Shows the installed user scripts as a list, newest first, with a switch on each row, expandable
 * descriptions, a long-press choice mode, and a popup menu for bulk enable or disable and for
 * finding scripts. reloadScripts runs a chain of steps, each passing its result to the next
 * through runNext: it fetches all scripts, sorts them, rebinds the adapter and shows the empty
 * view or reports a page-show event once, then scrolls once to the hash passed by launch. The
 * activity registers with the script manager in onCreate and unregisters in onDestroy. Each change
 * notification schedules a reload through the single ScheduledRunnable held in refreshTask.
 */
package com.wellenix.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.web.XLWebViewActivity;
import com.wellenix.browser.web.widget.XLWebViewActionBar;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.browser.widget.XPopupMenuView;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.common.widget.ChoiceRecyclerAdapter;
import com.wellenix.service.IDevice;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IHubble;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.widget.ErrorBlankView;

import app.browser.window.ConfigUtils;

import app.preload.config.BundleFactory;

import app.storage.UserScript;

import app.userscript.UserScriptManager;

import app.task4.MainThreadTaskRunner;
import app.task4.ScheduledRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XLBrowserUserScriptActivity extends XBaseActivity
        implements XLWebViewActionBar.OnActionBarListener, XPopupMenu.OnItemClickListener,
        UserScriptManager.OnScriptsChangedListener {

    /**
     * Web view activity whose loadUrlIfReady turns on zoom support for its webView after the base
     * method has run.
     */
    public static class XLBrowserUserScriptViewActivity extends XLWebViewActivity.XLWebViewActivityImpl {

        @Override
        public void loadUrlIfReady(boolean enabled) {
            super.loadUrlIfReady(enabled);
            webView.setSupportZoom(true);
        }
    }

    /**
     * Handles taps on a row's moreSwitch: the switch's checked state is written to the script
     * manager, then reported as an analytics event.
     */
    private static class SwitchClickListener implements BaseRecyclerViewHolder.ClickListener {
        SwitchClickListener() {
        }

        @Override
        public void handle(BaseRecyclerViewHolder baseRecyclerViewHolder, View view, Object item) {
            UserScript userScript = (UserScript) item;
            CompoundButton button = (SwitchCompat) view;
            if (button.isChecked()) {
                ConfigUtils.getUserScriptManager(view.getContext()).setScriptEnabled(userScript, true);
            } else {
                ConfigUtils.getUserScriptManager(view.getContext()).setScriptEnabled(userScript, false);
            }
            Context context = view.getContext();
            String hash = userScript.hash;
            String clickId = button.isChecked() ? "on" : "off";
            // Reporting depends on the hubble service being available, but the script's state has
            // already been changed above even when the service is missing.
            IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
            if (hubble != null) {
                // The event carries the script hash as plugin_id; click_id is on or off, taken
                // from the same checked state that decided enable or disable.
                Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "plugin_center_page_click", "plugin_id", hash);
                bundle.putString("click_id", clickId);
                hubble.onEvent("android_play", bundle);
            }
        }
    }

    /**
     * Toggles whether a script is chosen in the adapter; ScriptItemBinder reads that choice to
     * show either the full or the collapsed description.
     */
    private static class DescExpandClickListener implements BaseRecyclerViewHolder.ClickListener {
        private final ScriptListAdapter adapter;

        DescExpandClickListener(ScriptListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void handle(BaseRecyclerViewHolder viewHolder, View view, Object item) {
            UserScript userScript = (UserScript) item;
            // When choice mode is off it is switched on with the argument 2, so the first tap both
            // enters choice mode and chooses the row.
            if (!adapter.isChoiceMode()) {
                adapter.setChoiceMode(2);
            }
            // Rechecked so that the toggle runs only if choice mode is actually on after the call
            // above.
            if (adapter.isChoiceMode()) {
                if (adapter.isChosen(userScript)) {
                    adapter.removeChoice(userScript);
                } else {
                    adapter.addChoice(userScript);
                }
                // A full rebind is needed because the binder reads isChosen to set maxLines and
                // the more or less text. Unlike the long-press path, this path does not leave
                // choice mode when the last choice is removed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Long-pressing a row (registered on view id 0) toggles the same choice state that the
     * description link uses.
     */
    private static class ItemLongClickListener implements BaseRecyclerViewHolder.LongClickListener {
        private final ScriptListAdapter adapter;

        ItemLongClickListener(ScriptListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean handle(BaseRecyclerViewHolder viewHolder, View view, Object item) {
            UserScript userScript = (UserScript) item;
            if (!adapter.isChoiceMode()) {
                adapter.setChoiceMode(2);
            }
            if (adapter.isChoiceMode()) {
                if (adapter.isChosen(userScript)) {
                    adapter.removeChoice(userScript);
                } else {
                    adapter.addChoice(userScript);
                }
                adapter.notifyDataSetChanged();
                // Leave choice mode once nothing is chosen any more
                if (((ArrayList) adapter.getChoices2(null)).isEmpty()) {
                    adapter.clearChoices();
                }
            }
            // Returns true in every case, marking the long press as handled.
            return true;
        }
    }

    /**
     * Fills one row from a UserScript on each bind. Holders are reused, so every text, line limit
     * and visibility is set on each bind rather than only when a value is present.
     */
    private static class ScriptItemBinder extends BaseRecyclerViewHolder.BindCallback {
        ScriptItemBinder() {
        }

        @Override
        public void onBind(Object item) {
            UserScript userScript = (UserScript) item;
            View rowView = findView(0);
            TextView titleView = (TextView) findView(R.id.title);
            TextView authorView = (TextView) findView(R.id.author);
            TextView descView = (TextView) findView(R.id.desc);
            TextView descExpandView = (TextView) findView(R.id.descExpand);
            TextView categoryPreView = (TextView) findView(R.id.category_pre);
            TextView categoryView = (TextView) findView(R.id.category);
            SwitchCompat switchCompat = (SwitchCompat) findView(R.id.moreSwitch);
            titleView.setText(userScript.getTitle());
            authorView.setText(userScript.author);
            // TextUtils.isEmpty also treats a null author as empty, so rows without an author
            // leave no blank line.
            authorView.setVisibility(TextUtils.isEmpty(userScript.author) ? View.GONE : View.VISIBLE);
            // A chosen row shows its whole description; descExpand toggles that.
            ChoiceRecyclerAdapter adapter = (ChoiceRecyclerAdapter) holder.getBindingAdapter();
            // With no adapter attached, the row is shown collapsed.
            boolean expanded = adapter != null && adapter.isChosen(userScript);
            descView.setText(userScript.description);
            // A collapsed description is capped at 2 lines; Integer.MAX_VALUE removes the cap for
            // a chosen row.
            descView.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
            descView.setVisibility(TextUtils.isEmpty(userScript.description) ? View.GONE : View.VISIBLE);
            descExpandView.setText(expanded ? R.string.script_desc_less : R.string.script_desc_more);
            // The more or less link copies the description's visibility, so it is hidden when
            // there is nothing to expand.
            descExpandView.setVisibility(descView.getVisibility());
            // Category views are hidden on every bind.
            categoryPreView.setVisibility(View.GONE);
            categoryView.setVisibility(View.GONE);
            // Status 0 is enabled, as the script manager stores it.
            switchCompat.setChecked(userScript.status == 0);
        }
    }

    /**
     * Every row uses one layout and one binder. Each holder gets its own listener objects, and the
     * two choice listeners keep a reference to this adapter.
     */
    public static class ScriptListAdapter extends ChoiceRecyclerAdapter {
        public ScriptListAdapter() {
        }

        @Override
        public BaseRecyclerViewHolder<?> createHolder(ViewGroup viewGroup, int viewType) {
            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = viewGroup;
            builder.layoutRes = R.layout.layout_browser_user_script_item;
            builder.binder = new ScriptItemBinder();
            // These ids must exist in layout_browser_user_script_item; id 0 is the same id the
            // binder passes to findView for the row view.
            builder.addClickListener(R.id.moreSwitch, new SwitchClickListener());
            builder.addClickListener(R.id.descExpand, new DescExpandClickListener(this));
            builder.addLongClickListener(0, new ItemLongClickListener(this));
            return builder.build();
        }
    }

    /**
     * Set in onCreate before the first reloadScripts; the bind and scroll steps read it, so no
     * reload may run earlier.
     */
    public ScriptListAdapter adapter;
    /**
     * Created on the first onScriptsChanged and then reused, so later notifications reschedule the
     * same task instead of creating new ones.
     */
    public ScheduledRunnable refreshTask;
    public ErrorBlankView emptyView;
    /**
     * Hash from the launch intent; it is cleared after the first scroll attempt so that later
     * reloads do not jump the list again.
     */
    public String pendingHash;
    /**
     * Keeps the page-show event to once per activity instance, even though reloadScripts runs
     * again after every script change.
     */
    public boolean pageShowReported;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, because starting an
     * activity from such a context requires it. A null hash means no scroll.
     */
    public static void launch(Context context, String hash) {
        // onCreate reads the hash extra back into pendingHash.
        Intent intent = new Intent(context, XLBrowserUserScriptActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("hash", hash);
        context.startActivity(intent);
    }

    /**
     * Nothing runs until the final chain.runNext(null); each step's runNext argument becomes the
     * next step's arg.
     */
    public final void reloadScripts() {
        // Hidden while loading, so the empty view appears only when the bind step actually sees an
        // empty list.
        this.emptyView.setVisibility(View.GONE);
        MainThreadTaskRunner chain = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                // The manager's list is passed on and sorted in the next step by Collections.sort,
                // which reorders the list it is given.
                runner.runNext(ConfigUtils.getUserScriptManager(XLBrowserUserScriptActivity.this).getAllScripts());
            }
        });
        chain.enqueue(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                List<UserScript> scripts = (List<UserScript>) arg;
                // The list is sorted and passed on to the binding step.
                Collections.sort(scripts, new UserScriptComparator(XLBrowserUserScriptActivity.this));
                runner.runNext(scripts);
            }
        });
        chain.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                List<UserScript> scripts = (List<UserScript>) arg;
                ScriptListAdapter adapter = XLBrowserUserScriptActivity.this.adapter;
                BaseRecyclerAdapter.ListSection listSection = new BaseRecyclerAdapter.ListSection<>(scripts);
                // Clearing before adding leaves a single section, so a reload replaces the rows
                // instead of appending to them.
                adapter.sections.clear();
                adapter.addSection(listSection, true);
                // With zero scripts the empty view with its add button is shown; with one or more
                // scripts the list alone is visible.
                if (scripts.isEmpty()) {
                    XLBrowserUserScriptActivity.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    XLBrowserUserScriptActivity.this.emptyView.setVisibility(View.GONE);
                }
                // Stays -1 when plugin-05 is absent. sniffOpen is 1 only for status 0; for
                // example, status 1 or a missing script both give 0.
                int sniffStatus = -1;
                for (UserScript userScript : scripts) {
                    // The loop stops at the first script that has this hash.
                    if (userScript.hash.equals("plugin-05")) {
                        sniffStatus = userScript.status;
                        break;
                    }
                }
                XLBrowserUserScriptActivity xLBrowserUserScriptActivity = XLBrowserUserScriptActivity.this;
                if (!xLBrowserUserScriptActivity.pageShowReported) {
                    xLBrowserUserScriptActivity.pageShowReported = true;
                    ErrorBlankView emptyView = xLBrowserUserScriptActivity.emptyView;
                    int sniffOpen = sniffStatus == 0 ? 1 : 0;
                    IHubble hubble = (IHubble) XLServiceProvider.getDefault(emptyView.getContext()).getService("hubble");
                    if (hubble != null) {
                        Bundle bundle = BundleFactory.makeBundle("ATTRIBUTE", "plugin_center_page_show");
                        bundle.putString("is_open_video_sniff", String.valueOf(sniffOpen));
                        hubble.onEvent("android_play", bundle);
                    }
                }
                // Moves the chain on to the scroll step, which therefore sees the adapter already
                // filled.
                runner.runNext(null);
            }
        });
        chain.enqueue(new MainThreadTaskRunner.RepeatingTask(-1L, 300L) {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                // Scroll once to the script whose hash was passed in the launch intent
                if (!TextUtils.isEmpty(XLBrowserUserScriptActivity.this.pendingHash)) {
                    WeakReference<RecyclerView> recyclerViewRef = XLBrowserUserScriptActivity.this.adapter.recyclerViewRef;
                    RecyclerView recyclerView;
                    // If the reference is unset or cleared, no scroll happens, but pendingHash is
                    // still cleared below.
                    if (recyclerViewRef != null) {
                        recyclerView = recyclerViewRef.get();
                    } else {
                        recyclerView = null;
                    }
                    if (recyclerView != null) {
                        int itemCount = XLBrowserUserScriptActivity.this.adapter.getItemCount();
                        // Positions are scanned through getItem, and items that are not UserScript
                        // objects are skipped.
                        for (int position = 0; position < itemCount; position++) {
                            Object item = XLBrowserUserScriptActivity.this.adapter.getItem(position);
                            if (item instanceof UserScript) {
                                UserScript userScript = (UserScript) item;
                                if (XLBrowserUserScriptActivity.this.pendingHash.equals(userScript.hash)) {
                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    // LinearLayoutManager places the matching row at the top with
                                    // offset 0; other layout managers fall back to
                                    // smoothScrollToPosition.
                                    if (layoutManager instanceof LinearLayoutManager) {
                                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                                    } else {
                                        recyclerView.smoothScrollToPosition(position);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Cleared whether or not the hash was found, so the scroll is tried once per
                    // launch.
                    XLBrowserUserScriptActivity.this.pendingHash = null;
                }
                runner.runNext(null);
            }
        });
        chain.runNext(null);
    }

    /**
     * All of the action bar's back and close callbacks call onBackPressed.
     */
    @Override
    public void onBackCloseClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackTextClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_xbrowser_user_script);
        // Read before reloadScripts so that the scroll step can see it.
        this.pendingHash = getIntent().getStringExtra("hash");
        this.emptyView = (ErrorBlankView) findViewById(R.id.emptyView);
        this.emptyView.setErrorType(-1);
        int emptyImage = R.drawable.ui_common_bg_page_empty;
        // A resource id of 0 would mean there is no image, so in that case the icon is hidden.
        if (emptyImage == 0) {
            this.emptyView.iconView.setVisibility(View.GONE);
        } else {
            this.emptyView.iconView.setImageResource(emptyImage);
            this.emptyView.iconView.setVisibility(View.VISIBLE);
        }
        this.emptyView.messageView.setText(R.string.no_script);
        this.emptyView.secondaryView.setVisibility(View.GONE);
        // The empty view's button opens the same search page as the add_script menu item.
        this.emptyView.setActionButton(getString(R.string.add_script), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XLBrowserActivity.openUrl(view.getContext(), "https://www.baidu.com/s?wd=greasyfork.org");
            }
        });
        final IDevice xLDevice = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        // The warning shows while pluginWarring is true, and an unset value counts as true;
        // closing it stores false, so it stays hidden on later visits.
        if (xLDevice != null && xLDevice.getConfig("config.scope.default", "pluginWarring", Boolean.TRUE).booleanValue()) {
            final View findViewById = findViewById(R.id.warring);
            findViewById.setVisibility(View.VISIBLE);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    xLDevice.setConfig("config.scope.default", "pluginWarring", Boolean.FALSE);
                    findViewById.setVisibility(View.GONE);
                }
            });
        }
        final XPopupMenuView xPopupMenuView = (XPopupMenuView) findViewById(R.id.actionMenu);
        // A menu is created only when the view has none; onItemClick matches the item ids added
        // here.
        if (xPopupMenuView.menu == null) {
            xPopupMenuView.menu = new XPopupMenu();
        }
        XPopupMenu menu = xPopupMenuView.menu;
        menu.listener = this;
        menu.addItem("up_script", getString(R.string.up_online_script), null);
        menu.addItem("add_script", getString(R.string.add_script), null);
        menu.addItem("enable_all", getString(R.string.enable_all), null);
        menu.addItem("disable_all", getString(R.string.disable_all), null);
        XLWebViewActionBar xLWebViewActionBar = (XLWebViewActionBar) findViewById(R.id.actionBar);
        xLWebViewActionBar.setBackIconVisible(true);
        xLWebViewActionBar.setNavMenuVisible(false);
        xLWebViewActionBar.setTitle(getString(R.string.online_script));
        xLWebViewActionBar.setOnActionBarListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ScriptListAdapter();
        recyclerView.setAdapter(this.adapter);
        reloadScripts();
        // Registered here and removed in onDestroy, so change callbacks reach this activity only
        // while it exists.
        ConfigUtils.getUserScriptManager(this).listeners.add(this);
    }

    @Override
    public void onDestroy() {
        ConfigUtils.getUserScriptManager(this).listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(XPopupMenu.MenuItem2 xPopupMenuItem) {
        if ("up_script".equals(xPopupMenuItem.id)) {
            IDispatch xLDispatch = (IDispatch) XLServiceProvider.getDefault(this).getService("dispatch");
            if (xLDispatch != null) {
                // The dispatch is sent only when the dispatch service exists; the outcome of the
                // new OpResult is not read here.
                xLDispatch.dispatch(BundleFactory.makeBundle("url", "exampleapp://app.example/uploadScript?from=userscript_center"), new OpResult());
            }
        } else if ("add_script".equals(xPopupMenuItem.id)) {
            XLBrowserActivity.openUrl(this, "https://www.baidu.com/s?wd=greasyfork.org");
        } else if ("enable_all".equals(xPopupMenuItem.id) || "disable_all".equals(xPopupMenuItem.id)) {
            // The list is not refreshed here directly; it updates through onScriptsChanged if the
            // manager reports these changes.
            for (UserScript userScript : (ArrayList<UserScript>) ConfigUtils.getUserScriptManager(this).getAllScripts()) {
                ConfigUtils.getUserScriptManager(this).setScriptEnabled(userScript, "enable_all".equals(xPopupMenuItem.id));
            }
        }
    }

    @Override
    public void onNavCloseIconClick(View view) {
        onBackPressed();
    }

    /**
     * The nav menu icon is hidden in onCreate, and a click on it does nothing.
     */
    @Override
    public void onNavMenuIconClick(View view) {
    }

    @Override
    public void onScriptsChanged() {
        if (this.refreshTask == null) {
            // The task is built with the arguments 500 and 0 and reused for every later change.
            this.refreshTask = new ScheduledRunnable(500L, 0) {
                @Override
                public void run() {
                    // Stops a reload that fires after the activity is destroyed, since the
                    // scheduled task can run after onDestroy.
                    if (XLBrowserUserScriptActivity.this.isDestroyed()) {
                        return;
                    }
                    reloadScripts();
                }
            };
        }
        this.refreshTask.schedule();
    }
}
