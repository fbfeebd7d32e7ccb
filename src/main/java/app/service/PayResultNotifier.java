/*
 * Delivers one payment outcome to the binder's pending IOpResult, with payType and orderId in a
 * Bundle, then clears the pending callback so it is used at most once.
 */
package app.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.solvetia.mobile.service.BillingBinder;

public class PayResultNotifier implements Runnable {
    public final BillingBinder owner;
    public final int resultCode;
    public final String message;
    public final String payType;
    public final String orderId;

    public PayResultNotifier(final BillingBinder binder, final int code, final String msg, final String changePayType, final String changeOrderId) {
        owner = binder;
        resultCode = code;
        message = msg;
        payType = changePayType;
        orderId = changeOrderId;
    }

    @Override
    public void run() {
        // Locking on the BillingBinder class makes reading and clearing pendingResult atomic with
        // any other code that locks the same class.
        synchronized (BillingBinder.class) {
            IOpResult result = owner.pendingResult;
            if (result != null) {
                try {
                    // Building the extras through an Intent gives a Bundle that holds just payType
                    // and orderId.
                    Bundle bundle = new Intent().putExtra("payType", payType).putExtra("orderId", orderId).getExtras();
                    result.onResult(resultCode, message, bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Cleared even after a RemoteException, so a failed delivery is not retried.
                owner.pendingResult = null;
            }
        }
    }
}
