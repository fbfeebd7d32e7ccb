/*
 * Shows a popup menu of browser menu rows and title rows, and turns a list of key-event
 * descriptions into a JavaScript snippet. The WebViewCore is held only through a WeakReference and
 * checked before each use. onItemClick asks it to remove the BrowserMenuItem of a tapped row and
 * ignores other rows. The adapter inflates one row layout for every entry, hides the switch in
 * every case and sets the icon from the item's data. buildKeyEventScript is static and independent
 * of the menu; its output calls window.XWebViewApi.simulateKeyEvent once per valid entry.
 */
package com.wellenix.browser.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import web.bridge.BrowserMenuItem;
import web.bridge.WebViewCore;

import com.wellenix.browser.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserScriptPopupMenu extends XPopupMenu implements XPopupMenu.OnItemClickListener {

    public static final int NONE = 0;

    public final WeakReference<WebViewCore> presenterRef;

    public UserScriptPopupMenu(WebViewCore presenter, ShortcutMenu shortcut_menu) {
        super();
        presenterRef = new WeakReference<>(presenter);
    }

    /**
     * Returns "(function(){...})" without calling it, so whoever runs the script must invoke the
     * result; an empty or all-invalid sequence gives "(function(){})". Each call passes event, key
     * and code as single-quoted strings and repeat and composing as bare true or false.
     */
    public static String buildKeyEventScript(int interval, JSONArray keySequence) {
        StringBuilder script = new StringBuilder();
        script.append("(function(){");

        int validKeyCount = 0;
        for (int i = 0, size = keySequence.length(); i < size; i++) {
            JSONObject keyEventObject = keySequence.optJSONObject(i);
            if (keyEventObject != null) {
                String keyEvent = keyEventObject.optString("event", "");
                String mKey = keyEventObject.optString("key", "");
                String mCode = keyEventObject.optString("code", "");
                boolean repeat = keyEventObject.optBoolean("repeat", false);
                boolean composing = keyEventObject.optBoolean("composing", false);
                // Entries with no event or no key are skipped and do not advance validKeyCount,
                // and so are array slots that are not objects; a missing code becomes an empty
                // string.
                if (TextUtils.isEmpty(keyEvent) || TextUtils.isEmpty(mKey)) {
                    continue;
                }
                // The first valid entry, and every entry when interval is zero or negative, runs
                // at once; the valid entry with index n (counting from 0) is scheduled n *
                // interval ms after the function runs. With interval 50 and the entries keydown a,
                // an empty object, keyup a, keydown runs at once and keyup at 50 ms, since the
                // skipped entry takes no slot.
                if (validKeyCount > 0 && interval > 0) {
                    script.append("setTimeout(function(){")
                            .append("window.XWebViewApi.simulateKeyEvent(")
                            .append("'").append(escapeJs(keyEvent)).append("'").append(", ")
                            .append("'").append(escapeJs(mKey)).append("'").append(", ")
                            .append("'").append(escapeJs(mCode)).append("'").append(", ")
                            .append("").append(repeat).append("").append(", ")
                            .append("").append(composing).append("")
                            .append(");")
                            .append("}, ").append(validKeyCount * interval).append(");");
                } else {
                    script.append("window.XWebViewApi.simulateKeyEvent(")
                            .append("'").append(escapeJs(keyEvent)).append("'").append(", ")
                            .append("'").append(escapeJs(mKey)).append("'").append(", ")
                            .append("'").append(escapeJs(mCode)).append("'").append(", ")
                            .append("").append(repeat).append("").append(", ")
                            .append("").append(composing).append("")
                            .append(");");
                }
                validKeyCount++;
            }
        }

        script.append("})");
        return script.toString();
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public void onItemClick(MenuItem2 item) {
        WebViewCore presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        if (item.data instanceof BrowserMenuItem) {
            presenter.removeHistoryItem((BrowserMenuItem) item.data);
        }
    }

    @Override
    public Adapter<?> createAdapter() {
        return new UserScriptMenuAdapter(this);
    }

    public static class UserScriptMenuAdapter extends Adapter<UserScriptPopupMenu> {

        public UserScriptMenuAdapter(UserScriptPopupMenu menu) {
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
            if (item != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserScriptPopupMenu menu = getMenu();
                        if (menu != null) {
                            // Unlike ScriptCountPopupMenu, this click handler does not dismiss the
                            // menu before dispatching.
                            menu.dispatchItemClick(item);
                        }
                    }
                });

                SwitchCompat enableSwitch = (SwitchCompat) holder.getView(R.id.enableSwitch);
                TextView title = (TextView) holder.getView(R.id.title);
                ImageView icon = (ImageView) holder.getView(R.id.icon);

                if (item.data instanceof BrowserMenuItem) {
                    enableSwitch.setVisibility(View.GONE);
                    icon.setImageResource(R.drawable.browser_menu);
                    icon.setVisibility(View.GONE);
                } else if (item.data.equals("title")) {
                    enableSwitch.setVisibility(View.GONE);
                    icon.setImageResource(R.drawable.browser_script_icon);
                    icon.setVisibility(View.VISIBLE);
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
