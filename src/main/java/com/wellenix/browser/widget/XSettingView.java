/*
 * A RecyclerView that renders a settings list from SettingItem objects. Callers build items with
 * the SettingItem factory methods and add them, and every change rebuilds the adapter's sections
 * from the items list and reloads the whole list. Standard items bind into a fixed row layout,
 * where the title, description, trailing text, red point, icon, arrow, switch, check mark and
 * divider are shown or hidden per item. Items that carry a customView are hosted in a plain
 * FrameLayout instead. Clicks, switch changes and long presses all go to the single
 * SettingListener, whose subinterfaces add checked-state and long-click callbacks.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.wellenix.browser.R;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util2.MainHandler;
import app.task4.ViewUtils;
import app.floatwindow.ItemCheckListener;
import app.floatwindow.ItemClickListener;
import app.floatwindow.ItemSelectListener;

public class XSettingView extends RecyclerView {

    public SettingAdapter adapter;
    /**
     * items is the source of truth. refresh derives the adapter sections from it, and getItemId
     * reads it by position, so the two must stay in the same order.
     */
    public List<SettingItem> items;
    public SettingListener listener;
    /**
     * Read only when a row holder is created, so a change affects new holders and not rows already
     * built. setPrivateFolderStyle does not refresh.
     */
    public boolean privateFolderStyle = false;

    /**
     * Both constructors run init, so the adapter and the list exist before any item can be added.
     */
    public XSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Plain data for one row; the factories differ only in which fields they fill. No factory sets
     * flags, so it stays 0 unless a caller assigns it; the row binder checks its bits.
     */
    public static class SettingItem {
        public String id;
        public CharSequence title;
        public CharSequence description;
        public CharSequence moreText;
        public Drawable icon;
        public int flags;
        public boolean showCheck;
        public boolean showSwitch;
        public boolean showArrow;
        public boolean showLine;
        public View customView;
        /**
         * Called at the end of each bind with the row's root view, after all standard fields are
         * applied, so it can override them.
         */
        public OnItemBoundListener binder;
        public Drawable titleIcon;
        public String moreRedPointText;

        /**
         * Traced through ofTitleDesc, ofTitleDescMore and ofTitleDescMoreFlags, this yields a
         * title-only row with the arrow and divider shown and no check mark or switch.
         */
        public static SettingItem ofTitle(String id, CharSequence name) {
            return ofTitleDesc(id, name, null, null);
        }

        public static SettingItem ofTitleDesc(String id, CharSequence name, CharSequence desc, CharSequence moreText) {
            return ofTitleDescMore(id, name, desc, moreText, true);
        }

        public static SettingItem ofTitleDescMore(String id, CharSequence name, CharSequence desc, CharSequence moreText, boolean showLine) {
            return ofTitleDescMoreFlags(id, name, desc, moreText, showLine, null, true);
        }

        /**
         * Same as ofTitle, except that the divider follows showLine.
         */
        public static SettingItem ofTitleWithState(String id, CharSequence name, boolean showLine) {
            return ofTitleDescMore(id, name, null, null, showLine);
        }

        public static SettingItem ofTitleDescMoreFlags(String id, CharSequence name, CharSequence desc, CharSequence moreText, boolean showLine, Drawable titleIcon, boolean isShowMoreArrow) {
            return create(id, name, desc, moreText, false, false, isShowMoreArrow, showLine, null, null, titleIcon);
        }

        /**
         * Only id and customView are set, so refresh gives the item view type 1 and none of the
         * standard fields are used.
         */
        public static SettingItem ofCustomView(String id, View customView) {
            SettingItem item = new SettingItem();
            item.id = id;
            item.customView = customView;
            item.binder = null;
            return item;
        }

        /**
         * Fills the standard fields; every factory except ofCustomView ends here. flags and
         * customView keep their defaults.
         */
        public static SettingItem create(String id, CharSequence name, CharSequence desc, CharSequence moreText,
                                         boolean showCheck, boolean showSwitch, boolean showArrow, boolean showLine,
                                         String moreRedPointText,
                                         Drawable icon, Drawable titleIcon) {
            SettingItem item = new SettingItem();
            item.id = id;
            item.title = name;
            item.description = desc;
            item.moreText = moreText;
            item.moreRedPointText = moreRedPointText;
            item.showCheck = showCheck;
            item.showSwitch = showSwitch;
            item.showArrow = showArrow;
            item.icon = icon;
            item.showLine = showLine;
            item.titleIcon = titleIcon;
            return item;
        }

        /**
         * A row with a trailing icon and no arrow or divider.
         */
        public static SettingItem ofTitleIcon(String id, CharSequence name, CharSequence desc, Drawable icon) {
            return create(id, name, desc, null, false, false, false, false, null, icon, null);
        }

        public static SettingItem ofSwitch(String id, CharSequence name) {
            return ofSwitchDesc(id, name, null);
        }

        public static SettingItem ofSwitchDesc(String id, CharSequence name, CharSequence desc) {
            return ofSwitchWithState(id, name, desc, true);
        }

        /**
         * A switch row without an arrow. ofSwitch and ofSwitchDesc both pass showLine as true.
         */
        public static SettingItem ofSwitchWithState(String id, CharSequence name, CharSequence desc, boolean showLine) {
            return create(id, name, desc, null, false, true, false, showLine, null, null, null);
        }
    }

    public interface OnItemBoundListener {
        void onBound(SettingItem item, View root);
    }

    /**
     * final because it runs from the constructors, and an override would execute before subclass
     * fields are set.
     */
    public final void init() {
        clearAnimation();
        // With no item animator, the full reload in refresh swaps rows without change animations.
        setItemAnimator(null);
        adapter = new SettingAdapter();
        // Stable ids come from getItemId below, which hashes each item's id, so ids should be
        // unique within the list.
        adapter.setHasStableIds(true);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);

        items = new ArrayList<>();

        // In the layout editor only, seven sample rows cover each row style, and addItem refreshes
        // after each one.
        if (isInEditMode()) {
            TextView cv = new TextView(getContext());
            cv.setText("Item.newCustom");
            cv.setTextSize(15);
            cv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

            addItem(SettingItem.ofTitle("1", "Item.newCommon"));
            addItem(SettingItem.ofTitleDesc("2", "Item.newCommon", "Desc text", null));
            addItem(SettingItem.ofTitleDesc("3", "Item.newCommon", "Desc text", "More text"));
            addItem(SettingItem.create("4", "Item.newCommon", "Desc text", "More text", false, false, true, true, "99+", null, null));
            addItem(SettingItem.ofCustomView("5", cv));
            addItem(SettingItem.ofSwitch("6", "Item.newSwitch"));
            addItem(SettingItem.ofSwitchDesc("7", "Item.newSwitch", "Desc text"));
        }
    }

    /**
     * Items whose id is null or empty are dropped without notice. Each accepted item triggers a
     * full refresh, so adding n items rebuilds the sections n times.
     */
    public void addItem(SettingItem item) {
        if (!TextUtils.isEmpty(item.id)) {
            items.add(item);
            refresh();
        }
    }

    public void clearItems() {
        items.clear();
        refresh();
    }

    /**
     * Rebuilds the section list from scratch. Each item becomes one SingleSection whose view type
     * is 0 for the standard row, or 1 when it has a customView. A single notifyDataSetChanged then
     * reloads every row.
     */
    public void refresh() {
        adapter.sections.clear();
        for (SettingItem item : items) {
            adapter.addSection(new BaseRecyclerAdapter.SingleSection<>(item, item.customView == null ? 0 : 1, 0), false);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnSettingListener(SettingListener listener) {
        this.listener = listener;
    }

    public void setPrivateFolderStyle(boolean isPrivateFolder) {
        this.privateFolderStyle = isPrivateFolder;
    }

    public interface SettingListener {

        void onItemClick(SettingItem item);

    }

    /**
     * isChecked supplies the state shown on switch and check rows during bind. With a plain
     * SettingListener, both stay unchecked.
     */
    public interface CheckSettingListener extends SettingListener {

        boolean isChecked(SettingItem item);

        void onCheckedChange(SettingItem item, boolean isChecked);
    }

    /**
     * Extends CheckSettingListener, so a long-click listener must also implement the checked-state
     * callbacks.
     */
    public interface LongClickSettingListener extends CheckSettingListener {

        boolean canClick(SettingItem item);

        boolean onItemLongClick(SettingItem item);
    }

    public class SettingAdapter extends BaseRecyclerAdapter {
        public final XSettingView settingView = XSettingView.this;

        @Override
        public BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

            // Type 1 rows host the item's customView in an empty FrameLayout that wraps its
            // content height.
            if (viewType == 1) {
                View view = new FrameLayout(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
                builder.parent = parent;
                builder.view = view;
                builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                    @Override
                    public void onBind(Object data) {
                        SettingItem item = (SettingItem) data;
                        // A View can have only one parent, so the custom view is detached from any
                        // earlier holder before it is added here. Without this, addView would
                        // throw.
                        ViewUtils.removeFromParent(item.customView);

                        // findView(0) is cast to FrameLayout, matching the root created above.
                        // Clearing it drops whatever custom view this holder showed before.
                        FrameLayout holder = (FrameLayout) findView(0);
                        holder.removeAllViews();
                        holder.addView(item.customView);

                        if (item.binder != null) {
                            item.binder.onBound(item, holder);
                        }
                    }
                };
                builder.addClickListener(0, new BaseRecyclerViewHolder.ClickListener() {
                    @Override
                    public void handle(BaseRecyclerViewHolder holder, View target, Object data) {
                        SettingItem item = (SettingItem) data;
                        if (listener != null) {
                            // Delay so the click feedback can finish before the listener reacts
                            Runnable task = () -> {
                                listener.onItemClick(item);
                            };
                            MainHandler.handler.postDelayed(task, 250);
                        }
                    }
                });
                return builder.build();
            }

            // The layout is chosen from privateFolderStyle when the holder is created. Both
            // layouts must contain every view id that onBind looks up.
            int layoutId = R.layout.layout_browser_setting_item;
            if (privateFolderStyle) {
                layoutId = R.layout.layout_browser_setting_private_drak_item;
            }
            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.layoutRes = layoutId;
            // Each holder gets its own callback, so the cached defaults below belong to a single
            // row view.
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                private int defaultMinHeight;
                private ColorStateList titleColors;
                private ColorStateList descColors;

                @Override
                public void onBind(Object data) {
                    SettingItem item = (SettingItem) data;
                    ConstraintLayout layout = (ConstraintLayout) findView(R.id.layout);
                    TextView title = (TextView) findView(R.id.title);
                    TextView desc = (TextView) findView(R.id.desc);

                    TextView moreText = (TextView) findView(R.id.moreText);
                    TextView moreRedPoint = (TextView) findView(R.id.moreRedPoint);
                    ImageView moreIcon = (ImageView) findView(R.id.moreIcon);
                    ImageView moreArrow = (ImageView) findView(R.id.moreArrow);
                    ImageView moreCheck = (ImageView) findView(R.id.moreCheck);
                    SwitchMaterial moreSwitch = (SwitchMaterial) findView(R.id.moreSwitch);
                    View line = findView(R.id.line);
                    // Captured on the first bind, before anything below changes them, so that
                    // recycled rows can be restored to the layout's own colors and minimum height.
                    if (titleColors == null) {
                        titleColors = title.getTextColors();
                        descColors = desc.getTextColors();
                        defaultMinHeight = layout.getMinHeight();
                    }

                    // Each element below is set in both branches; otherwise a recycled holder
                    // would keep the previous item's text or visibility.
                    if (item.title != null) {
                        title.setText(item.title);
                        title.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.GONE);
                    }

                    if (item.description != null) {
                        desc.setText(item.description);
                        desc.setVisibility(View.VISIBLE);
                    } else {
                        desc.setVisibility(View.GONE);
                    }

                    if (item.moreText != null) {
                        moreText.setText(item.moreText);
                        moreText.setVisibility(View.VISIBLE);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }

                    // Red point sizing: a non-empty text such as "99+" gets a fixed dp8 by dp8
                    // box, and an empty string wraps its content. A null text collapses the view
                    // to 0 by 0 and hides it.
                    if (item.moreRedPointText != null) {
                        ViewGroup.LayoutParams layoutParams = moreRedPoint.getLayoutParams();
                        if (!item.moreRedPointText.isEmpty()) {
                            layoutParams.width = moreRedPoint.getResources().getDimensionPixelSize(R.dimen.dp8);
                            layoutParams.height = moreRedPoint.getResources().getDimensionPixelSize(R.dimen.dp8);
                        } else {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        moreRedPoint.setLayoutParams(layoutParams);
                        moreRedPoint.setText(item.moreRedPointText);
                        moreRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = moreRedPoint.getLayoutParams();
                        layoutParams.width = 0;
                        layoutParams.height = 0;
                        moreRedPoint.setLayoutParams(layoutParams);
                        moreRedPoint.setVisibility(View.GONE);
                    }

                    if (item.showArrow) {
                        moreArrow.setVisibility(View.VISIBLE);
                    } else {
                        moreArrow.setVisibility(View.GONE);
                    }

                    if (item.showLine) {
                        line.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                    }

                    if (item.icon != null) {
                        moreIcon.setImageDrawable(item.icon);
                        moreIcon.setVisibility(View.VISIBLE);
                    } else {
                        moreIcon.setVisibility(View.GONE);
                    }

                    // An item with a title icon raises the row's minimum height to 50 dp and draws
                    // the icon to the left of the title.
                    if (item.titleIcon != null) {
                        int min = 50;
                        layout.setMinHeight(BrowserUiHelpers.dpToPx(min));
                        int translation = -3;
                        int tran = BrowserUiHelpers.dpToPx(translation);
                        // setCompoundDrawables uses these bounds as given, and shifting top and
                        // bottom by -3 dp moves the icon up. For example, at 3 px per dp a 48 px
                        // tall icon gets bounds from -9 to 39.
                        item.titleIcon.setBounds(0, tran, item.titleIcon.getMinimumWidth(), item.titleIcon.getMinimumHeight() + tran);
                        title.setCompoundDrawables(item.titleIcon, null, null, null);
                    } else {
                        // Restores the cached height and clears any icon left by a previous item.
                        layout.setMinHeight(defaultMinHeight);
                        title.setCompoundDrawables(null, null, null, null);
                    }

                    // flag bit 1: item is disabled
                    if ((item.flags & 1) != 0) {
                        // The color applies to both title and description. The else branch
                        // restores the cached ColorStateLists, so the normal state colors return.
                        int c = title.getContext().getResources().getColor(R.color.ui_text_disable);
                        title.setTextColor(c);
                        desc.setTextColor(c);
                    } else {
                        title.setTextColor(titleColors);
                        desc.setTextColor(descColors);
                    }

                    // flag bit 2: item is marked as beta
                    if ((item.flags & 2) != 0) {
                        // Replaces all four compound drawables, so an item with both a titleIcon
                        // and bit 2 shows only the beta mark. The branches above always reset the
                        // drawables, so the mark does not carry over to a recycled row.
                        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beta_flag, 0);
                    }

                    if (item.showSwitch) {
                        moreSwitch.setVisibility(VISIBLE);
                        // The old change listener is removed first, so the setChecked call below
                        // does not fire the listener of whatever item this holder showed before.
                        moreSwitch.setOnCheckedChangeListener(null);
                        moreSwitch.setChecked(listener instanceof CheckSettingListener && ((CheckSettingListener) listener).isChecked(item));
                        // The tag records, as a Boolean, the state set during bind.
                        moreSwitch.setTag(Boolean.valueOf(moreSwitch.isChecked()));
                        moreSwitch.setOnCheckedChangeListener(new SettingSwitchListener(XSettingView.this, item));
                        // Disabled items keep the switch visible, but inert and dimmed to 75%
                        // opacity.
                        if ((item.flags & 1) != 0) {
                            moreSwitch.setEnabled(false);
                            moreSwitch.setAlpha(0.75f);
                        } else {
                            moreSwitch.setEnabled(true);
                            moreSwitch.setAlpha(1);
                        }
                    } else {
                        moreSwitch.setVisibility(GONE);
                    }

                    if (item.showCheck) {
                        moreCheck.setVisibility(VISIBLE);
                        // The check mark uses the selected state rather than a checked state,
                        // driven by the same isChecked answer.
                        moreCheck.setSelected(listener instanceof CheckSettingListener && ((CheckSettingListener) listener).isChecked(item));
                        if ((item.flags & 1) != 0) {
                            moreCheck.setEnabled(false);
                        } else {
                            moreCheck.setEnabled(true);
                        }
                    } else {
                        moreCheck.setVisibility(GONE);
                    }

                    // Runs last, so the item's own binder sees, and can override, every field set
                    // above.
                    if (item.binder != null) {
                        item.binder.onBound(item, layout);
                    }
                }
            };
            // Row, switch and check-mark taps each go to their own listener class, and each is
            // given this adapter.
            builder.addClickListener(0, new ItemCheckListener(this));
            builder.addClickListener(R.id.moreSwitch, new ItemClickListener(this));
            builder.addClickListener(R.id.moreCheck, new ItemSelectListener(this));
            // Only a LongClickSettingListener receives long presses. For any other listener, false
            // is returned and the event is left unconsumed.
            builder.addLongClickListener(0, new BaseRecyclerViewHolder.LongClickListener() {
                @Override
                public boolean handle(BaseRecyclerViewHolder holder, View target, Object data) {
                    SettingItem item = (SettingItem) data;
                    if (listener instanceof LongClickSettingListener) {
                        return ((LongClickSettingListener) listener).onItemLongClick(item);
                    }
                    return false;
                }
            });
            return builder.build();
        }

        @Override
        public long getItemId(int position) {
            // Reads the view's items list rather than the sections; the two match because refresh
            // adds sections in items order. addItem drops null ids, so items added through it
            // always have an id to hash.
            SettingItem item = items.get(position);
            // Two different ids with the same hashCode would share one item id, which breaks the
            // stable-id setting made in init.
            return item.id.hashCode();
        }

    }

}
