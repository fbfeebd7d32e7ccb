package com.wellenix.browser.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.wellenix.browser.R;
import com.wellenix.service.OpResult;

import app.browser.window.ConfigUtils;

import app.util.MmkvPrefs;
import app.util.ScreenUtil;

/**
 * Nothing works until initViews has inflated the layout, which both constructors do; setListener
 * must be called before any button has an effect.
 */
public class XLBrowserActionBar extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    public TextView addressBar;

    public TextView titleView;

    public View reloadIcon;
    public View stopIcon;
    public View backIcon;
    public View closeIcon;

    public View starView;
    public View moreMenuIcon;
    public TextView menuCountView;

    public View pageIcon;
    public TextView pageCountView;

    public View adBlockTipsView;
    public TextView adBlockTipsText;

    /**
     * Loaded from MMKV key "key_show_adblock_tips" in initViews and set once the tips are
     * dismissed; the badge animation plays only when it is true.
     */
    public boolean adBlockTipsShown = false;
    /**
     * Limits the badge animation to one play per page; showUrl clears it.
     */
    public boolean adBlockAnimationStarted = false;

    public ActionListener listener;
    public Activity activity;
    public LottieAnimationView adBlockAnimation;

    /**
     * Holds the blocked-ads count given to the tip text as both the plural quantity and the format
     * argument.
     */
    public int pageCount = 0;
    /**
     * Set by the first showUrl so the address padding is recalculated only once, when the ad-block
     * badge may first be shown.
     */
    public boolean urlShown = false;

    public XLBrowserActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public XLBrowserActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Static entry used from the private-mode listener so the callback can reach this bar's
     * private setter.
     */
    public static void applyPrivateMode(XLBrowserActionBar view, boolean privateMode) {
        view.setPrivateMode(privateMode);
    }

    /**
     * Replaces every compound drawable of the address field with a 24dp square icon on the left,
     * or clears them for null; setIcon writes the same slot, so whichever runs last wins.
     */
    private void setLeftIcon(Drawable drawable) {
        if (null == addressBar) {
            return;
        }

        if (null != drawable) {
            int w = ScreenUtil.getDimen(R.dimen.dp24);
            drawable.setBounds(0, 0, w, w);
            addressBar.setCompoundDrawables(drawable, null, null, null);
        } else {
            addressBar.setCompoundDrawables(null, null, null, null);
        }
    }

    private void setPrivateMode(boolean privateMode) {
        if (privateMode) {
            setLeftIcon(ContextCompat.getDrawable(getContext(), R.drawable.search_edit_private_icon));
        } else {
            setLeftIcon(null);
        }
    }

    /**
     * Works only while a tips view is held: it hides the view, drops both references so later
     * calls do nothing, stores the seen flag in MMKV so initViews reads it on the next start, and
     * then lets the badge animation start.
     */
    public final void dismissAdBlockTips() {
        if (null != adBlockTipsView) {
            adBlockTipsView.setVisibility(GONE);
            adBlockTipsView = null;
            adBlockTipsText = null;
            adBlockTipsShown = true;
            MmkvPrefs.getMmkv().putBoolean("key_show_adblock_tips", true);

            // 弹窗关闭后恢复动画展示
            showAdBlockTipsAnimation();
        }
    }


    /**
     * Maps a numeric tag to the page or menu view; any other tag returns null.
     */
    public View getActionView(int viewTag) {
        switch (viewTag) {
            case 64:
                return pageIcon;

            case 16:
                return moreMenuIcon;

            default:
                return null;

        }

    }

    /**
     * Inflates into this FrameLayout, wires each control to this class's click handlers, and sets
     * the private-mode icon from the current ghost-mode setting.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_browser_action_bar, this);

        backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(this);
        closeIcon = findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(this);
        addressBar = findViewById(R.id.addressBar);
        addressBar.setOnClickListener(this);
        // 根据隐私模式显示左侧图标
        setPrivateMode(ConfigUtils.isGhostMode(getContext()));

        reloadIcon = findViewById(R.id.reloadIcon);
        reloadIcon.setOnClickListener(this);
        reloadIcon.setOnLongClickListener(this);
        stopIcon = findViewById(R.id.stopIcon);
        stopIcon.setOnClickListener(this);

        pageIcon = findViewById(R.id.pageIcon);
        pageIcon.setOnClickListener(this);
        pageCountView = findViewById(R.id.pageCount);

        starView = findViewById(R.id.add_collection);
        starView.setOnClickListener(this);
        moreMenuIcon = findViewById(R.id.moreMenu);
        moreMenuIcon.setOnClickListener(this);
        moreMenuIcon.setOnLongClickListener(this);
        menuCountView = findViewById(R.id.moreMenuCount);

        titleView = findViewById(R.id.title);

        adBlockAnimation = findViewById(R.id.adbrock);
        adBlockAnimation.setOnClickListener(this);

        adBlockTipsShown = MmkvPrefs.getMmkv().getBoolean("key_show_adblock_tips", false);
    }

    /**
     * Skips the call when the tips have not been seen, the page's animation already started, or a
     * play is still running; otherwise it loads the asset and plays it once.
     */
    public void showAdBlockTipsAnimation() {
        if (adBlockTipsShown && !adBlockAnimationStarted) {
            if (adBlockAnimation.isAnimating()) {
                return;
            }

            adBlockAnimation.setAnimation("lottie/browser_adblock/adblock.json");
            adBlockAnimation.playAnimation();
            adBlockAnimationStarted = true;
        }
    }

    /**
     * Called for a new page load: it shows the stripped URL and puts the stop button in place of
     * reload.
     */
    public void showUrl(String url) {
        addressBar.setText(stripScheme(url));

        reloadIcon.setVisibility(INVISIBLE);
        stopIcon.setVisibility(VISIBLE);

        if (!urlShown) {
            urlShown = true;
            updateAddressPadding();
        }

        // Cleared so the badge animation may play again for this page.
        adBlockAnimationStarted = false;
    }

    /**
     * With the ad-block badge shown the right padding is 72dp to leave room for it; otherwise the
     * badge is gone and 36dp is used, with 13dp on the left in both cases.
     */
    public void updateAddressPadding() {
        if (null != listener && listener.hasAdBlock() && urlShown) {
            adBlockAnimation.setVisibility(VISIBLE);

            int left = (int) getResources().getDimension(R.dimen.dp13);
            int right = (int) getResources().getDimension(R.dimen.dp72);
            addressBar.setPadding(left, 0, right, 0);
        } else {
            adBlockAnimation.setVisibility(GONE);
            int left = (int) getResources().getDimension(R.dimen.dp13);
            int right = (int) getResources().getDimension(R.dimen.dp36);
            addressBar.setPadding(left, 0, right, 0);
        }
    }

    public View getStarView() {
        return starView;
    }

    public final CharSequence stripScheme(CharSequence address) {
        if (!TextUtils.isEmpty(address)) {
            return address.toString()
                    .replace("https://www.", "")
                    .replace("http://www.", "");
        } else {
            return address;
        }
    }

    /** Keeps the number of ads blocked on the page for the tip's text. */
    public void setAdBlockCount(int count) {
        pageCount = count;
        updateAdBlockTipsText();
    }

    /**
     * Does nothing once the tips view has been released by dismissAdBlockTips.
     */
    public final void updateAdBlockTipsText() {
        if (null != adBlockTipsText) {
            adBlockTipsText.setText(getResources().getQuantityString(R.plurals.adblock_tips, pageCount, pageCount));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hash code string is the key; onDetachedFromWindow builds the same string so both
        // calls refer to one registration.
        String waitValueKey = "" + this.hashCode();
        ConfigUtils.registerPrivateModeListener(getContext(), waitValueKey, new OpResult() {
            @Override
            public void onResult(int code, String message, Bundle value) throws RemoteException {
                super.onResult(code, message, value);

                // A missing value becomes "", and parseBoolean is true only for "true" in any
                // case, so anything else turns private mode off.
                String extractV = value.getString("value", "");
                boolean privateMode = Boolean.parseBoolean(extractV);

                applyPrivateMode(XLBrowserActionBar.this, privateMode);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == stopIcon) {
            if (null != listener) {
                listener.onStopClick();
            }
        } else if (v == reloadIcon) {
            if (null != listener) {
                listener.onReloadClick(false);
            }
        } else if (v == addressBar) {
            if (null != listener) {
                listener.onAddressClick();
            }
        } else if (v == backIcon) {
            if (null != listener) {
                listener.onBackClick();
            }
        } else if (v == closeIcon) {
            if (null != listener) {
                listener.onCloseClick();
            }
        } else if (v == pageIcon) {
            if (null != listener) {
                listener.onPageClick(v);
            }
        } else if (v == starView) {
            // Passes the opposite of the current star state; the view is not toggled here, the
            // listener must call setStar.
            if (null != listener) {
                listener.onStarClick(!starView.isSelected());
            }
        } else if (v == moreMenuIcon) {
            if (null != listener) {
                listener.onMoreMenuClick(v, false);
            }
        } else if (v == adBlockAnimation) {
            dismissAdBlockTips();
            if (null != listener) {
                listener.onAdBlockClick(v);
            }
        } else if (v == adBlockTipsView) {
            dismissAdBlockTips();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null under the attach-time key clears this bar's registration, and the tips are
        // dismissed.
        ConfigUtils.registerPrivateModeListener(getContext(), this.hashCode() + "", null);

        dismissAdBlockTips();
    }

    /**
     * Returns true only when a listener took the long press; otherwise the normal click handling
     * still runs.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == reloadIcon) {
            if (null != listener) {
                listener.onReloadClick(true);
                return true;
            }
        } else if (v == moreMenuIcon) {
            if (null != listener) {
                listener.onMoreMenuClick(v, true);
                return true;
            }
        }

        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAddress(CharSequence url) {
        addressBar.setText(stripScheme(url));
    }

    public void setIcon(Drawable icon) {
        if (null != icon) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp10);
            int width = padding + getResources().getDimensionPixelOffset(R.dimen.dp12);
            icon.setBounds(0, 0, width, width);
            addressBar.setCompoundDrawables(icon, null, null, null);
        } else {
            addressBar.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the badge for zero or negative counts but still sets its text.
     */
    public void setMenuCount(int count) {
        if (null != menuCountView) {
            menuCountView.setVisibility(count > 0 ? VISIBLE : GONE);
            menuCountView.setText(String.valueOf(count));
        }
    }

    /**
     * Counts above 99 are shown as "99"; the badge is made visible only while the page icon is
     * visible, and a count of zero or less hides it.
     */
    public void setPageCount(int count) {
        if (count <= 0) {
            pageCountView.setVisibility(GONE);
        } else if (count > 99) {
            pageCountView.setText("99");
            if (pageIcon.getVisibility() == View.VISIBLE) {
                pageCountView.setVisibility(VISIBLE);
            }
        } else {
            pageCountView.setText(String.valueOf(count));
            if (pageIcon.getVisibility() == View.VISIBLE) {
                pageCountView.setVisibility(VISIBLE);
            }
        }
    }

    public void setStar(boolean on) {
        starView.setSelected(on);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }


    /**
     * Receives every user action from the bar; hasAdBlock is the one query, used by
     * updateAddressPadding to decide whether the badge shows.
     */
    public static interface ActionListener {
        void onPageClick(View pageIcon);

        void onStarClick(boolean newState);

        void onMoreMenuClick(View moreMenuIcon, boolean isLongClick);

        void onReloadClick(boolean isLongClick);

        void onAddressClick();

        void onCloseClick();

        void onBackClick();

        boolean hasAdBlock();

        void onStopClick();

        void onAdBlockClick(View v);
    }
}
