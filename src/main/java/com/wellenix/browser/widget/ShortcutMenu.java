/*
 * Builds and shows a popup of shortcut entries when run as a main-thread task. execute receives
 * the item list as its data and fills a UserScriptPopupMenu with a bold header row followed by one
 * row per item, then opens the menu just below the anchor view.
 */
package com.wellenix.browser.widget;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import web.bridge.BrowserMenuItem;
import web.bridge.WebViewCore;
import app.task4.MainThreadTaskRunner;

import java.util.List;

public class ShortcutMenu extends MainThreadTaskRunner.MainThreadTask {


    public final WebViewCore owner;
    public final View anchor;

    public ShortcutMenu(WebViewCore owner, View anchor) {
        super();
        this.owner = owner;
        this.anchor = anchor;
    }


    @Override
    public void execute(MainThreadTaskRunner sender, Object data) {
        // data must be a non-null List of BrowserMenuItem; a null or any other object fails either
        // here or in the loop below.
        List<BrowserMenuItem> items = (List<BrowserMenuItem>) data;

        UserScriptPopupMenu menu = new UserScriptPopupMenu(owner, null);
        // The menu handles its own item clicks
        menu.listener = menu;

        // Header row; its data is the string "title" rather than a BrowserMenuItem.
        menu.addItem("title1", Html.fromHtml("<b>\u9ed8\u8ba4\u5feb\u6377\u952e</>"), "title");

        for (BrowserMenuItem item : items) {
            menu.addItem(item.id, item.text, item);
        }

        int[] location = {0, 0};
        anchor.getLocationInWindow(location);
        // Worked example: an anchor at window position (100, 200) with measured height 48 gets the
        // menu at (100, 248), with its top-left corner on the anchor's bottom edge.
        menu.show(anchor, location[0], location[1] + anchor.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);

    }
}
