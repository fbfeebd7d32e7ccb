package com.solvetia.mobile.service;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.wellenix.service.IOpResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AjaxCallback implements Callback {

    public final IOpResult result;
    public final int flags;

    public AjaxCallback(DispatchService dispatchService, IOpResult opResult, int fl) {
        this.result = opResult;
        this.flags = fl;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        Bundle bundle = new Bundle();
        bundle.putInt("code", response.code());
        bundle.putString("msg", response.message());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            bundle.putString("body", DispatchService.encodeBody(this.flags, responseBody.string()));
            if ((this.flags & 64) != 0) {
                bundle.putString("rsa_key", "YOUR_RSA_KEY");
            }
        }
        try {
            this.result.onResult(0, "", bundle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 449);
        bundle.putString("msg", "Retry With:" + e);
        try {
            this.result.onResult(-1, e.toString(), bundle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
