/*
 * Presents a bottom sheet where the user picks a default search suffix from a fixed list grouped
 * under category titles, and stores the choice in the "select_suffix_dialog" preferences. The
 * constructor builds the list, marks the row that matches the stored suffix, and hands the list to
 * SuffixAdapter, which takes each row's view type from the TagInfo position field. Tapping a
 * suffix row or the clear button writes the preferences, updates the selection marks, calls the
 * listener's resetSuffix and dismisses the dialog. loadDefaultSuffix reads the result back.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stat.SearchReporter;
import app.touch.TagInfo;
import app.search.listeners.SearchTitleBarResetListener;
import app.util2.NumberUtil;
import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.mobile.R;
import com.wellenix.uikit.dialog.XLBaseDialog;
import com.solvetia.mobile.homepage.report.StatEvent;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SearchSuffixDialog extends XLBaseDialog {

    public static interface OnSuffixChangedListener {
        void resetSuffix();
    }

    /**
     * Called after each change through a cast to SearchTitleBarResetListener, so a listener set
     * here must be of that type; a null listener is skipped.
     */
    public OnSuffixChangedListener listener;
    public RecyclerView recyclerView;
    public SuffixAdapter adapter;

    /**
     * Stays empty when nothing is stored; no list value is empty, so in that case no row starts
     * selected.
     */
    public String defaultSuffix = "";

    public SearchSuffixDialog(Context context) {
        super(context, R.style.UI_WellenixTheme_Dialog);
        this.setContentView(R.layout.select_search_suffix_layout);

        // The context must be an Activity, because its decor view height sizes the window; any
        // other context throws ClassCastException.
        Activity activity = (Activity) context;

        View decorView = activity.getWindow().getDecorView();
        Window window = getWindow();
        window.setWindowAnimations(R.style.select_storage_dialog_anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is shorter than the decor view by BrowserUiHelpers.dpToPx(110.0F), leaving a gap above it.
        params.height = decorView.getHeight() - BrowserUiHelpers.dpToPx(110.0F);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        findViewById(R.id.close_icon_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing sets the cleared flag and blanks the stored suffix, so
                // loadDefaultSuffix returns an empty string afterwards; commit writes
                // synchronously before the listener runs.
                getPreferences().edit().putBoolean("key_user_had_clear_suffix", true).commit();
                getPreferences().edit().putString("key_default_search_suffix", "").commit();
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                dismiss();
                if(listener != null){
                    ((SearchTitleBarResetListener)listener).resetSuffix();
                }
            }
        });

        // Read before the list is built so the loop below can mark the matching row.
        defaultSuffix = loadDefaultSuffix();

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SuffixAdapter();
        recyclerView.setAdapter(adapter);

        // position 0 marks a category title, 1 a selectable suffix
        ArrayList<TagInfo> list = new ArrayList<>();
        TagInfo item = new TagInfo();
        item.value = "video";
        item.position = 0;
        // appendItem adds the filled item and returns a fresh one for the next row, so each row is
        // its own object.
        item = SuffixListUtil.appendItem(list, item);
        item.value = "1080P";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "720P";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "RMVB";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "MP4";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "image";
        item.position = 0;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "PNG";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "JPG";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "GIF";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "audio";
        item.position = 0;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "MP3";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "WMA";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "MID";
        item.position = 1;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "software";
        item.position = 0;
        item = SuffixListUtil.appendItem(list, item);
        item.value = "APK";
        item.position = 1;
        // The last row is added directly because no further item follows it.
        list.add(item);

        // Matching is exact and case-sensitive, and only the first match is marked; e.g. a stored
        // "MP4" selects the MP4 row, while "mp4" selects none.
        for (TagInfo tagInfo : list) {
            if (((String) tagInfo.value).equals(defaultSuffix)) {
                tagInfo.selected = true;
                break;
            }
        }

        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the bound item so the click handler of a recycled holder acts on whichever row it
     * shows now.
     */
    public abstract static class SuffixViewHolder extends RecyclerView.ViewHolder {

        public TagInfo item;

        public SuffixViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(TagInfo item) {
            this.item = item;
        }
    }

    public class TitleViewHolder extends SuffixViewHolder {

        public TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }

        @Override
        public void bind(TagInfo item) {
            super.bind(item);
            titleView.setText((String) item.value);
        }
    }

    public class SuffixItemViewHolder extends SuffixViewHolder {

        public ImageView selectIcon;
        public TextView titleView;

        public SuffixItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The handler runs its steps in order: it stores the suffix with the cleared flag
            // reset to false, redraws the marks, notifies the listener, reports a change event
            // carrying the suffix, and only then dismisses the dialog.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPreferences().edit().putBoolean("key_user_had_clear_suffix", false).commit();
                    getPreferences().edit().putString("key_default_search_suffix", (String) item.value).commit();
                    adapter.clearSelection();
                    item.selected = true;
                    adapter.notifyDataSetChanged();
                    if(listener != null){
                        ((SearchTitleBarResetListener)listener).resetSuffix();
                    }

                    String defaultSuffix = (String) item.value;
                    StatEvent e = SearchReporter.createSearchEvent("search_bar_suffix_default_value_change");
                    e.add("suffix", defaultSuffix);
                    SearchReporter.reportEvent(e);

                    dismiss();
                }
            });
            selectIcon = itemView.findViewById(R.id.select_tip);
            titleView = itemView.findViewById(androidx.media.R.id.title);
        }

        @Override
        public void bind(TagInfo item) {
            super.bind(item);
            titleView.setText((String) item.value);
            // Only the selected row shows the select icon; other rows hide it with GONE, so it
            // takes no space.
            if (item.selected) {
                selectIcon.setVisibility(View.VISIBLE);
                selectIcon.setSelected(true);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        }
    }

    public class SuffixAdapter extends RecyclerView.Adapter {

        public List<TagInfo> items;

        @Override
        public int getItemCount() {
            // Returns 0 when items is null or empty, so the adapter can be attached before the
            // list is assigned.
            return NumberUtil.isNullOrEmpty(items) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the TagInfo position field, and onCreateViewHolder maps its two
            // values to the title and item layouts.
            return items.get(position).position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TagInfo item = items.get(position);
            SuffixViewHolder viewHolder = (SuffixViewHolder) holder;
            viewHolder.bind(item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getContext here is the dialog's context, reached from the inner adapter class.
            Context context = getContext();
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.search_suffix_title_view_holder, parent, false);
                viewHolder = new TitleViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.select_search_suffix_item_view_holder, parent, false);
                viewHolder = new SuffixItemViewHolder(view);
            }
            return viewHolder;
        }

        /**
         * Resets every mark without redrawing, so callers must call notifyDataSetChanged
         * themselves; does nothing when items is null or empty.
         */
        public void clearSelection() {
            if (!NumberUtil.isNullOrEmpty(items)) {
                for (TagInfo info : items) {
                    info.selected = false;
                }
            }
        }
    }

    /**
     * Static and built on the application context, so the suffix can be read without a dialog
     * instance.
     */
    public static SharedPreferences getPreferences() {
        return AppContext.context.getSharedPreferences("select_suffix_dialog", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored suffix unless the user cleared it, in which case it returns an empty
     * string even if a value remains; with nothing stored it also returns an empty string.
     */
    public static String loadDefaultSuffix() {
        boolean hadClearDefaultSuffix = getPreferences().getBoolean("key_user_had_clear_suffix", false);

        if (!hadClearDefaultSuffix) {
            return getPreferences().getString("key_default_search_suffix", "");
        }

        return "";
    }
}
