/*
 * Binds a folder's rows for an XPanFilesView on top of ChoiceRecyclerAdapter's choice tracking.
 * createHolder maps view type 0 to a search bar, 1 to a sort bar, 2 to a warning banner and any
 * other type to a file row; the header rows are disabled while the adapter is in choice mode. A
 * tap on a file row either opens the file, through the view's access-check listener or its
 * handler, or toggles its choice, and may first switch the view into choice mode. updateList
 * rebuilds the sections from a new file list and recounts fixedCount.
 */
package com.solvetia.mobile.xpan.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.xpan.listeners.XPanFileItemHolder;

import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.common.widget.ChoiceRecyclerAdapter;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;
import com.solvetia.mobile.xpan.XPanFragment;

import java.util.List;

/** @noinspection ALL*/
public class XPanFilesAdapter<T extends XPanFilesView> extends ChoiceRecyclerAdapter {

    /**
     * The view this adapter serves: it supplies the search layout and hint, decides which files
     * are selectable and receives the row events.
     */
    public final T filesView;

    public XPanFilesAdapter(T filesView) {
        this.filesView = filesView;
    }

    @Override
    public BaseRecyclerViewHolder<?> createHolder(final ViewGroup parent, int viewType) {
        if (viewType == 0){
            final BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.layoutRes = filesView.getSearchLayout();
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                @Override
                public void onBind(Object data) {
                    // In choice mode the search bar is disabled and drawn at half opacity; its
                    // click handlers below check isEnabled, so taps on it are then ignored.
                    View view = findView(0);
                    view.setEnabled(!isChoiceMode());
                    view.setAlpha(view.isEnabled() ? 1.0f : 0.5f);
                    TextView inputEdit = (TextView) findView(R.id.input_edit);
                    inputEdit.setHint(filesView.getSearchHint());
                }
            };
            // The clickPlace child and the view under id 0 both hand the input field to
            // filesView.onViewAttached, so either tap target starts the same action.
            builder.addClickListener(R.id.clickPlace, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                    if (view.isEnabled()) {
                        TextView inputView = (TextView) holder.getView(R.id.input_edit);
                        filesView.onViewAttached(inputView);
                    }
                }
            });
            builder.addClickListener(0, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                    if (view.isEnabled()) {
                        TextView inputView = (TextView) holder.getView(R.id.input_edit);
                        filesView.onViewAttached(inputView);
                    }
                }
            });
            return builder.build();
        } else if (viewType == 1){
            XPanSortView sortView = new XPanSortView(parent.getContext());
            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.view = sortView;
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                @Override
                public void onBind(Object data) {
                    XPanSortView sortView = (XPanSortView) findView(0);
                    sortView.setEnabled(!isChoiceMode());
                    View layoutView = findView(R.id.layout);
                    layoutView.setEnabled(!isChoiceMode());
                    // The sort bar takes its space info from the folder bound to the files view.
                    sortView.setSpace(filesView.getBindFile().getSpaceInfo());
                }
            };
            builder.addClickListener(0, new BaseRecyclerViewHolder.ClickListener() {
                @Override
                public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                    // Unlike the search bar's handlers, this one has no isEnabled check and
                    // forwards every tap to filesView.onViewDetached.
                    filesView.onViewDetached(view);
                }
            });
            return builder.build();
        } else if (viewType == 2){
            XPanWarningView warningView = new XPanWarningView(parent.getContext());
            BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
            builder.parent = parent;
            builder.view = warningView;
            builder.binder = new BaseRecyclerViewHolder.BindCallback() {
                @Override
                public void onBind(Object data) {
                    View view = findView(0);
                    view.setEnabled(!isChoiceMode());
                }
            };
            return builder.build();
        }
        final BaseRecyclerViewHolder.Builder builder = BaseRecyclerViewHolder.newBuilder();
        builder.parent = parent;
        builder.layoutRes = R.layout.item_xpan_task_list;
        // XPanFileItemHolder fills each file row and is given this adapter.
        builder.binder = new XPanFileItemHolder(this);
        builder.addClickListener(R.id.file_more_action_iv, new BaseRecyclerViewHolder.ClickListener() {
            @Override
            public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                XFile file = (XFile) data;
                filesView.onFileSelected(file);
            }
        });
        builder.addClickListener(R.id.file_choice, new BaseRecyclerViewHolder.ClickListener() {
            @Override
            public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                XFile file = (XFile) data;
                // Sets the row background drawable visible with restart set to true, which
                // restarts any animation it runs, before the choice logic below.
                View rootView = holder.itemView.findViewById(R.id.item_root);
                Drawable drawable = rootView.getBackground();
                drawable.setVisible(true, true);

                // outside choice mode, only these files can be chosen here
                if (!isChoiceMode() && !(file == null || file.isFile() || TextUtils.isEmpty(file.getPhase())
                        || "PHASE_TYPE_COMPLETE".equals(file.getPhase()) && file.isAvailable())) {
                    return;
                }

                // A chosen file is unchosen without the isSelectable check, while an unchosen one
                // needs it. If the files view is not yet in choice mode, its onInit runs before
                // the first choice. onViewClicked runs after every tap that passes the guard, even
                // when nothing was toggled.
                if (isChosen(file)) {
                    removeChoice(file);
                    notifyItemChanged(holder.getAbsoluteAdapterPosition());
                } else if (filesView.isSelectable(file)) {
                    if (!filesView.isChoiceMode()){
                        filesView.onInit();
                    }
                    addChoice(file);
                    notifyItemChanged(holder.getAbsoluteAdapterPosition());
                }
                filesView.onViewClicked(view);
            }
        });
        builder.addClickListener(0, new BaseRecyclerViewHolder.ClickListener() {
            @Override
            public void handle(BaseRecyclerViewHolder holder, View view, Object data) {
                XFile file = (XFile) data;

                // In choice mode a tap toggles selectable files and does nothing for others.
                // Otherwise the file goes to the view's access-check listener together with the
                // handler, or straight to the handler when no listener is set.
                if (isChoiceMode()) {
                    if (filesView.isSelectable(file)) {
                        if (isChosen(file)) {
                            removeChoice(file);
                        } else {
                            addChoice(file);
                        }
                        notifyItemChanged(holder.getAbsoluteAdapterPosition());
                    }
                } else {
                    if (filesView.listener != null) {
                        filesView.listener.onXPanFileAccessCheck(filesView.fileActionHandler, file);
                    } else {
                        ((XPanFilesView.WeakFileHandler) filesView.fileActionHandler).handle(file);
                    }
                }
            }
        });
        builder.addLongClickListener(0, new BaseRecyclerViewHolder.LongClickListener() {
            @Override
            public boolean handle(BaseRecyclerViewHolder holder, View view, Object data) {
                XFile file = (XFile) data;

                // A long press works in and out of choice mode: it unchooses a chosen selectable
                // file, or chooses a selectable one after entering choice mode. It always consumes
                // the event by returning true.
                if (isChosen(file)) {
                    if (filesView.isSelectable(file)) {
                        removeChoice(file);
                        notifyItemChanged(holder.getAbsoluteAdapterPosition());
                    }
                } else if (filesView.isSelectable(file)) {
                    if (!filesView.isChoiceMode()){
                        filesView.onInit();
                    }
                    addChoice(file);
                    notifyItemChanged(holder.getAbsoluteAdapterPosition());
                }
                return true;
            }
        });
        return builder.build();
    }

    @Override
    public Object getKey(Object data) {
        if (data instanceof XFile) {
            XFile file = (XFile) data;
            if (!TextUtils.isEmpty(file.getId())) {
                return file.getId();
            }
            if (!TextUtils.isEmpty(file.getExtra().key)) {
                return file.getExtra().key;
            }
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindFileItem(BaseRecyclerViewHolder.BindCallback<XFile> callback, XFile item) {

    }

    /**
     * Discards the old sections and count on every call. Example: 5 files, 2 of which fail
     * isSelectable, with filesView an XPanFragmentListener: a header section is added and
     * fixedCount ends at 1 + 2 = 3. An empty list adds no header and leaves fixedCount at 0.
     */
    public void updateList(List<XFile> files) {
        sections.clear();
        fixedCount = 0;

        if (!files.isEmpty() && filesView instanceof XPanFragment.XPanFragmentListener) {
            addSection(new BaseRecyclerAdapter.SingleSection<>("", 1, 0), false);
            fixedCount++;
        }
        addSection(new BaseRecyclerAdapter.ListSection<>(files, 3, 0), true);
        for (XFile file : files) {
            if (!filesView.isSelectable(file)) {
                fixedCount++;
            }
        }
    }
}
