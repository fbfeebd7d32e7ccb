/*
 * Updates the task list's sticky title when a label header is selected. It reads the header's
 * TaskLabelUiState from the fragment's adapter and writes a title made of the label text and the
 * item count. It then shows a retry-all or save-all action, or hides the action. The chosen
 * action's string resource id goes into the fragment's highlightPosition, which
 * DispatchingClickListener case 0 later passes to the view model.
 */
package app.zenvadex;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.mobile.R;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.databinding.FragmentZenvaDexBinding;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexListAdapter;
import com.solvetia.mobile.transport.zenvadex.TaskLabelUiState;
import com.solvetia.mobile.xpan.widget.XLRefreshHeader;

public final class ZenvaDexLabelHeader implements XLRefreshHeader.StateChangeListener, StickyHeadContainer.HeaderListener {
    public final FragmentZenvaDexBinding binding;
    public final ZenvaDexFragment fragment;

    @Override
    public void onSelected(int index) {
        boolean isSaved = false;
        ZenvaDexFragment fragment = this.fragment;
        final FragmentZenvaDexBinding binding = this.binding;
        int defaultIndex = ZenvaDexFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$this_apply");
        
        // The state and the view type both come from the adapter at the selected index. The view
        // type, not the index, is what gets stored in lastPosition.
        BaseRecyclerAdapter adapter = fragment.mAdapter;
        Object item = adapter.getItem(index);
        TaskLabelUiState state = (TaskLabelUiState) item;
        adapter = fragment.mAdapter;
        fragment.lastPosition = adapter.getItemViewType(index);

        StringBuilder builder = new StringBuilder();
        CharSequence text;
        Context context = fragment.getContext();

        // With no context, text is null and StringBuilder appends it as null. With label text Done
        // and size 3, the title reads Done (3).
        if (context == null) text = null;
        else text = context.getString(state.getLabelRes());
        String title = builder.append(text).append(" (").append(state.getSize()).append(')').toString();

        text = binding.taskListBinding.titleView.getText();
        // When the title already matches, nothing changes, so the action view and
        // highlightPosition keep their last values.
        if (!Intrinsics.areEqual(title, text)) {
            binding.taskListBinding.titleView.setText(title);
            int position = fragment.lastPosition; // itemViewType
            ZenvaDexListAdapter listAdapter = fragment.mAdapter;
            if (position == listAdapter.typeRetryAllHeader) isSaved = true;
            if (isSaved) { // retry
                binding.taskListBinding.actionView.setVisibility(View.VISIBLE);
                fragment.highlightPosition = R.string.cloud_save_label_fail;
                binding.taskListBinding.actionView.setText(R.string.cloud_save_retry_all);
            } else if (position == listAdapter.typeSaveAllHeader){ // saveAll
                binding.taskListBinding.actionView.setVisibility(View.VISIBLE);
                fragment.highlightPosition = R.string.cloud_save_lable_unsaved;
                binding.taskListBinding.actionView.setText(R.string.cloud_save_save_all);
            } else{
                // Any other view type hides the action and stores -1, meaning no label action.
                binding.taskListBinding.actionView.setVisibility(View.GONE);
                fragment.highlightPosition = -1;
            }
        }
    }

    public ZenvaDexLabelHeader(FragmentZenvaDexBinding binding, ZenvaDexFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Same as the other constructor, with the parameters swapped.
     */
    public ZenvaDexLabelHeader(ZenvaDexFragment fragment, FragmentZenvaDexBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}
