/*
 * Builds a browser bottom bar with three alternative rows. The navigation row is inflated from a
 * ViewStub during construction. The ad-mark and user-script rows are inflated from their stubs
 * only on the first switchMode call that asks for them, and after each switchMode call exactly one
 * row is visible. Taps reach onClick and long presses reach onLongClick; both pass the
 * ActionListener a bit code that equals the bit for the same view in setPartsVisibility. Badge
 * setters cap the shown count at 99.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.browser.R;

public class XLBrowserBottomBar extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Receives bar actions. The int is one bit code per view: navigation 1 back, 2 forward, 4
     * menu, 8 download, 16 pan, 32 page, 64 main; ad-mark 1 mark, 2 adjust, 4 cancel; user-script
     * 1 text, 2 desc, 4 button, 8 close. ghost is true for a long press and false for a tap.
     */
    public interface ActionListener {
        void onNavAction(int nav, boolean ghost);
        void onAdAction(int action, boolean ghost);
        void onUserScriptAction(int action, boolean ghost);
    }

    /**
     * Root of the navigation row, assigned in initViews, so it and its children are non-null once
     * construction finishes.
     */
    public View navigateBar;
    public View navBack;
    public View navForward;
    public View menuIcon;
    public View mainIcon;
    public View pageIcon;
    public TextView pageCountText;
    public View ghostView;
    public View downloadIcon;
    public TextView downloadCountText;
    public View panIcon;
    public TextView panCountText;

    /**
     * The ad-mark row and its children stay null until switchMode(1) inflates them, so
     * setAdMarkRule and setPartsVisibility with mode 1 throw NullPointerException before that
     * call.
     */
    public View adMarkBar;
    public View markView;
    public View adjustView;
    public View cancelView;
    public TextView ruleText;

    /**
     * The user-script row and its children stay null until switchMode(2) inflates them, so
     * setUserScriptDesc and setPartsVisibility with a mode other than 0 or 1 need that call first.
     */
    public View userScriptBar;
    public TextView userScriptText;
    public TextView userScriptDescText;
    public TextView userScriptButton;
    public TextView userScriptClose;

    /**
     * May be null; every handler checks it, so events are dropped while no listener is set.
     */
    public ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public XLBrowserBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XLBrowserBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the bar layout into this FrameLayout, then expands the navigation stub and wires
     * its views. Both constructors call it, so every navigation field is set before any setter can
     * run. Only click listeners are registered here, so the navigation views do not reach
     * onLongClick through this class. The three badges and ghostView get no listener and produce
     * no action.
     */
    public final void initViews() {
        XLBrowserBottomBar.inflate(getContext(), R.layout.layout_browser_bottom_bar, this);
        navigateBar = ((ViewStub) findViewById(R.id.navigateBar)).inflate();
        navBack = navigateBar.findViewById(R.id.navBack);
        navBack.setOnClickListener(this);
        navForward = navigateBar.findViewById(R.id.navForward);
        navForward.setOnClickListener(this);
        menuIcon = navigateBar.findViewById(R.id.menuIcon);
        menuIcon.setOnClickListener(this);
        mainIcon = navigateBar.findViewById(R.id.mainIcon);
        mainIcon.setOnClickListener(this);
        pageIcon = navigateBar.findViewById(R.id.pageIcon);
        pageIcon.setOnClickListener(this);
        pageCountText = navigateBar.findViewById(R.id.pageCount);
        ghostView = navigateBar.findViewById(R.id.ghost);
        downloadIcon = navigateBar.findViewById(R.id.downloadIcon);
        downloadIcon.setOnClickListener(this);
        downloadCountText = navigateBar.findViewById(R.id.downloadCount);
        panIcon = navigateBar.findViewById(R.id.panIcon);
        panIcon.setOnClickListener(this);
        panCountText = navigateBar.findViewById(R.id.panCount);
    }

    // 1 shows the ad-mark bar, 2 the user-script bar, anything else the navigation bar
    public void switchMode(int mode) {
        // The null check on adMarkBar keeps its stub from being inflated twice, because a ViewStub
        // leaves the hierarchy once inflated. Later calls only make the existing row visible
        // again. The user-script row may still be null here if mode 2 was never used, which is why
        // it is checked.
        if (mode == 1) {
            navigateBar.setVisibility(View.GONE);
            if (userScriptBar != null) {
                userScriptBar.setVisibility(View.GONE);
            }
            if (adMarkBar == null) {
                adMarkBar = ((ViewStub) findViewById(R.id.adMarkBar)).inflate();
                markView = adMarkBar.findViewById(R.id.mark);
                markView.setOnClickListener(this);
                // Only the ad-mark views get a long-click listener, so their long presses are the
                // ones that reach onLongClick with ghost true.
                markView.setOnLongClickListener(this);
                adjustView = adMarkBar.findViewById(R.id.adjust);
                adjustView.setOnClickListener(this);
                adjustView.setOnLongClickListener(this);
                cancelView = adMarkBar.findViewById(R.id.cancel);
                cancelView.setOnClickListener(this);
                cancelView.setOnLongClickListener(this);
                ruleText = adMarkBar.findViewById(R.id.rule);
            } else {
                adMarkBar.setVisibility(View.VISIBLE);
            }
            return;
        } else if (mode == 2) {
            navigateBar.setVisibility(View.GONE);
            if (adMarkBar != null) {
                adMarkBar.setVisibility(View.GONE);
            }
            if (userScriptBar == null) {
                userScriptBar = ((ViewStub) findViewById(R.id.userScriptBar)).inflate();
                userScriptButton = userScriptBar.findViewById(R.id.button);
                userScriptButton.setOnClickListener(this);
                userScriptClose = userScriptBar.findViewById(R.id.close);
                userScriptClose.setOnClickListener(this);
                userScriptText = userScriptBar.findViewById(R.id.text);
                userScriptText.setOnClickListener(this);
                userScriptDescText = userScriptBar.findViewById(R.id.desc);
                userScriptDescText.setOnClickListener(this);
            } else {
                userScriptBar.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Any other mode, including 0, hides whichever optional rows exist and shows the
        // navigation row.
        if (adMarkBar != null) {
            adMarkBar.setVisibility(View.GONE);
        }
        if (userScriptBar != null) {
            userScriptBar.setVisibility(View.GONE);
        }
        navigateBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the page badge for zero or negative counts and caps larger ones, so 150 shows "99" and
     * 7 shows "7". A positive count only makes the badge visible while pageIcon is visible. While
     * the icon is hidden, the badge's visibility is left as it is.
     */
    public void setPageCount(int count) {
        if (count <= 0) {
            pageCountText.setVisibility(View.GONE);
        } else if (count > 99) {
            pageCountText.setText("99");
            if (pageIcon.getVisibility() == View.VISIBLE) {
                pageCountText.setVisibility(View.VISIBLE);
            }
        } else {
            pageCountText.setText(String.valueOf(count));
            if (pageIcon.getVisibility() == View.VISIBLE) {
                pageCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the ghost marker on the navigation row when ghost is true and removes it from layout
     * otherwise.
     */
    public void setPageGhost(boolean ghost) {
        ghostView.setVisibility(ghost ? View.VISIBLE : View.GONE);
    }

    /**
     * Back is both disabled and dimmed to 30% opacity when it cannot go back. Forward only changes
     * its enabled state and gets no alpha change.
     */
    public void setNavigationEnabled(boolean canGoBack, boolean canGoForward) {
        navBack.setEnabled(canGoBack);
        navBack.setAlpha(canGoBack ? 1F : 0.3F);
        navForward.setEnabled(canGoForward);
    }

    /**
     * Uses the same capping at 99 as setPageCount, but shows the badge for any positive count
     * without checking whether downloadIcon is visible.
     */
    public void setDownloadCount(int count) {
        if (count <= 0) {
            downloadCountText.setVisibility(View.GONE);
        } else if (count > 99) {
            downloadCountText.setText("99");
            downloadCountText.setVisibility(View.VISIBLE);
        } else {
            downloadCountText.setText(String.valueOf(count));
            downloadCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pan badge follows the same rules as setDownloadCount.
     */
    public void setPanCount(int count) {
        if (count <= 0) {
            panCountText.setVisibility(View.GONE);
        } else if (count > 99) {
            panCountText.setText("99");
            panCountText.setVisibility(View.VISIBLE);
        } else {
            panCountText.setText(String.valueOf(count));
            panCountText.setVisibility(View.VISIBLE);
        }
    }

    // parts is a bit mask whose meaning depends on the mode (0 navigation, 1 ad-mark, other user-script)
    public void setPartsVisibility(int mode, int parts, boolean visible) {
        // Mode 0 bits match the navigation action codes. For example, parts 0x28 with visible
        // false hides the page icon and the download icon together with their count badges.
        if (mode == 0) {
            if ((parts & 1) != 0) {
                navBack.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 2) != 0) {
                navForward.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 4) != 0) {
                menuIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 0x40) != 0) {
                mainIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 0x20) != 0) {
                pageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
                pageCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 8) != 0) {
                downloadIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
                downloadCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 0x10) != 0) {
                panIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
                panCountText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else if (mode == 1) {
            if ((parts & 1) != 0) {
                markView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 2) != 0) {
                adjustView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 4) != 0) {
                cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 8) != 0) {
                ruleText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            if ((parts & 4) != 0) {
                userScriptButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 8) != 0) {
                userScriptClose.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 1) != 0) {
                userScriptText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if ((parts & 2) != 0) {
                userScriptDescText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setAdMarkRule(CharSequence text) {
        ruleText.setText(text);
    }

    public void setUserScriptDesc(CharSequence text) {
        userScriptDescText.setText(text);
    }

    /**
     * Dispatch compares the clicked view against the stored fields. Fields of rows that are not
     * yet inflated are null and never equal a clicked view, so the chain needs no mode check.
     */
    @Override
    public void onClick(View view) {
        if (view == navBack) {
            if (listener != null) {
                listener.onNavAction(1, false);
            }
        } else if (view == navForward) {
            if (listener != null) {
                listener.onNavAction(2, false);
            }
        } else if (view == menuIcon) {
            if (listener != null) {
                listener.onNavAction(4, false);
            }
        } else if (view == pageIcon) {
            if (listener != null) {
                listener.onNavAction(32, false);
            }
        } else if (view == mainIcon) {
            if (listener != null) {
                listener.onNavAction(64, false);
            }
        } else if (view == downloadIcon) {
            if (listener != null) {
                listener.onNavAction(8, false);
            }
        } else if (view == panIcon) {
            if (listener != null) {
                listener.onNavAction(16, false);
            }
        } else if (view == markView) {
            if (listener != null) {
                listener.onAdAction(1, false);
            }
        } else if (view == adjustView) {
            if (listener != null) {
                listener.onAdAction(2, false);
            }
        } else if (view == cancelView) {
            if (listener != null) {
                listener.onAdAction(4, false);
            }
        } else if (view == userScriptButton) {
            if (listener != null) {
                listener.onUserScriptAction(4, false);
            }
        } else if (view == userScriptClose) {
            if (listener != null) {
                listener.onUserScriptAction(8, false);
            }
        } else if (view == userScriptText) {
            if (listener != null) {
                listener.onUserScriptAction(1, false);
            }
        } else if (view == userScriptDescText) {
            if (listener != null) {
                listener.onUserScriptAction(2, false);
            }
        }
    }

    /**
     * Same dispatch as onClick, but with ghost set to true. Returning true for every view consumes
     * the long press, so the framework does not also deliver a click for it.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view == navBack) {
            if (listener != null) {
                listener.onNavAction(1, true);
            }
        } else if (view == navForward) {
            if (listener != null) {
                listener.onNavAction(2, true);
            }
        } else if (view == menuIcon) {
            if (listener != null) {
                listener.onNavAction(4, true);
            }
        } else if (view == pageIcon) {
            if (listener != null) {
                listener.onNavAction(32, true);
            }
        } else if (view == mainIcon) {
            if (listener != null) {
                listener.onNavAction(64, true);
            }
        } else if (view == downloadIcon) {
            if (listener != null) {
                listener.onNavAction(8, true);
            }
        } else if (view == panIcon) {
            if (listener != null) {
                listener.onNavAction(16, true);
            }
        } else if (view == markView) {
            if (listener != null) {
                listener.onAdAction(1, true);
            }
        } else if (view == adjustView) {
            if (listener != null) {
                listener.onAdAction(2, true);
            }
        } else if (view == cancelView) {
            if (listener != null) {
                listener.onAdAction(4, true);
            }
        } else if (view == userScriptButton) {
            if (listener != null) {
                listener.onUserScriptAction(4, true);
            }
        } else if (view == userScriptClose) {
            if (listener != null) {
                listener.onUserScriptAction(8, true);
            }
        } else if (view == userScriptText) {
            if (listener != null) {
                listener.onUserScriptAction(1, true);
            }
        } else if (view == userScriptDescText) {
            if (listener != null) {
                listener.onUserScriptAction(2, true);
            }
        }
        return true;
    }
}
