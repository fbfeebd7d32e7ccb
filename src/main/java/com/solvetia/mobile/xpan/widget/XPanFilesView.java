/*
 * Base class for a file list bound to one parent file (bindFile). It keeps the loaded files, an
 * adapter over them and an XPanRecyclerViewT, and subclasses supply loadFiles plus the attach and
 * detach hooks. A load goes through loadAndUpdate, which passes bindFile to loadFiles, appends to
 * or replaces the list, updates the adapter, switches between the list and emptyView, and then
 * calls onLoadFinished. Pull-refresh and load-more reach it through the StateListener methods,
 * while updateView and highlight drive rebinding and scrolling from outside. This class never
 * assigns adapter or recyclerView, so both must be set before these methods run; emptyView may
 * stay null.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.common.widget.BaseRecyclerViewHolder;
import com.wellenix.common.widget.ChoiceRecyclerAdapter;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.SimpleLoadingView;

import app.util.AppLogger;
import app.task4.MainThreadTaskRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xpan.file.FileHelper;

public abstract class XPanFilesView extends FrameLayout implements XPanRecyclerViewT.StateListener {
    public interface FileActionHandler {
    }

    /**
     * Holds the view through a WeakReference so that a handler kept elsewhere does not keep the
     * view alive; once the view is collected, handle does nothing.
     */
    public static class WeakFileHandler implements FileActionHandler {
        public final WeakReference<XPanFilesView> viewRef;

        public WeakFileHandler(XPanFilesView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Folders go to onFileClicked. Any other file goes to onStatusCheck, which passes it on
         * only when its phase is complete.
         */
        public void handle(XFile file) {
            if (viewRef.get() != null) {
                if (file.isFolder()) {
                    viewRef.get().onFileClicked(file);
                } else {
                    viewRef.get().onStatusCheck(file);
                }
            }
        }
    }

    /** Checks a file before it opens, then hands it to the handler or stops it. */
    public interface ViewListener {
        /** The drive tab's check (XPanFragment reads it as e_2.i): every file goes on to the view's handler. */
        ViewListener i = (handler, file) -> ((WeakFileHandler) handler).handle(file);

        void onXPanFileAccessCheck(FileActionHandler handler, XFile file);
    }

    /**
     * Neither window callback leaves STATE_IDLE. Attaching fires onFileAttached only when coming
     * from STATE_DETACHED, and detaching fires onFileDetached only from STATE_ATTACHED, so the two
     * hooks alternate.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ATTACHED = 1;
    private static final int STATE_DETACHED = 2;

    /**
     * Null until the first load step runs; read it through getFiles, which returns an empty list
     * in that case.
     */
    public List<XFile> files;

    public int state = STATE_IDLE;
    public XPanFilesAdapter<?> adapter;
    public RecyclerView.OnScrollListener scrollListener;
    public FileActionHandler fileActionHandler;
    public ViewListener listener;
    public XPanRecyclerViewT<?> recyclerView;
    public View emptyView;
    public XFile bindFile;
    /**
     * loadCount and refreshCount count the calls to onLoadMore and onRefresh; only the first call
     * of each is reported as not automatic.
     */
    public long loadCount;
    public long refreshCount;

    public XPanFilesView(Context context) {
        super(context);
    }

    public XPanFilesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanFilesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高亮索引
    public String highlightFile;

    public long highlightTime;

    public Runnable clearHighlightTask;

    /**
     * notifyOnly just rebinds the current rows. Otherwise the list is shown and a refresh starts:
     * reload=true runs a full replacing load at once, while reload=false leaves it to the recycler
     * view.
     */
    public void updateView(boolean manual, boolean reload, boolean notifyOnly) {
        if (notifyOnly) {
            adapter.notifyDataSetChanged();
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            recyclerView.setVisibility(VISIBLE);
            if (!reload) {
                // triggerRefresh gets true when no files are held, which shows the loading view
                // before a delayed setRefreshing(true); when files are held, it calls
                // setRefreshing(false) at once.
                recyclerView.triggerRefresh(getFiles().isEmpty());
            } else {
                reloadFiles(manual);
                onReloadRequested(manual);
            }
        }
    }

    public XFile getBindFile() {
        return bindFile;
    }

    public List<XFile> getChoices() {
        return adapter.getChoices2(XFile.class);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getEmptyView() {
        return (T) emptyView;
    }

    public List<XFile> getFiles() {
        // The list returned for a null field is Collections.emptyList(), which is immutable, so
        // callers must not add to it.
        return files == null ? Collections.emptyList() : files;
    }

    public String getHighlightFile() {
        return highlightFile == null ? "" : highlightFile;
    }

    public void reloadFiles(boolean manual) {
        // Runs a full replace: more=false clears the list before adding, and isInit=false passes
        // even an empty result on, so the empty view can show.
        loadAndUpdate(manual, false, false);
    }

    /**
     * true selects every selectable file,
     * false clears the selection
     */
    public void selectAll(boolean what) {
        // Select-all is ignored unless adapter.mode is 2. Clearing works in every mode.
        if (what) {
            if (adapter.mode != 2) {
                return;
            }
            // Only rows whose item is an XFile accepted by isSelectable become choices (by default
            // any non-null file); other row types are skipped.
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                Object item = adapter.getItem(i);
                if (item instanceof XFile && isSelectable((XFile) item)) {
                    adapter.addChoice(item);
                }
            }
        } else {
            adapter.choices.clear();
        }
        // Both branches end here, so the rows redraw their choice state whether the selection was
        // filled or cleared.
        adapter.notifyDataSetChanged();
    }

    /**
     * @param highlightTime timestamp used to compare with modify time
     * @param period        highlight period
     */
    public void highlight(String file, long highlightTime, int period) {
        this.highlightTime = highlightTime;
        this.highlightFile = file;
        // A file id takes precedence: the modify-time match runs only when file is empty and
        // highlightTime is above 0.
        if (!TextUtils.isEmpty(highlightFile)) {
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                if (adapter.getItem(i) instanceof XFile) {
                    if (highlightFile.equals(((XFile) adapter.getItem(i)).getId())) {
                        recyclerView.getRecyclerView().scrollToPosition(i);
                        break;
                    }
                }
            }
        } else if (this.highlightTime > 0) {
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                if (adapter.getItem(i) instanceof XFile) {
                    // Picks the first row whose modify time, as parsed by FileHelper, is at or
                    // after highlightTime; for example, with highlightTime 1000 it scrolls to the
                    // first row whose parsed time is 1000 or more.
                    if (FileHelper.parseTime(((XFile) adapter.getItem(i)).getModifyTime()) >= this.highlightTime) {
                        recyclerView.getRecyclerView().scrollToPosition(i);
                        break;
                    }
                }
            }
        }
        // A clearing call rebinds at once; a call that sets a highlight rebinds 250 ms later.
        if (TextUtils.isEmpty(highlightFile) && highlightTime <= 0) {
            adapter.notifyDataSetChanged();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 250);
        }
        // Any pending clear is cancelled first, so only the newest call's period counts. For
        // example, highlight(id, 0, 3000) clears itself 3 s later through highlight(null, 0, 0),
        // and that call has period 0, so it schedules nothing further.
        removeCallbacks(clearHighlightTask);
        clearHighlightTask = null;
        if (period > 0) {
            postDelayed(clearHighlightTask = new Runnable() {
                @Override
                public void run() {
                    highlight(null, 0, 0);
                }
            }, period);
        }
    }

    public boolean isChoiceMode() {
        return adapter.isChoiceMode();
    }

    public boolean isSelectable(XFile file) {
        return file != null;
    }

    // 更新列表信息
    public void loadAndUpdate(boolean manual, boolean more, boolean isInit) {
        AppLogger.INSTANCE.d("XPanFSFilesView", "loadAndUpdate manual:" + manual + " more:" + more);
        // Builds a chain of steps in which each step hands its result on through operator.runNext.
        // The first step loads, the second merges the result into files and updates the views, and
        // two further steps pass the list on and push it to the adapter again.
        MainThreadTaskRunner operator = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void run(MainThreadTaskRunner operator, Object task) {
                XFile parent = (XFile) task;
                if (parent != null) {
                    List<XFile> newFiles = loadFiles(parent, more);
                    // on init an empty result is not passed on
                    if (!isInit || (newFiles != null && !newFiles.isEmpty())) {
                        // A null result becomes an empty list, so the next step can call addAll
                        // without checking for null.
                        operator.runNext(newFiles != null ? newFiles : new ArrayList<XFile>());
                    }
                }
            }
        });
        operator.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void run(MainThreadTaskRunner operator, Object task) {
                List<XFile> files = (List<XFile>) task;
                ((SimpleLoadingView) recyclerView.loadingView).hideLoading();
                recyclerView.finishLoading();
                // 更新文件
                if (XPanFilesView.this.files == null) {
                    XPanFilesView.this.files = new ArrayList<>();
                }
                // A load-more appends to the current list; any other load replaces it.
                if (!more) {
                    XPanFilesView.this.files.clear();
                }
                XPanFilesView.this.files.addAll(files);
                adapter.updateList(XPanFilesView.this.files);
                // The files field is non-null at this point, so the branch depends only on
                // emptiness: an empty result shows emptyView (when set) and hides the list.
                if (XPanFilesView.this.files != null && !XPanFilesView.this.files.isEmpty()) {
                    if (emptyView != null) {
                        emptyView.setVisibility(GONE);
                    }
                    recyclerView.setVisibility(VISIBLE);
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(VISIBLE);
                    }
                    recyclerView.setVisibility(GONE);
                }
                onLoadFinished(manual, more);
            }
        });
        operator.enqueue(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void run(MainThreadTaskRunner operator, Object data) {
                List<XFile> files = (List<XFile>) data;
                operator.runNext(files);
            }
        });
        operator.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void run(MainThreadTaskRunner operator, Object task) {
                List<XFile> files = (List<XFile>) task;
                XPanFilesView.this.files.clear();
                XPanFilesView.this.files.addAll(files);
                adapter.updateList(XPanFilesView.this.files);
            }
        });
        // bindFile becomes the first step's input; a null bindFile makes that step call runNext
        // with nothing, so no later step gets data.
        operator.runNext(bindFile);
    }

    @Override
    public final void onLoadMore() {
        // Post-increment: the first call sees 0 and reports false, and later calls report true.
        // The flag fills loadAndUpdate's manual slot and reaches onLoadFinished as isAuto.
        boolean auto = loadCount++ > 0;
        loadAndUpdate(auto, true, false);
    }

    @Override
    public void onStateChanged(XPanRecyclerViewT.RefreshEvent status) {

    }

    public void onStatusCheck(XFile newFile) {
        // Files whose phase is not PHASE_TYPE_COMPLETE stop here, so only complete files reach
        // onFileStatusChanged.
        if (!"PHASE_TYPE_COMPLETE".equals(newFile.getPhase())) {
            return;
        }

        if (TextUtils.isEmpty(getStatFrom()) && !"SPACE_SAFE".equals(newFile.getSpace())) {
            "SPACE_FAVORITE".equals(newFile.getSpace());
        }
        // A complete file opens (the drive tab's view opens it on a status change).
        onFileStatusChanged(newFile);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == STATE_DETACHED) {
            state = STATE_ATTACHED;
            onFileAttached(bindFile);
        }
        // Each attach adds a new listener and keeps it in scrollListener, so onDetachedFromWindow
        // can remove that same instance.
        if (isScrollListenerEnabled()) {
            recyclerView.getRecyclerView().addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView hostView, int event) {
                    // On every settle, each XFile bound to an on-screen holder is reported, so the
                    // same file can reach onFileVisible many times.
                    if (event == RecyclerView.SCROLL_STATE_IDLE) {
                        int childCount = hostView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = hostView.getChildAt(i);
                            if (child != null) {
                                RecyclerView.ViewHolder holder = hostView.getChildViewHolder(child);
                                if (holder instanceof BaseRecyclerViewHolder) {
                                    Object data = ((BaseRecyclerViewHolder) holder).data;
                                    if (data instanceof XFile) {
                                        onFileVisible((XFile) data);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    recyclerView.getScrollState();
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (state == STATE_ATTACHED) {
            state = STATE_DETACHED;
            onFileDetached(bindFile);
        }
        // scrollListener is null when isScrollListenerEnabled returned false on attach.
        recyclerView.getRecyclerView().removeOnScrollListener(scrollListener);
        scrollListener = null;
    }


    @Override
    public final void onRefresh() {
        // Uses the same counter rule as onLoadMore, with refreshCount: the first pull reports
        // false and later ones report true. reloadFiles then replaces the whole list.
        boolean auto = refreshCount++ > 0;
        reloadFiles(auto);
        onReloadRequested(auto);
    }

    /**
     * A null argument clears the adapter's choice listener.
     */
    public void setChoiceChangedListener(ChoiceRecyclerAdapter.ChoiceListener choiceListener) {
        if (choiceListener != null) {
            adapter.listener = choiceListener;
        } else {
            adapter.listener = null;
        }

    }

    public void setLoadingMoreEnabled(boolean enable) {
        recyclerView.setLoadingMoreEnabled(enable);
    }

    public void setPullRefreshEnabled(boolean enable) {
        recyclerView.setPullRefreshEnabled(enable);
    }

    public void setDark(boolean dark) {

    }

    /**
     * Not final, so a subclass can return another adapter that receives this view.
     */
    public XPanFilesAdapter<?> createAdapter() {
        return new XPanFilesAdapter<>(this);
    }

    public View createEmptyView() {
        return null;
    }

    public String[] getHighlightText() {
        return null;
    }

    public String getStatFrom() {
        return null;
    }

    public CharSequence getSearchHint() {
        return "";
    }

    public int getSearchLayout() {
        return R.layout.layout_xpan_file_search_item;
    }

    public int getMaxLines() {
        return 3;
    }


    public abstract void onFileAttached(XFile bindFile);

    public void onFileClicked(XFile bindFile) {
    }

    /** The file's more-actions were asked for. */
    public void onFileSelected(XFile file) {
    }

    /** A refresh of the list ended; hasContent tells whether it shows files. */
    public void onRefreshFinished(boolean hasContent) {
    }

    /** Rebinds the rows shown. */
    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    public void onFileVisible(XFile file) {
    }

    public abstract void onFileDetached(XFile bindFile);



    public void onFileStatusChanged(XFile newFile) {

    }



    public void onViewClicked(View v) {
    }

    /**
     * Called by loadAndUpdate's first step with bindFile and the more flag; a null return is
     * treated as an empty list.
     */
    public abstract List<XFile> loadFiles(XFile file, boolean isLoadMore);

    public void onReloadRequested(boolean manual) {
    }

    public void onLoadFinished(boolean isAuto, boolean isMore) {
    }

    public void onViewAttached(View view) {
    }

    public void onViewDetached(View view) {
    }

    public void onInit() {
    }

    /**
     * Defaults to false, so onAttachedToWindow adds no scroll listener and onFileVisible is never
     * called unless a subclass returns true.
     */
    public boolean isScrollListenerEnabled() {
        return false;
    }

}
