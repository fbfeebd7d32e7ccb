package com.solvetia.mobile.search.website;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.databinding.ActivityWebsiteHistoryBinding;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import java.util.List;

import app.bookmark.CollectionSiteItem;
import app.collect.ClearSearchClickListener;
import app.collect.NavigationClickListener;
import app.collect.SelectAllClickListener;

/**
 * The history of visited sites: one history page, searchable, with an edit mode that selects and
 * deletes entries.
 */
public class WebsiteHistoryActivity extends BaseActivity implements DownloadCenterTabBaseFragment.TabCallback {
    /**
     * The page type of the history page that this screen shows.
     */
    public static final int TAB_TYPE = 1001;

    public ActivityWebsiteHistoryBinding binding;
    public CollectionAndHistoryFragment fragment;
    public boolean selectAll;
    public boolean editMode;
    public boolean cannotAccess;
    /**
     * 0 shows the whole history, 1 the search over it.
     */
    public int dataType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebsiteHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String from = getIntent().getStringExtra("from");
        fragment = CollectionAndHistoryFragment.newInstance(TAB_TYPE, from == null ? "" : from);
        fragment.tabCallback = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();

        findViewById(R.id.back_btn).setOnClickListener(new NavigationClickListener(this, 0));
        findViewById(R.id.delete_btn).setOnClickListener(new NavigationClickListener(this, 1));
        findViewById(R.id.cancel_edit_btn).setOnClickListener(new NavigationClickListener(this, 2));
        binding.selectAllButton.setOnClickListener(new SelectAllClickListener(this, 0));
        findViewById(R.id.edit_btn).setOnClickListener(new SelectAllClickListener(this, 1));
        findViewById(R.id.search_btn).setOnClickListener(new ClearSearchClickListener(this, 0));
        findViewById(R.id.clear_btn).setOnClickListener(new ClearSearchClickListener(this, 1));
        findViewById(R.id.search_clear_btn).setOnClickListener(new ClearSearchClickListener(this, 2));
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dataType == 1) {
                    fragment.searchHistory(s.toString());
                }
            }
        });
        binding.editBar.setVisibility(View.GONE);
        binding.searchInput.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode();
        } else if (dataType == 1) {
            setDataType(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switches between the whole history (0) and the search over it (1).
     */
    public void setDataType(int type) {
        dataType = type;
        if (type == 1) {
            binding.searchInput.setVisibility(View.VISIBLE);
            binding.searchInput.requestFocus();
        } else {
            binding.searchInput.setText("");
            binding.searchInput.setVisibility(View.GONE);
            fragment.loadData();
        }
    }

    public void enterEditMode() {
        fragment.setEditing(true);
    }

    public void exitEditMode() {
        editMode = false;
        selectAll = false;
        fragment.setEditing(false);
        binding.selectAllButton.setText(getString(R.string.batch_oper_select_all));
        binding.editBar.setVisibility(View.GONE);
        binding.normalBar.setVisibility(View.VISIBLE);
    }

    /**
     * The delete button works only while something is selected.
     */
    public void updateEditState() {
        refreshEditBar(fragment.adapter == null ? 0 : fragment.adapter.getCollectedItems().size());
    }

    /**
     * The page's selection changed: the delete button follows it.
     */
    @Override
    public void onSelectStateChanged(List<CollectionSiteItem> selectedItems) {
        refreshEditBar(selectedItems == null ? 0 : selectedItems.size());
    }

    @Override
    public void onDataChanged(int type) {
    }

    public void refreshEditBar(int selectedCount) {
        findViewById(R.id.delete_btn).setEnabled(selectedCount > 0);
    }

    /**
     * Edit mode is offered only while there is history. The history page (1001) tells whether its
     * list is empty.
     */
    public void updateEmptyState(boolean isEmpty) {
        findViewById(R.id.edit_btn).setEnabled(!isEmpty);
    }
}
