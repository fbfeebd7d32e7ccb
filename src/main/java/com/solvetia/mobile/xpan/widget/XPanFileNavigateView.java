/*
 * Hosts a stack of XPanFilesView children, one per opened folder, and moves through it. navigateTo
 * either pops back to a folder already on the stack, or hides the top view and pushes a new one
 * built by createFilesView. createFilesView takes a view from the provider or falls back to
 * DefaultFilesView, wires in the folder, its list and its empty view, then pushes and adds it, so
 * stack order and child order match. The registered NavigateViewListener hears of each created
 * view, each move forward or back, and the load and selection events DefaultFilesView forwards.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.xpan.listeners.FilesViewProvider;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.XPanFileBrowserActivity;

import java.util.Stack;

import xpan.file.FileHelper;

/** @noinspection ALL*/
public class XPanFileNavigateView extends FrameLayout {

    /**
     * Handed to every folder view bound in createFilesView as its listener; the adapter sends row
     * taps through its onXPanFileAccessCheck before a file is opened.
     */
    public XPanFilesView.ViewListener accessChecker;

    public NavigateViewListener listener;
    /**
     * Asked first for each new files view; when it is null or returns null, a DefaultFilesView is
     * used.
     */
    public FilesViewProvider viewCreator;

    public boolean dark;
    public String from;
    /**
     * When false, DefaultFilesView opens a clicked file in a new browser activity instead of
     * pushing it here; both constructors set it true.
     */
    public boolean navigateByView;

    /**
     * Bottom is the first folder opened and top is the visible one; views below the top stay on
     * the stack and in the layout but are set GONE.
     */
    public Stack<XPanFilesView> navigateStack = new Stack<>();

    public XPanFileNavigateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNavigateByView(true);
    }

    private String getFrom() {
        return from;
    }
    private NavigateViewListener getListener() {
        return listener;
    }

    /**
     * Never returns null: on an empty stack it builds, pushes and adds a view for XFile.root(), so
     * even a read-only caller such as isInSelectMode can add a child.
     */
    public XPanFilesView getCurrentView() {
        if (navigateStack.isEmpty()){
            return createFilesView(XFile.root());
        }
        return navigateStack.peek();
    }

    /** getCurrentView under the name other callers give it. */
    public XPanFilesView current() {
        return getCurrentView();
    }

    /** True while the current files view chooses files (edit mode). */
    public boolean isInSelectMode() {
        return getCurrentView().isChoiceMode();
    }

    /**
     * Empty means no views, or a single view whose file list is empty; a deeper stack counts as
     * non-empty without its lists being looked at. Unlike getCurrentView it never creates a view.
     */
    public boolean isPathEmpty(){
        if (navigateStack == null || navigateStack.isEmpty()){
            return true;
        }
        if (navigateStack.size() == 1){
            return navigateStack.peek().getFiles().isEmpty();
        }
        return false;
    }

    /**
     * Null and non-folder files are ignored. Flag bit 1 clears the stack first; bit 2 refreshes
     * the target when going back. Example: with [root, A, B] and A passed, A is found at index 1,
     * so 3 - 1 - 1 = 1 view (B) is popped, A is shown again and the listener gets onNavigated(A,
     * false). A folder that is not on the stack instead hides B and pushes a new view, which is
     * reported with true.
     */
    public void navigateTo(XFile file, int flags) {
        if (file == null || !file.isFolder()){
            return;
        }
        // bit 1: drop every view on the stack first
        if ((flags & 1) != 0){
            for (int index = 0; index < navigateStack.size(); index++) {
                XPanFilesView view = navigateStack.get(index);
                if (view != null){
                    // onFileDetached runs before bindFile is cleared, because it receives that
                    // file. Clearing the listener and the handler unhooks the view before it
                    // leaves the layout.
                    view.onFileDetached(view.bindFile);
                    view.bindFile = null;
                    view.state = 0;
                    view.listener = null;
                    view.fileActionHandler = null;
                    removeView(view);
                }
            }
            // When the stack is empty after clearing, the search below is skipped and the new
            // folder becomes the only view.
            navigateStack.clear();
        }
        if (!navigateStack.isEmpty()) {
            // the file is already on the stack: pop back to its view
            for (int index = 0; index < navigateStack.size(); index++) {
                XPanFilesView view = navigateStack.get(index);
                if (view.getBindFile().getId().equals(file.getId())) {
                    int count = navigateStack.size() - index - 1;
                    for (int i = 0; i < count; i++) {
                        // This guard keeps at least one view on the stack even if the loop count
                        // were larger.
                        boolean isMinSize = navigateStack.size() <= 1;
                        if (!isMinSize) {
                            XPanFilesView popped = navigateStack.pop();
                            if (popped != null) {
                                popped.onFileDetached(popped.bindFile);
                                popped.bindFile = null;
                                popped.state = 0;
                                popped.listener = null;
                                popped.fileActionHandler = null;
                                removeView(popped);
                            }

                            // Each pop exposes the next view, which was set GONE when a view was
                            // pushed over it. That view is made visible again and reported as a
                            // backward move.
                            XPanFilesView currentView = getCurrentView();
                            if (currentView != null) {
                                currentView.setVisibility(VISIBLE);
                            }
                            if (getListener() != null) {
                                getListener().onNavigated(currentView, false);
                            }
                        }
                    }
                    // bit 2: refresh the view navigated back to
                    if ((flags & 2) != 0) {
                        // The existing target view is refreshed, not a new one, and the method
                        // returns before anything is pushed.
                        view.updateView(false, true, false);
                    }
                    return;
                }
            }
            // Reached only when the folder is not on the stack. The old top is hidden so that only
            // the new view shows in this FrameLayout.
            FrameLayout lastView = getCurrentView();
            if (lastView != null) {
                lastView.setVisibility(GONE);
            }
        }
        XPanFilesView fileView = createFilesView(file);
        // The new folder's view shows its loading state and loads its files.
        fileView.updateView(false, false, false);
        if (getListener() != null){
            getListener().onNavigated(fileView, true);
        }
    }

    /**
     * Pushes and adds the view even when file is null or not a folder; the folder wiring below is
     * then skipped and the view has no bound file. The dark flag and onViewCreated come first, so
     * a listener sees the view before it has a file or a list.
     */
    public final XPanFilesView createFilesView(XFile file) {
        XPanFilesView view = null;
        if (viewCreator != null){
            view = viewCreator.getFilesView(this, file);
        }
        if (view == null){
            view = new DefaultFilesView(this);
        }
        view.setDark(dark);
        if (getListener() != null){
            getListener().onViewCreated(view);
        }
        XPanFilesView.ViewListener checker = accessChecker;
        if (file != null && file.isFolder()){
            view.bindFile = file;
            view.listener = checker;
            view.fileActionHandler = new XPanFilesView.WeakFileHandler(view);
            view.onFileAttached(view.bindFile);
            view.state = 1;
            view.adapter = view.createAdapter();
            view.recyclerView = new XPanRecyclerView2(view.getContext());
            // With no item animator, rows changed by the adapter's notifyItemChanged calls redraw
            // without the default change animation.
            view.recyclerView.getRecyclerView().setItemAnimator(null);
            view.addView(view.recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // The empty view is added after the list, so in the FrameLayout it draws over the
            // list. It starts GONE and is left to the files view to show.
            view.emptyView = view.createEmptyView();
            if (view.emptyView != null){
                view.emptyView.setVisibility(GONE);
                view.addView(view.emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            // setLoadingListener(view) makes the files view itself receive the list's load
            // callbacks.
            view.recyclerView.setAdapter(view.adapter);
            view.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            view.recyclerView.setLoadingListener(view);
            view.recyclerView.setLoadingEnabled(true);
            view.recyclerView.setScrollBoundaryDecider(new XPanFilesCallback(view));
        }
        navigateStack.push(view);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return view;
    }

    public Stack<XPanFilesView> getNavigateStack() {
        return navigateStack;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    /**
     * Refreshes every view on the stack, hidden ones included; the third argument passed is the
     * negation of fromCache.
     */
    public void setDirty(boolean fromCache) {
        for (int index = 0; index < navigateStack.size(); index++) {
            XPanFilesView view = navigateStack.get(index);
            if (view != null){
                view.updateView(false, true, !fromCache);
            }
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNavigateByView(boolean navigateByView) {
        this.navigateByView = navigateByView;
    }

    public XPanFilesView.ViewListener getOnXPanFileAccessCheckListener() {
        return accessChecker;
    }

    public NavigateViewListener getOnXPanFileNavigateViewListener() {
        return listener;
    }

    public void setOnXPanFileAccessCheckListener(XPanFilesView.ViewListener checker) {
        this.accessChecker = checker;
    }

    public void setOnXPanFileNavigateViewListener(NavigateViewListener listener) {
        this.listener = listener;
    }

    public void setXPanFilesViewCreator(FilesViewProvider viewCreator) {
        this.viewCreator = viewCreator;
    }

    public XPanFileNavigateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNavigateByView(true);
    }

    /**
     * Default view for each folder: it forwards its events to the owning navigator's listener and
     * opens folders inside the navigator.
     */
    public static class DefaultFilesView extends XPanFSFilesView {

        public final XPanFileNavigateView navigateView;

        public DefaultFilesView(XPanFileNavigateView navigateView) {
            super(navigateView.getContext());
            this.navigateView = navigateView;
        }

        @Nullable
        @Override
        public View createEmptyView() {
            return new XPanFilesEmptyView(getContext());
        }

        @Override
        public String getStatFrom() {
            return navigateView.getFrom();
        }

        @Override
        public void onFileVisible(XFile file) {
            // Passes the file on to XPanFSFilesView only when it is a video that is not locally
            // available and not trashed; every other file is ignored.
            if (FileHelper.isVideo(file)
                && !FileHelper.isLocallyAvailable(file)){
                if (!file.isTrashed()){
                    super.onFileVisible(file);
                }
            }
        }

        @Override
        public void onFileClicked(XFile file) {
            // Files without an id are ignored. With navigateByView off, the id goes to
            // XPanFileBrowserActivity with an empty second argument. Otherwise files in the "SAFE"
            // space are not opened here, and navigateTo itself drops anything that is not a
            // folder.
            if (TextUtils.isEmpty(file.getId())) {
                return;
            }
            if (!navigateView.navigateByView) {
                XPanFileBrowserActivity.ActivityLauncher.start(getContext(), file.getId(), "");
                return;
            }
            if (!"SAFE".equals(file.getSpace())){
                navigateView.navigateTo(file, 0);
            }
        }

        @Override
        public void onFileSelected(XFile file) {
            // Routes the row's more-action tap to the listener as onFileMoreAction.
            if (navigateView.getListener() != null){
                navigateView.getListener().onFileMoreAction(file);
            }
        }

        @Override
        public void onRefreshFinished(boolean hasContent) {
            if (navigateView.getListener() != null){
                // Reports the navigator's current view rather than this one, with fromCache false.
                // onLoadFinished below reports true and ignores its own fromCache argument.
                navigateView.getListener().onRefreshRequested(navigateView.getCurrentView(), hasContent, false);
            }
        }

        @Override
        public void onLoadFinished(boolean changed, boolean fromCache) {
            if (navigateView.getListener() != null){
                navigateView.getListener().onRefreshRequested(navigateView.getCurrentView(), changed, true);
            }
        }

        @Override
        public void onInit() {
            if (navigateView.getListener() != null){
                // The adapter calls this before the first choice is made on a view, and the
                // listener is then told about the current view.
                navigateView.getListener().onCurrentViewChanged(navigateView.getCurrentView());
            }
        }

        @Override
        public boolean isScrollListenerEnabled() {
            return true;
        }
    }

    /**
     * Callbacks from the navigator and its DefaultFilesView. In onNavigated, isForward is true for
     * a push and false for each pop.
     */
    public interface NavigateViewListener {

        void onCurrentViewChanged(XPanFilesView currentView);

        void onRefreshRequested(XPanFilesView filesView, boolean hasChanged, boolean fromCache);

        void onFileMoreAction(XFile file);

        void onNavigated(XPanFilesView filesView, boolean isForward);

        void onViewCreated(XPanFilesView filesView);
    }
}
