// Stand-in for the Alipay SDK: Alipay is not on this machine, so a payment ends unpaid
// (resultStatus 4000, the order's payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={Alipay is not available here};result={}";
    }
}
