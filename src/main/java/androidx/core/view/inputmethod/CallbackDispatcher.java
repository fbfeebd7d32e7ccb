/*
 * Adapts fourteen different target objects to many callback interfaces in one class: each
 * constructor stores one target and a kind tag, and each interface method casts the target to the
 * one type it expects and then forwards the arguments to a static helper or acts on that target.
 * An instance therefore only works for the callback that matches the constructor that built it.
 * Calling any other method casts the target to the wrong type and throws ClassCastException. Only
 * the billing callback branches on the tag. The tab, bookmark and trash-view callbacks run their
 * logic inline against the stored fragment or activity.
 */
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.viewbinding.ViewBindings;

import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.task.GooglePlayQueryPurchasesTask;
import cloud.welsalia.sdk.utils.ExchangeInterface;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.k_2;
import com.applovin.impl.qb_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.wellenix.mobile.R;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.databinding.ActivityBookmarkBinding;
import com.solvetia.mobile.transport.TransFragment;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;

import app.xpan.listeners.FilesViewProvider;

import functional.Function2;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.parser.b_2;

import app.util.AppLogger;

public final /* synthetic */ class CallbackDispatcher implements InputConnectionCompat.OnCommitContentListener, FragmentResultListener, k_2, ExchangeInterface.OnErrorHandler, qb_2.a_2, SynchronizationGuard.CriticalSection, AnalyticsEventLogger, Deferred.DeferredHandler, OnFailureListener, BaseQuickAdapter.OnItemLongClickListener, TabLayoutMediator.TabConfigurationStrategy, FilesViewProvider, b_2.a_2 {

    /**
     * Each constructor sets its own value, 0 to 13. Only the billing callback reads it.
     */
    public final /* synthetic */ int kind;
    /**
     * The object every callback acts on; its runtime type is set by the constructor and must match
     * the cast in whichever method is invoked.
     */
    public final /* synthetic */ Object target;

    /**
     * Kind 0 pairs with onCommitContent, which casts the target back to View.
     */
    public /* synthetic */ CallbackDispatcher(View view) {
        super();
        this.kind = 0;
        this.target = view;
    }

    public /* synthetic */ CallbackDispatcher(Function2 function2) {
        super();
        this.kind = 1;
        this.target = function2;
    }

    /**
     * Kinds 2 and 3 are the two that the billing callback tells apart by tag.
     */
    public /* synthetic */ CallbackDispatcher(GooglePlayBillingManager googlePlayBillingManager) {
        super();
        this.kind = 2;
        this.target = googlePlayBillingManager;
    }

    public /* synthetic */ CallbackDispatcher(GooglePlayQueryPurchasesTask googlePlayQueryPurchasesTask) {
        super();
        this.kind = 3;
        this.target = googlePlayQueryPurchasesTask;
    }

    public /* synthetic */ CallbackDispatcher(XbaseApiClientProxy xbaseApiClientProxy) {
        super();
        this.kind = 4;
        this.target = xbaseApiClientProxy;
    }

    public /* synthetic */ CallbackDispatcher(com.applovin.impl.adview.a_2 adviewhelper) {
        super();
        this.kind = 5;
        this.target = adviewhelper;
    }

    public /* synthetic */ CallbackDispatcher(EventStore eventstore) {
        super();
        this.kind = 6;
        this.target = eventstore;
    }

    public /* synthetic */ CallbackDispatcher(AnalyticsDeferredProxy analyticsdeferredproxy) {
        super();
        this.kind = 7;
        this.target = analyticsdeferredproxy;
    }

    public /* synthetic */ CallbackDispatcher(com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy crashlyticsnativecomponentdeferredproxy) {
        super();
        this.kind = 8;
        this.target = crashlyticsnativecomponentdeferredproxy;
    }

    public /* synthetic */ CallbackDispatcher(com.google.firebase.perf.config.RemoteConfigManager remoteconfigmanager) {
        super();
        this.kind = 9;
        this.target = remoteconfigmanager;
    }

    public /* synthetic */ CallbackDispatcher(BookmarkActivity bookmarkactivity) {
        super();
        this.kind = 10;
        this.target = bookmarkactivity;
    }

    public /* synthetic */ CallbackDispatcher(TransFragment transfragment) {
        super();
        this.kind = 11;
        this.target = transfragment;
    }

    public /* synthetic */ CallbackDispatcher(CloudTrashFragment cloudtrashfragment) {
        super();
        this.kind = 12;
        this.target = cloudtrashfragment;
    }

    /**
     * Kind 13 pairs with b, which reads this entry's key.
     */
    public /* synthetic */ CallbackDispatcher(Map.Entry entry) {
        super();
        this.kind = 13;
        this.target = entry;
    }

    /**
     * Returns the adview helper's static m result for the stored helper, so it needs an instance
     * built with the kind 5 constructor.
     */
    public Object a() {
        return com.applovin.impl.adview.a_2.m((com.applovin.impl.adview.a_2) this.target);
    }

    /**
     * Error callback; it hands the error to the stored API client proxy, so it needs a kind 4
     * instance.
     */
    public void a(ErrorException error) {
        XbaseApiClientProxy.b((XbaseApiClientProxy) this.target, error);
    }

    /**
     * Kind 2 goes to the billing manager, while kind 3 and every other kind go to the
     * query-purchases task, so the cast only succeeds for instances built with the kind 2 or kind
     * 3 constructor.
     */
    public void a(BillingResult result, List purchases) {
        switch (this.kind) {
            case 3:
                GooglePlayQueryPurchasesTask.c((GooglePlayQueryPurchasesTask) this.target, result, purchases);
                return;
            case 2:
                GooglePlayBillingManager.b((GooglePlayBillingManager) this.target, result, purchases);
                return;
            default:
                GooglePlayQueryPurchasesTask.c((GooglePlayQueryPurchasesTask) this.target, result, purchases);
        }
    }

    public void b(b_2 value) {
        Map<String, b_2> registry = b_2.m;
        // Tags the value by writing the stored map entry's key into its d field; the value's other
        // fields are left as they are.
        value.d = (String) ((Map.Entry) this.target).getKey();
    }

    /**
     * Runs as the body of a SynchronizationGuard critical section and returns whatever the event
     * store's cleanUp returns.
     */
    public Object execute() {
        return ((EventStore) this.target).cleanUp();
    }

    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    public void logEvent(String name, Bundle params) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.target, name, params);
    }

    /**
     * Returns the helper's result unchanged, so true reports the committed content as handled to
     * the input connection.
     */
    public boolean onCommitContent(InputContentInfoCompat contentInfo, int flags, Bundle opts) {
        return InputConnectionCompat.a((View) this.target, contentInfo, flags, opts);
    }

    public void onFailure(Exception exception) {
        RemoteConfigManager.b((RemoteConfigManager) this.target, exception);
    }

    /**
     * Passes the request key and result bundle on to the Kotlin function held as the target (kind
     * 1).
     */
    public void onFragmentResult(String requestKey, Bundle result) {
        FragmentKt.a((Function2) this.target, requestKey, result);
    }

    @Override
    public XPanFilesView getFilesView(XPanFileNavigateView xpanfilenavigateview, XFile xfile) {
        int defaultFlag = CloudTrashFragment.defaultFlag;
        Intrinsics.checkNotNullParameter((CloudTrashFragment) this.target, "this$0");
        AppLogger.INSTANCE.d("CloudTrashFragment", "createXPanFilesView");
        // Each call builds a new inner TrashFilesView tied to the stored fragment for the given
        // navigate view.
        return ((CloudTrashFragment) this.target).new TrashFilesView(xpanfilenavigateview);
    }

    public void onConfigureTab(TabLayout.Tab tab, int position) {
        int defaultTab = TransFragment.defaultTab;
        TransFragment fragment = (TransFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Inflates with the context of the fragment's binding root and no parent, so the custom
        // tab view gets no layout params from a parent at this point.
        LayoutInflater inflater = LayoutInflater.from(fragment.getBinding().rootView.getContext());
        View inflate = inflater.inflate(R.layout.trans_title_tab_item, null, false);
        int id = androidx.media.R.id.title;
        TextView title = ViewBindings.findChildViewById(inflate, id);
        // A layout without the title child fails at once with the resource name of the missing ID,
        // instead of failing later on a null view.
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
        }
        ConstraintLayout layout = (ConstraintLayout) inflate;
        // The position indexes tabTitles directly, so the mediator must not create more tabs than
        // there are titles, or this throws ArrayIndexOutOfBoundsException.
        title.setText(fragment.getString(fragment.tabTitles[position]));
        tab.setCustomView(layout);
        // The first tab (position 0) is styled with true and every other tab with false.
        fragment.styleTabText(tab, position == 0 ? true : false);
    }

    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int defaultFlag = BookmarkActivity.defaultFlag;
        Intrinsics.checkNotNullParameter((BookmarkActivity) this.target, "this$0");
        ActivityBookmarkBinding binding = ((BookmarkActivity) this.target).mBinding;
        if (binding == null) {
            // Using the activity before its binding is set throws Kotlin's uninitialized-property
            // exception; the throw null after it is never reached and only satisfies Java's flow
            // rules.
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // When the header state is 10, the method returns false and leaves the long press
        // unconsumed. Otherwise it marks the pressed item selected, refreshes the activity's
        // selection and consumes the press.
        if (binding.headerView.state != 10) {
            BaseQuickAdapter adapter = ((BookmarkActivity) this.target).adapter;
            if (adapter != null) {
                Object item = adapter.getItem(i);
                BookmarkInfo bookmarkInfo = (BookmarkInfo) item;
                // A null item is skipped, but updateSelection still runs and the press is still
                // consumed.
                if (bookmarkInfo != null) {
                    bookmarkInfo.setSelected(true);
                }
                ((BookmarkActivity) this.target).updateSelection();
                return true;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
        return false;
    }

}
