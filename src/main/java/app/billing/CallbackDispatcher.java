/*
 * Adapts one target object to many callback interfaces. Each constructor stores its argument with
 * a fixed kind number. Each interface method casts target back to the one type it expects and
 * forwards the call, mostly to a static handler on that type. onSuccess, both then overloads and
 * onItemChoiced pick between two target types by kind; every other method serves a single type. An
 * instance therefore answers only the methods that belong to its target, and any other method
 * fails its cast with ClassCastException.
 */
package app.billing;

import appset.AppSetIdFetcher;
import more.RemoveRecordDialog;
import app.playcomplete.VodSpeedPopup;
import app.settings.RecordRemoveCallback;

import android.view.View;

import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.oauth.Runner;
import cloud.welsalia.sdk.task.GooglePlayQueryProductTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.vungle.ads.NativeAd;
import com.wellenix.browser.video.ui.component.BottomControlView;
import com.wellenix.common.widget.ChoiceRecyclerAdapter;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;
import com.wellenix.mobile.R;
import com.solvetia.mobile.setting.NeverRecordWebsiteActivity;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;
import com.solvetia.mobile.xpan.XPanFragment;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeFilter;

public final class CallbackDispatcher implements k_2, j_2, Runner, SynchronizationGuard.CriticalSection, BreadcrumbSource, Continuation, OnSuccessListener, SuccessContinuation, callback.EventNotifier.Listener, VodSpeedPopup.SpeedSelectListener, BaseQuickAdapter.OnItemChildClickListener, ChoiceRecyclerAdapter.ChoiceListener, impression.ViewImpressionTracker.Listener, NodeFilter {
    /**
     * kind is consulted only by onSuccess, the two then overloads and onItemChoiced, where several
     * target types share one method. Every other method ignores it and relies on the cast alone.
     */
    public final int kind;
    /**
     * Cast back to a concrete type on every call; being final, an instance stays bound to one
     * target for its whole life.
     */
    public final Object target;

    /**
     * Kind numbers are tags, not an order: this one is 0, the HttpURLConnection one is 9, and the
     * branching methods test only 5, 7, 8 and 15.
     */
    public CallbackDispatcher(GooglePlayBillingManager googlePlayBillingManager) {
        this.kind = 0;
        this.target = googlePlayBillingManager;
    }

    public CallbackDispatcher(GooglePlayQueryProductTask googlePlayQueryProductTask) {
        this.kind = 1;
        this.target = googlePlayQueryProductTask;
    }

    public CallbackDispatcher(NativeAd nativeAd) {
        this.kind = 10;
        this.target = nativeAd;
    }

    public CallbackDispatcher(AppSetIdFetcher appSetIdFetcher) {
        this.kind = 11;
        this.target = appSetIdFetcher;
    }

    public CallbackDispatcher(BottomControlView bottomControlView) {
        this.kind = 12;
        this.target = bottomControlView;
    }

    public CallbackDispatcher(NeverRecordWebsiteActivity neverRecordWebsiteActivity) {
        this.kind = 13;
        this.target = neverRecordWebsiteActivity;
    }

    public CallbackDispatcher(CloudTrashFragment cloudTrashFragment) {
        this.kind = 14;
        this.target = cloudTrashFragment;
    }

    public CallbackDispatcher(XPanFragment xPanFragment) {
        this.kind = 15;
        this.target = xPanFragment;
    }

    public CallbackDispatcher(XPanPhotoViewActivity.PageState pageState) {
        this.kind = 16;
        this.target = pageState;
    }

    public CallbackDispatcher(HttpURLConnection httpURLConnection) {
        this.kind = 9;
        this.target = httpURLConnection;
    }

    public CallbackDispatcher(AtomicBoolean atomicBoolean) {
        this.kind = 17;
        this.target = atomicBoolean;
    }

    public CallbackDispatcher(XbaseApiClientProxy xbaseApiClientProxy) {
        this.kind = 2;
        this.target = xbaseApiClientProxy;
    }

    public CallbackDispatcher(ClientHealthMetricsStore clientHealthMetricsStore) {
        this.kind = 3;
        this.target = clientHealthMetricsStore;
    }

    public CallbackDispatcher(TaskCompletionSource taskCompletionSource) {
        this.kind = 6;
        this.target = taskCompletionSource;
    }

    public CallbackDispatcher(AnalyticsDeferredProxy analyticsDeferredProxy) {
        this.kind = 4;
        this.target = analyticsDeferredProxy;
    }

    public CallbackDispatcher(SessionReportingCoordinator sessionReportingCoordinator) {
        this.kind = 5;
        this.target = sessionReportingCoordinator;
    }

    public CallbackDispatcher(RemoteConfigManager remoteConfigManager) {
        this.kind = 7;
        this.target = remoteConfigManager;
    }

    public CallbackDispatcher(FirebaseRemoteConfig firebaseRemoteConfig) {
        this.kind = 8;
        this.target = firebaseRemoteConfig;
    }

    @Override
    public void a(BillingResult billingResult, List list) {
        // Passes the manager first, then the billing result and list; only an instance built from
        // GooglePlayBillingManager gets past the cast.
        GooglePlayBillingManager.onQueryPurchasesInappResponse((GooglePlayBillingManager) this.target, billingResult, list);
    }

    /**
     * Runs nothing itself; the runnable is handed to the proxy's postRunnable.
     */
    @Override
    public void run(Runnable runnable) {
        ((XbaseApiClientProxy) this.target).postRunnable(runnable);
    }

    @Override
    public void c(BillingResult billingResult, List list) {
        // Same shape as a, but this is the j_2 callback and its target is the product-query task,
        // so only a kind-1 instance answers it.
        GooglePlayQueryProductTask.dispatchResponse((GooglePlayQueryProductTask) this.target, billingResult, list);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Serves as the critical section handed to a SynchronizationGuard, so loadClientMetrics
        // runs inside the caller's guard and its result is returned unchanged.
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }

    @Override // org.jsoup.select.NodeFilter
    public FilterResult head(Node node, int depth) {
        // Flags the first non-blank text node and stops the traversal
        if (node instanceof TextNode && !((TextNode) node).isBlank()) {
            ((AtomicBoolean) this.target).set(true);
            return FilterResult.STOP;
        }
        // Elements and whitespace-only text let the traversal go on. The flag is only ever set
        // here, never cleared, so a caller reads it after filtering.
        return FilterResult.CONTINUE;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // Kind 7 passes the Boolean result to RemoteConfigManager. Every other kind falls to the
        // AppSetIdFetcher branch, whose cast only a kind-11 instance passes.
        switch (this.kind) {
            case 7:
                RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) obj);
                return;
            default:
                AppSetIdFetcher.onAppSetIdInfo((AppSetIdFetcher) this.target, (AppSetIdInfo) obj);
                return;
        }
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        // Hands the handler, together with the proxy, to AnalyticsDeferredProxy's static c; only a
        // kind-4 instance passes the cast.
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        // Kind 8 treats the success value as Void for FirebaseRemoteConfig. Otherwise the value
        // must be an InstallationTokenResult and target the kind-9 HttpURLConnection. The returned
        // Task continues the chain.
        switch (this.kind) {
            case 8:
                return FirebaseRemoteConfig.f((FirebaseRemoteConfig) this.target, (Void) obj);
            default:
                return ConfigRealtimeHttpClient.a((HttpURLConnection) this.target, (InstallationTokenResult) obj);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Kind 5 sends the finished task to SessionReportingCoordinator; otherwise target must be
        // the kind-6 TaskCompletionSource. The whole Task arrives rather than its result, so
        // failed tasks reach these handlers too.
        switch (this.kind) {
            case 5:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.b((TaskCompletionSource) this.target, task);
        }
    }

    @Override
    public boolean onRateSelected(VodSpeedRate rate) {
        // Returns the player's answer as the selection result; a null controller or player throws
        // NullPointerException.
        return ((BottomControlView) this.target).controller.player.setPlaybackRate(rate);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final NeverRecordWebsiteActivity neverRecordWebsiteActivity = (NeverRecordWebsiteActivity) this.target;
        // Clicks on any other child view of the row are ignored.
        if (view.getId() == R.id.delete_iv) {
            BaseQuickAdapter adapter = neverRecordWebsiteActivity.mAdapter;
            NeverRecordWebsiteActivity.WebsiteInfo item = (NeverRecordWebsiteActivity.WebsiteInfo) adapter.getItem(position);
            // When the adapter has nothing at this position, no dialog is shown.
            if (item != null) {
                final RemoveRecordDialog dialog = new RemoveRecordDialog(neverRecordWebsiteActivity, item);
                final RecordRemoveCallback removeCallback = new RecordRemoveCallback(neverRecordWebsiteActivity, position);
                // The callback is given the row position when it is created, and it is attached
                // before show so it is in place before the dialog appears.
                dialog.listener = removeCallback;
                dialog.show();
            }
        }
    }

    @Override // com.wellenix.common.widget.ChoiceRecyclerAdapter.ChoiceListener
    public void handle(int total, int choice) {
        // The CloudTrashFragment (kind 14) or XPanFragment (kind 15) constructor: the count chosen goes on.
        onItemChoiced(choice, null);
    }

    public void onItemChoiced(int count, View view) {
        // Kind 15 goes to XPanFragment. Any other kind is cast to CloudTrashFragment, so only a
        // kind-14 instance passes the default cast.
        switch (this.kind) {
            case 15:
                ((XPanFragment) this.target).onItemChoiced(count, view);
                return;
            default:
                ((CloudTrashFragment) this.target).onItemChoiced(count, view);
        }
    }

    @Override
    public void onImpression(View view) {
        // Passes the NativeAd and the viewed view to NativeAd's static c; only a kind-10 instance
        // passes the cast.
        NativeAd.c((NativeAd) this.target, view);
    }
}
