package com.wellenix.browser.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.wellenix.browser.R;

/**
 * The browser's menu: add or remove the page as a favorite, refresh it, or open the browser
 * settings. A tap closes the menu and hands the item on to the listener.
 */
public class XLBrowserMenuDialogFragment extends DialogFragment {
    public static final int ITEM_FAVORITE = 1;
    public static final int ITEM_REFRESH = 2;
    public static final int ITEM_SETTINGS = 3;

    public interface OnMenuActionListener {
        void onMenuAction(int itemId);
    }

    public boolean starred;
    public String url;
    public OnMenuActionListener menuActionListener;

    public static XLBrowserMenuDialogFragment newInstance(int type, boolean starred) {
        XLBrowserMenuDialogFragment fragment = new XLBrowserMenuDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("starred", starred);
        fragment.setArguments(args);
        fragment.starred = starred;
        return fragment;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
        if (getArguments() != null) {
            getArguments().putBoolean("starred", starred);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(OnMenuActionListener listener) {
        this.menuActionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (getArguments() != null) {
            starred = getArguments().getBoolean("starred", starred);
        }
        addItem(list, ITEM_FAVORITE, starred ? R.string.menu_cancel_favorite_folder : R.string.menu_favorite_website);
        addItem(list, ITEM_REFRESH, R.string.refresh);
        addItem(list, ITEM_SETTINGS, R.string.menu_browser_setting);
        return list;
    }

    private void addItem(LinearLayout list, int itemId, int textRes) {
        TextView item = new TextView(list.getContext());
        item.setText(textRes);
        item.setTag(itemId);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * list.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (menuActionListener != null) {
                menuActionListener.onMenuAction(itemId);
            }
        });
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
