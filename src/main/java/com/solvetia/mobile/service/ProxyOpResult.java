package com.solvetia.mobile.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLargeObject;

import app.context.AppContext;

public class ProxyOpResult extends OpResult {

    public final int flags;
    public final IOpResult result;

    public ProxyOpResult(DispatchService dispatchService, int i, IOpResult iOpResult) {
        this.flags = i;
        this.result = iOpResult;
    }

    @Override
    public void onResult(int i, String str, Bundle bundle) throws RemoteException {
        super.onResult(i, str, bundle);
        String bodyStr = null;
        try {
            if (bundle.containsKey("body")) {
                bodyStr = DispatchService.encodeBody(this.flags, XLargeObject.get(AppContext.context, bundle.getString("body", "")));
                bundle.putString("body", bodyStr);
                if ((this.flags & 64) != 0) {
                    bundle.putString("rsa_key", "YOUR_RSA_KEY");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.result.onResult(i, str, bundle != null ? bundle : new Bundle());
    }
}
