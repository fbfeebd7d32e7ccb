/*
 * A non-cancelable dialog that lists invalid saved links and lets the user select some or all of
 * them for deletion. Its view model is looked up in the parent fragment's scope, so the parent and
 * the dialog share one ClearInvalidWebsiteViewModel; without a parent fragment it stays null and
 * no observers are registered. Observers and click listeners receive this fragment and call
 * updateTitle, updateDeleteButton and setItemsChecked, while getSelectedItems reads the checked
 * flags from the adapter's items. The dialog opens with a loading view, a count of 0 and a
 * disabled delete button.
 */
package com.solvetia.mobile.search.website.connection;

import app.bookmark.CollectionSiteItem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.DensityUtils;
import com.wellenix.uikit.loading.UnifiedLoadingView;
import com.wellenix.uikit.widget.ErrorBlankView;
import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.viewholder.MessageCollectionAndHistoryAdapter;

import config.ConfigConstants;

import app.website.dialog.ClearInvalidCancelListener;
import app.website.dialog.ClearInvalidDeleteListener;
import app.website.dialog.InvalidLinkObserver;
import app.website.dialog.SelectedCountObserver;
import app.website.dialog.SelectAllClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;
import app.util.ScreenUtil;

import app.ui.titlebar.TitleBar;

import app.resource2.ResourceUtilsKt;

public class ClearInvalidWebsiteDialogFragment extends DialogFragment {

    public TextView deleteButton;
    public MessageCollectionAndHistoryAdapter adapter;
    public int count;
    public TitleBar binding;
    public ErrorBlankView blankView;
    public UnifiedLoadingView loadingView;
    /**
     * Stays null until onCreateView finds a parent fragment, and the adapter receives whatever
     * value it has at that moment.
     */
    public ClearInvalidWebsiteViewModel viewModel = null;
    public boolean enabled = true;
    /**
     * The invalid links handed over when the dialog opens; the shared view model delivers the same
     * list to the rows.
     */
    public List<CollectionSiteItem> invalidWebsites;

    public ClearInvalidWebsiteDialogFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs before the dialog's content is set, which is when a window feature can
        // still be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.clear_invalid_website_dialog_fragment, container);
        AppLogger.target.d("DeleteUselessWebsiteDialogFragment", "onCreateView");
        // Using the parent fragment as the ViewModelProvider owner gives the parent the same view
        // model instance.
        if (getParentFragment() != null) {
            viewModel = new ViewModelProvider(getParentFragment()).get(ClearInvalidWebsiteViewModel.class);
        }
        // Back presses and outside touches no longer dismiss the dialog, so it closes only through
        // its own buttons.
        this.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        blankView = view.findViewById(R.id.error_blank_view);
        loadingView = view.findViewById(R.id.loading_view);
        binding = new TitleBar(view);
        adapter = new MessageCollectionAndHistoryAdapter(getContext(), viewModel);
        // 去除图片
        binding.leftButton.setVisibility(View.GONE);
        binding.leftText.setVisibility(View.GONE);
        binding.rightIcon.setVisibility(View.GONE);

        // 右部文字
        binding.rightText.setVisibility(View.VISIBLE);
        binding.rightText.setText(R.string.batch_oper_cancle_select_all);
        binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        binding.rightText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        // With larger fonts, passing 0 to addRule removes CENTER_IN_PARENT from the title's layout
        // params.
        boolean fontChange = ConfigConstants.INSTANCE.isLargerFont(binding.titleText.getContext());
        if (fontChange) {
            ViewGroup.LayoutParams params = binding.titleText.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            }
        }
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        // 全选按钮点击事件
        binding.rightText.setOnClickListener(new SelectAllClickListener(this));
        // Runs after the right text was made visible; the new adapter has no items yet, so
        // updateTitle hides the select-all text again.
        updateTitle(0);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        TextView cancleButton = view.findViewById(R.id.cancel_btn);
        deleteButton = view.findViewById(R.id.delete_btn);
        cancleButton.setOnClickListener(new ClearInvalidCancelListener(this));
        deleteButton.setOnClickListener(new ClearInvalidDeleteListener(this));
        if (viewModel != null) {
            // Both observers are tied to this fragment's lifecycle and stop receiving updates once
            // it is destroyed.
            viewModel.resultEvent.observe(this, new InvalidLinkObserver(this));
            viewModel.invalidList.observe(this, new SelectedCountObserver(this));
        }
        loadingView.setType(2);
        loadingView.showLoading();
        // deleteButton must be found before this call, otherwise it would be null here.
        updateDeleteButton(0);
        return view;
    }

    /**
     * 忽略布局子项时的 IndexOutOfBoundsException，并关闭预测动画
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.target.d("DeleteUselessWebsiteDialogFragment", "onLayoutChildren");
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Any failure in the reflective steps below is printed and ignored, so the dialog is still
        // added afterwards.
        try {
            Class<?> dialogFragmentClass = Class.forName("android.support.v4.app.DialogFragment");
            Object dialogFragment = dialogFragmentClass.getConstructor().newInstance();

            Field mDismissedField = dialogFragmentClass.getDeclaredField(" mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(dialogFragment, false);

            Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(dialogFragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // commitAllowingStateLoss does not throw when state is already saved, but then the dialog
        // may be missing after the activity is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    // 更新标题栏的内容
    public final void updateTitle(final int count) {
        // count is passed as text, so 3 becomes "3" in the title.
        String title = getString(R.string.download_list_invalid_collection, count + "");
        binding.titleText.setText(new SpannableString(title));
        // The select-all text shows only while the adapter has at least one item.
        if (adapter != null && adapter.getItemCount() > 0) {
            binding.rightText.setVisibility(View.VISIBLE);
        } else {
            binding.rightText.setVisibility(View.GONE);
        }
    }

    public final void setItemsChecked(boolean checked, List<CollectionSiteItem> list) {
        // A null or empty list is ignored; the flags change without refreshing any view.
        if (list == null || list.size() <= 0) return;
        for (CollectionSiteItem item : list) {
            item.checked = checked;
        }
    }

    public final void updateDeleteButton(int count) {
        // Only 0 disables the button; any other count, even a negative one, makes it clickable and
        // blue.
        if (count == 0) {
            deleteButton.setClickable(false);
            deleteButton.setTextColor(ResourceUtilsKt.getColor(getContext(), R.color.ui_text_disable));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setTextColor(ResourceUtilsKt.getColor(getContext(), R.color.ui_base_blue));
        }
    }

    /**
     * Returns a new list of the adapter's checked items in adapter order, or an empty list when
     * the adapter has no items.
     */
    public static List getSelectedItems(ClearInvalidWebsiteDialogFragment fragment) {
        List<CollectionSiteItem> selectedItems = new ArrayList<>();
        List<CollectionSiteItem> items = fragment.adapter.items;
        if (items == null) return selectedItems;
        for (CollectionSiteItem siteItem : items) {
            if (siteItem.checked) {
                selectedItems.add(siteItem);
            }
        }

        return selectedItems;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.target.d("DeleteUselessWebsiteDialogFragment", "onStart");
        Dialog dialog = getDialog();

        // 高度为屏幕高度的 25/32，宽度为屏幕宽度减去 40dp
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Multiplying before dividing keeps integer precision: a 2400-pixel screen gives
            // 2400*25/32 = 1875 pixels.
            params.height = ScreenUtil.getScreenHeight() * 25 / 32;
            params.width = ScreenUtil.getScreenWidth() - DensityUtils.dpToPx(40.0F);
            window.setLayout(params.width, params.height);
        }
    }
}
