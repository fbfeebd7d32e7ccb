/*
 * Shows a popup menu of ScriptInstall rows, a count row and browser menu rows, and acts on a
 * chosen row. The WebViewCore is held only through a WeakReference, so the menu does not keep it
 * reachable and each use checks it first. The adapter inflates one layout for every row and sets
 * the switch and icon from the runtime type or value of each item's data. On a tap it closes the
 * menu and passes the item to dispatchItemClick. onItemClick opens XLBrowserUserScriptActivity for
 * a ScriptInstall and asks the WebViewCore to remove a BrowserMenuItem.
 */
package com.wellenix.browser.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import web.bridge.BrowserMenuItem;
import web.bridge.WebViewCore;

import app.userscript.ScriptInstall;

import com.wellenix.browser.R;
import com.wellenix.browser.setting.XLBrowserUserScriptActivity;

import java.lang.ref.WeakReference;

public class ScriptCountPopupMenu extends XPopupMenu implements XPopupMenu.OnItemClickListener {

    public static final int NONE = 0;

    public final WeakReference<WebViewCore> presenterRef;

    public ScriptCountPopupMenu(WebViewCore presenter) {
        super();
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onItemClick(MenuItem2 item) {
        // Once the WebViewCore has been collected, every click is dropped, including ScriptInstall
        // ones, since the launch Context comes from its view.
        WebViewCore presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        if (item.data instanceof ScriptInstall) {
            // launch receives the presenter view's Context and the installed script's hash; data
            // of any type other than the two checked here is ignored.
            XLBrowserUserScriptActivity.launch(presenter.getView().getContext(), ((ScriptInstall) item.data).script.hash);
        } else if (item.data instanceof BrowserMenuItem) {
            presenter.removeHistoryItem((BrowserMenuItem) item.data);
        }
    }

    @Override
    public Adapter<?> createAdapter() {
        return new ScriptCountPopupMenu.ScriptCountMenuAdapter(this);
    }

    public static class ScriptCountMenuAdapter extends Adapter<ScriptCountPopupMenu> {

        public ScriptCountMenuAdapter(ScriptCountPopupMenu menu) {
            super(menu);
        }

        @NonNull
        @Override
        public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_browser_user_script_meun_item, parent, false);
            return new MenuItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
            final MenuItem2 item = getItem(position);
            // A null item hides the whole row; VISIBLE is set again here because a recycled view
            // may still be GONE from that case.
            if (item != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScriptCountPopupMenu menu = getMenu();
                        if (menu != null) {
                            // The menu closes before the item is dispatched, and nothing happens
                            // if getMenu no longer returns a menu.
                            menu.dismiss();
                            menu.dispatchItemClick(item);
                        }
                    }
                });
                SwitchCompat enableSwitch = (SwitchCompat) holder.getView(R.id.enableSwitch);
                TextView title = (TextView) holder.getView(R.id.title);
                ImageView icon = (ImageView) holder.getView(R.id.icon);

                // ScriptInstall and count rows set the icon VISIBLE explicitly, because a recycled row may
                // carry GONE from a BrowserMenuItem binding.
                if (item.data instanceof ScriptInstall) {
                    enableSwitch.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.browser_script_icon);
                } else if (item.data instanceof BrowserMenuItem) {
                    // INVISIBLE keeps the switch's space in the row, unlike the GONE used for
                    // every other row type.
                    enableSwitch.setVisibility(View.INVISIBLE);
                    icon.setImageResource(R.drawable.browser_menu);
                    icon.setVisibility(View.GONE);
                } else if (item.data.equals("count")) {
                    enableSwitch.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.browser_script_count);
                } else {
                    enableSwitch.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                }

                title.setText(item.text);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

}
