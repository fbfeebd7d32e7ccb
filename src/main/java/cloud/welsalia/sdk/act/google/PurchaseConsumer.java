/*
 * Consumes in-app and subscription purchases by calling the BillingClient's implementation class
 * directly, and logs each outcome. Both consume methods act only when the purchase's a() returns
 * 1, and both throw IllegalArgumentException for a null token. They cast the client to
 * BillingClientImpl, so any other BillingClient implementation causes a ClassCastException. When
 * the client's b() check fails, or when h(...) with a 30000 ms value returns null, the result is
 * logged at once through the static on...Response methods. Otherwise this class does nothing
 * further.
 */
package cloud.welsalia.sdk.act.google;

import android.text.TextUtils;

import androidx.constraintlayout.core.state.d_2;
import androidx.constraintlayout.core.state.e_2;

import cloud.welsalia.common.log.XbaseLog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b0_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;
import com.google.android.gms.internal.play_billing.zzb;

public class PurchaseConsumer {
    private final static String TAG = PurchaseConsumer.class.getSimpleName();

    private BillingClient mBillingClient;

    public PurchaseConsumer(BillingClient billingClient) {
        mBillingClient = billingClient;
    }

    /**
     * Logs the result's a and b fields, and adds a success line only when a equals 0.
     */
    private static void logInappConsumed(BillingResult billingResult, String purchaseToken) {
        XbaseLog.d(TAG, "inapp consume purchase result::::" + billingResult.a + "; " + billingResult.b);
        if (billingResult.a == 0) {
            XbaseLog.d(TAG, "inapp consume success======");
        }
    }
    private static void logSubsConsumed(BillingResult billingResult) {
        XbaseLog.d(TAG, "sub consume purchase result::::" + billingResult.a + "; " + billingResult.b);
        if (billingResult.a == 0) {
            XbaseLog.d(TAG, "sub consume success======");
        }
    }

    public void consumeInapp(Purchase purchase) {
        // Purchases for which a() returns anything other than 1 are ignored without any log entry.
        if (purchase.a() == 1) {
            String purchaseToken = purchase.b();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                ConsumeParams consumeParams = new ConsumeParams();
                consumeParams.a = purchaseToken;
                d_2 consumeListener = d_2.d;
                XbaseLog.d(TAG, "inapp consume purchase::::" + purchase.toString());
                // The client must be a BillingClientImpl, since the calls below use its members.
                BillingClientImpl billingClientImpl = (BillingClientImpl)mBillingClient;
                if (!billingClientImpl.b()) {
                    onInappConsumeResponse(b0_2.l, consumeParams.a);
                } else if (billingClientImpl.h(new u_2(billingClientImpl, consumeParams, consumeListener), 30000L, new t_2(consumeListener, consumeParams), billingClientImpl.d()) == null) {
                    onInappConsumeResponse(billingClientImpl.f(), consumeParams.a);
                }
            }
        }
    }

    public void consumeSubs(Purchase purchase) {
        if (purchase.a() == 1) {
            // Subscriptions are also skipped when c() returns true.
            if (!purchase.c()) {
                String purchaseToken = purchase.b();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                } else {
                    a_2 consumeParams = new a_2();
                    consumeParams.a = purchaseToken;
                    XbaseLog.d(TAG, "sub consume purchase::::" + purchase.toString());
                    BillingClient mBillingClient = this.mBillingClient;
                    e_2 consumeListener = e_2.f;
                    BillingClientImpl billingClientImpl = (BillingClientImpl)mBillingClient;
                    if (!billingClientImpl.b()) {
                        onSubsConsumeResponse(b0_2.l);
                    } else if (TextUtils.isEmpty(consumeParams.a)) {
                        zzb.zzo("BillingClient", "Please provide a valid purchase token.");
                        onSubsConsumeResponse(b0_2.i);
                    } else if (!billingClientImpl.m) {
                        onSubsConsumeResponse(b0_2.b);
                    } else if (billingClientImpl.h(new u_2(billingClientImpl, consumeParams, consumeListener), 30000L, new q_2(consumeListener), billingClientImpl.d()) == null) {
                        onSubsConsumeResponse(billingClientImpl.f());
                    }
                }
            }
        }
    }

    /**
     * Public and static so callers need no instance; each one only logs the result.
     */
    public static void onInappConsumeResponse(BillingResult b, String purchaseToken) {
        logInappConsumed(b, purchaseToken);
    }

    public static void onSubsConsumeResponse(BillingResult b) {
        logSubsConsumed(b);
    }
}
