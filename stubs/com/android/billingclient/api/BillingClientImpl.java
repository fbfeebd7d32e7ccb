// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    /** What the store holds, by product type: nothing unless a test puts it there. */
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final Map<String, ProductDetails> products = new HashMap<>();

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;
    /** Subscriptions are supported. */
    public boolean m = true;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the purchases that the store holds for a product type. */
    public static synchronized void setPurchases(String productType, List<Purchase> list) {
        purchases.put(productType, new ArrayList<>(list));
    }

    /** For tests: a product that the store sells. */
    public static synchronized void addProduct(ProductDetails details) {
        products.put(details.c, details);
    }

    /** For tests: clears the store. */
    public static synchronized void clear() {
        purchases.clear();
        products.clear();
    }

    static synchronized List<Purchase> purchasesOf(String productType) {
        List<Purchase> list = purchases.get(productType);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Consumes or acknowledges the purchase with this token; false when the store has none. */
    static synchronized boolean settle(String token, boolean consume) {
        for (List<Purchase> list : purchases.values()) {
            for (Purchase purchase : list) {
                if (token.equals(purchase.b())) {
                    if (consume) {
                        list.remove(purchase);
                    } else {
                        purchase.acknowledged = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public boolean b() {
        return isReady();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTED;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(b0_2.j));
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return isReady() ? b0_2.j : b0_2.l;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = isReady() ? b0_2.c : b0_2.l;
        mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = isReady() ? b0_2.j : b0_2.l;
        List<Purchase> list = isReady() ? purchasesOf(params.productType) : new ArrayList<>();
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                ProductDetails details = products.get(product.productId);
                if (details != null && details.d.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        BillingResult result = isReady() ? b0_2.j : b0_2.l;
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        // The store sells no SKU.
        BillingResult result = isReady() ? b0_2.j : b0_2.l;
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result, new ArrayList<>()));
    }

    /** The handler that results are posted on. */
    public Handler d() {
        return mainHandler;
    }

    /** The result of a call that could not be started. */
    public BillingResult f() {
        return state == ConnectionState.CLOSED || state == ConnectionState.DISCONNECTED ? b0_2.l : b0_2.k;
    }

    /** Runs the call in the background; onTimeout runs on handler if it has not ended in time. */
    public Future h(Callable call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future future = executor.submit(call);
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, (long) (timeoutMillis * 0.95d));
        return future;
    }
}
