/*
 * Shows a collections tab and a history tab, each a CollectionAndHistoryFragment in a ViewPager,
 * with a batch edit mode over the visible tab. onCreate builds the title bar, pager and bottom
 * delete bar. It picks the start tab from the "dispatchType" name or else the "dispatchIndex"
 * number, then sets a red-point flag in the helper's preferences. The title bar's right control
 * enters edit mode and then toggles select all; cancel, the back key or exitEditMode restore the
 * normal layout. Through TabCallback the fragments report selection and data changes, which update
 * the title, the delete state and whether editing is allowed. currentTab picks the fragment these
 * calls act on, and getCurrentFragment fetches it from the adapter.
 */
package com.solvetia.mobile.search.website;

import app.bookmark.CollectionSiteItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.billingclient.api.BrowserUiHelpers;
import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.view.CollectionAndHistoryViewPager;
import com.solvetia.mobile.search.website.view.DlEditModelBottomBar;

import app.collect.DownloadEditBarListener;
import app.collect.DownloadPageChangeListener;
import app.resource2.ViewUtils;
import app.ui.titlebar.TitleBar;
import app.util.AppLogger;
import website.collection.CollectWebsiteHelper;
import app.context.AppContext;
import app.stat.SearchReporter;

import java.util.List;

public class DownloadTabWebsiteActivity extends BaseActivity implements View.OnClickListener, DownloadCenterTabBaseFragment.TabCallback {
    /**
     * Tab index used when the intent carries no "dispatchIndex".
     */
    public static final int defaultTab = 0;
    public CollectionAndHistoryViewPager viewPager;
    public TabLayout tabLayout;
    public TitleBar titleBar;
    /**
     * Index order matches pager positions, 0 collect and 1 history. Its length is the page count,
     * and it maps dispatchType names to indices.
     */
    public final String[] tabNames = new String[]{"collect", "history"};
    /**
     * Read by onClick, getCurrentFragment and updateEditButtonState to choose the tab they act on.
     */
    public int currentTab = defaultTab;
    public DlEditModelBottomBar bottomBar;
    public TabPagerAdapter pagerAdapter;
    /**
     * True from entering edit mode in onClick until exitEditMode. It changes what the right title
     * control and the back key do.
     */
    public boolean inEditMode = false;
    /**
     * Tracks whether every item in the current fragment is selected; it decides whether the right
     * text reads select all or cancel select all.
     */
    public boolean allSelected = false;
    /**
     * Built as "collect_his/" plus the intent's "from" extra; a missing extra gives the suffix
     * "null" through string concatenation.
     */
    public String fromSource;
    /**
     * Set to whichever fragment getItem built most recently, which need not be the visible one;
     * getCurrentFragment is used for the visible tab.
     */
    public DownloadCenterTabBaseFragment currentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_new);
        setupTitleBar();
        viewPager = findViewById(R.id.vp_fragment);
        bottomBar = findViewById(R.id.bottom_operate_view);
        bottomBar.deleteView.setVisibility(View.VISIBLE);
        bottomBar.setEditModelBarListener(new DownloadEditBarListener(this));

        pagerAdapter = new DownloadTabWebsiteActivity.TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 1 keeps both pages of this two-page pager alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new DownloadPageChangeListener(this));
        // A non-empty dispatchType wins over dispatchIndex. "history" selects page 1, while an
        // unknown name leaves page 0 from the call above.
        String dispatchType = getIntent().getStringExtra("dispatchType");
        fromSource = "collect_his"+ "/" + getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(dispatchType)) {
            int tabIndex = getIntent().getIntExtra("dispatchIndex", defaultTab);
            if (viewPager != null) {
                viewPager.setCurrentItem(tabIndex);
            }
        } else {
            if (viewPager != null) {
                for (int i = 0; i < tabNames.length; i++) {
                    if (tabNames[i].equals(dispatchType)) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                // "follow" is not in tabNames, so it moves no page but hides the edit icon; any
                // other dispatchType shows it.
                boolean isFollow = "follow".equals(dispatchType);
                ViewUtils.setVisible(titleBar.rightIcon, !isFollow);
            }
        }
        AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "onCreate, mFrom : " + fromSource);

        // The flag is set to true on every open; apply writes it asynchronously.
        CollectWebsiteHelper.getInstance().prefs.prefs.edit().putBoolean("collec_tab_red_point",true).apply();
    }

    /**
     * Also called by exitEditMode to restore the normal title bar: back button, edit icon, hidden
     * right text and an empty bold title. Listeners are set again on each call.
     */
    public final void setupTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
        }
        //左侧部分
        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.leftText.setVisibility(View.GONE);
        titleBar.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.search_bar_text_size));
        titleBar.leftText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        //右边部分
        titleBar.rightIcon.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setImageResource(R.drawable.ui_ic_edit_small);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.rightText.setText(R.string.batch_oper_choose);
        titleBar.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.search_bar_text_size));
        titleBar.rightText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        //中间部分
        titleBar.titleText.setText("");

        titleBar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.search_bar_text_size));
        titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        titleBar.rightIcon.setOnClickListener(this);
        titleBar.rightText.setOnClickListener(this);
        titleBar.leftText.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
    }

    /**
     * Launches through the caller's result launcher and adds FLAG_ACTIVITY_NEW_TASK when the
     * context is not an Activity.
     */
    public static void start(Context context, int startIndex, String from, ActivityResultLauncher<Intent> activityResultLauncher) {
        Intent intent = new Intent(context, DownloadTabWebsiteActivity.class);
        intent.putExtra("dispatchIndex", startIndex);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activityResultLauncher.launch(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // super is not called, so no state is saved
    }

    /**
     * Position 0 builds its fragment with 1000 and position 1 with 1001, both with fromSource.
     * Each gets this activity as its tabCallback, which is how selection and data changes reach
     * the TabCallback methods.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    currentFragment = CollectionAndHistoryFragment.newInstance(1000, fromSource);
                    ((CollectionAndHistoryFragment)currentFragment).tabCallback = DownloadTabWebsiteActivity.this;
                    break;
                case 1:
                    currentFragment = CollectionAndHistoryFragment.newInstance(1001, fromSource);
                    ((CollectionAndHistoryFragment)currentFragment).tabCallback = DownloadTabWebsiteActivity.this;
                    break;
            }
            return currentFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // res stays 0 for any other position; getCount limits positions to 0 and 1.
            @StringRes int res = 0;
            switch (position) {
                case 0:
                    res = R.string.browser_collection;
                    break;
                case 1:
                    res = R.string.browser_history;
                    break;
            }
            return AppContext.context.getString(res);
        }
        @Override
        public int getCount() {
            return tabNames.length;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode the first back press only leaves edit mode. The next one sets RESULT_OK and
        // closes.
        if (inEditMode) {
            exitEditMode();
            return ;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only 0 and 1 match a tab here; 2 gives "record" and anything else an empty string.
        String tabName = currentTab == 0 ? "collect" : currentTab == 1 ? "history" : currentTab == 2 ? "record" : "";
        if (v.getId() == R.id.titlebar_left) {
            setResult(RESULT_OK);
            finish();

            // The report runs after finish is called. stateType is 1 when the fragment has
            // collection or history data, and size is its adapter's item count.
            int stateType = (getCurrentFragment().hasCollectionData || getCurrentFragment().hasHistoryData) ? 1 : 0;

            int size = getCurrentFragment().adapter.getItemCount();

            SearchReporter.reportCollectHistoryClick(stateType,"back","","",fromSource,tabName,size,"","");
        } else if (v.getId() == R.id.titlebar_left_tv) {
            exitEditMode();
        }  else if (v.getId() == R.id.titlebar_right_iv || v.getId() == R.id.titlebar_right) {
            // Outside edit mode this control enters edit mode; inside it, it flips between select
            // all and deselect all on the current fragment.
            if (inEditMode) {
                if (allSelected) {
                    allSelected = false;
                    titleBar.rightText.setText(R.string.batch_oper_select_all);
                    getCurrentFragment().deselectAll();

                } else {
                    allSelected = true;
                    titleBar.rightText.setText(R.string.batch_oper_cancle_select_all);
                    getCurrentFragment().selectAll();

                }
            } else {
                // Entering edit mode hides the tabs and locks paging, keeping the selection on one
                // tab. It swaps the back button for a cancel text and starts the delete bar at
                // state 0.
                tabLayout.setVisibility(View.GONE);
                viewPager.setCanScroll(false);
                titleBar.leftButton.setVisibility(View.GONE);
                titleBar.leftText.setVisibility(View.VISIBLE);
                titleBar.leftText.setText(R.string.cancel);
                titleBar.rightIcon.setVisibility(View.GONE);
                titleBar.rightText.setVisibility(View.VISIBLE);
                titleBar.rightText.setText(R.string.batch_oper_select_all);
                titleBar.titleText.setText(R.string.download_list_select_title);
                inEditMode = true;
                bottomBar.updateDeleteState(0);
                bottomBar.setVisibility(View.VISIBLE);
                // Only the second margin changes: BrowserUiHelpers.dpToPx(49.0F) here, and BrowserUiHelpers.dpToPx(1.0F) when leaving
                // edit mode.
                ViewUtils.setMargins(viewPager, Integer.MAX_VALUE, BrowserUiHelpers.dpToPx(49.0F) , Integer.MAX_VALUE, Integer.MAX_VALUE);
                // The fragment switches to selection mode and then reports the edit click.
                getCurrentFragment().setEditing(true);

                getCurrentFragment().reportClickEvent("edit","","","");



            }
        }
        }

    /**
     * Resets allSelected so the next edit session starts with select all shown.
     */
    public void exitEditMode() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setCanScroll(true);
        setupTitleBar();
        inEditMode = false;
        allSelected = false;

        getCurrentFragment().setEditing(false);


        getCurrentFragment().reportClickEvent("cancel","","","");
        // Puts the viewPager's second margin back to 1dp once the bottom bar is gone.
        ViewUtils.setMargins(viewPager, Integer.MAX_VALUE, BrowserUiHelpers.dpToPx(1.0F) , Integer.MAX_VALUE, Integer.MAX_VALUE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * instantiateItem returns the fragment already added for currentTab, or builds one through
     * getItem if there is none.
     */
    public final CollectionAndHistoryFragment getCurrentFragment() {
        return (CollectionAndHistoryFragment)pagerAdapter.instantiateItem(viewPager, currentTab);
    }

    @Override
    public void onSelectStateChanged(List<CollectionSiteItem> selectedItems) {
        AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "onCAHFragmentSelectStateChanged  ");
        //设置titlebar,
        //设置bottom bar

        String title = "";
        // Three selected items give a title with "3" and delete state 8; exactly one gives 12, and
        // none gives state 0 with the plain select title.
        if (selectedItems != null && selectedItems.size() > 0) {
            title = getResources().getString(R.string.download_list_selected_site,
                    String.valueOf(selectedItems.size()));
            //更新删除按钮可用
            int state = selectedItems.size() == 1 ? 12 : 8;
            bottomBar.updateDeleteState(state);
        } else {
            //更新删除按钮可用
            bottomBar.updateDeleteState(0);
            title = getResources().getString(R.string.download_list_select_title);
        }
        titleBar.titleText.setText(title);

        // The select-all text follows the fragment's isAllSelected, so selecting every item by
        // hand also flips it to cancel select all.
        if (getCurrentFragment().isAllSelected()) {
            //全选
            allSelected = true;
            titleBar.rightText.setText(R.string.batch_oper_cancle_select_all);
        } else {
            allSelected = false;
            titleBar.rightText.setText(R.string.batch_oper_select_all);
        }

    }

    @Override
    public void onDataChanged(int i) {
        AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "onDataChanged");
        updateEditButtonState();
    }

    public final void updateEditButtonState() {
        // Tab 0 uses hasCollectionData and tab 1 uses hasHistoryData. No data disables the right
        // text and icon and dims the icon to 0.3 alpha; data re-enables them at full alpha.
        if (currentTab == 0) {//收藏
            AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "HasCollectionData  " + getCurrentFragment().hasCollectionData);
            AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "getHasHistoryData  " + getCurrentFragment().hasHistoryData);
            if (!getCurrentFragment().hasCollectionData) {
                //禁用编辑按钮
                titleBar.rightText.setTextColor(getResources().getColor(R.color.common_title_disable_btn_color));
                titleBar.rightText.setEnabled(false);
                titleBar.rightIcon.setEnabled(false);
                //禁用编辑按钮
                titleBar.rightIcon.setClickable(false);
                titleBar.rightIcon.setAlpha(0.3f);


            } else {
                titleBar.rightText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
                titleBar.rightText.setEnabled(true);
                titleBar.rightIcon.setEnabled(true);
                //启用编辑按钮
                titleBar.rightIcon.setClickable(true);
                titleBar.rightIcon.setAlpha(1f);


            }
        } else if (currentTab == 1) {//历史
            AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "HasCollectionData  " + getCurrentFragment().hasCollectionData);
            AppLogger.INSTANCE.d("DownloadTabWebsiteActivity", "getHasHistoryData  " + getCurrentFragment().hasHistoryData);
            if (!getCurrentFragment().hasHistoryData) {
                //禁用编辑按钮
                titleBar.rightText.setTextColor(getResources().getColor(R.color.common_title_disable_btn_color));
                titleBar.rightText.setEnabled(false);
                titleBar.rightIcon.setEnabled(false);
                //禁用编辑按钮
                titleBar.rightIcon.setClickable(false);
                titleBar.rightIcon.setAlpha(0.3f);


            } else {
                titleBar.rightText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
                titleBar.rightText.setEnabled(true);
                titleBar.rightIcon.setEnabled(true);
                titleBar.rightIcon.setClickable(true);
                titleBar.rightIcon.setAlpha(1f);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
