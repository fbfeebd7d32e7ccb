/*
 * Captures five values at construction and later passes them, with the arguments of whichever
 * callback fires, to one static handler. The six-argument constructor stores a billing activity,
 * its parameters, two strings and a manager for c and e, which forward to
 * GooglePlayBillingActivity's result handlers. The five-argument constructor stores a
 * ConfigFetchHandler, two Tasks, a Date and a Map for then. The fields are plain Objects, so each
 * method casts them back, and calling a method meant for the other constructor's values fails with
 * ClassCastException.
 */
package app.billing;

import cloud.welsalia.sdk.act.google.GooglePlayBillingActivity;
import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.param.InnerGooglePlayBillingParam;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.o_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ArgumentBoundCallback implements j_2, o_2, Continuation {
    public final Object activity;
    public final Object params;
    public final Object manager;
    public final Object orderId;
    public final Object productId;

    public ArgumentBoundCallback(ConfigFetchHandler configFetchHandler, Task task, Task task2, Date date, Map map) {
        this.activity = configFetchHandler;
        this.params = task;
        // The second Task lands in productId and the Date in orderId, which is the order then
        // reads them back in, so the field names say nothing about the Firebase case.
        this.productId = task2;
        this.orderId = date;
        this.manager = map;
    }

    public ArgumentBoundCallback(GooglePlayBillingActivity googlePlayBillingActivity, InnerGooglePlayBillingParam innerGooglePlayBillingParam, String str, String str2, GooglePlayBillingManager googlePlayBillingManager, int i) {
        this.activity = googlePlayBillingActivity;
        this.params = innerGooglePlayBillingParam;
        this.productId = str;
        this.orderId = str2;
        this.manager = googlePlayBillingManager;
    }

    @Override
    public void c(BillingResult billingResult, List list) {
        GooglePlayBillingActivity.onGoogleBillingResult(
                (GooglePlayBillingActivity) this.activity,
                (InnerGooglePlayBillingParam) this.params,
                (String) this.productId,
                (String) this.orderId,
                (GooglePlayBillingManager) this.manager,
                billingResult, list);
    }

    @Override
    public void e(BillingResult billingResult, List list) {
        // Same captured values as c but a different handler: c implements j_2 and e implements
        // o_2, so one object can serve both interfaces.
        GooglePlayBillingActivity.onGoogleBillingBySkuResult(
                (GooglePlayBillingActivity) this.activity,
                (InnerGooglePlayBillingParam) this.params,
                (String) this.productId,
                (String) this.orderId,
                (GooglePlayBillingManager) this.manager,
                billingResult, list);
    }

    @Override
    public Object then(Task task) {
        // The task that finished is appended after the captured values, and the handler's return
        // value becomes the result of this continuation.
        return ConfigFetchHandler.a((ConfigFetchHandler) this.activity,
                (Task) this.params,
                (Task) this.productId,
                (Date) this.orderId,
                (Map) this.manager,
                task);
    }
}
