package com.solvetia.mobile.service;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLSecure;
import com.wellenix.uikit.permission.PermissionRequester;

import app.service.PermissionActionRunner;
import app.service.PermissionDeniedHandler;
import app.log2.XLContext;

import java.util.ArrayList;

public class SecureBinder extends IXLSecure.Stub{

    @Override
    public void getCaptchaToken(String scene, IOpResult result) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("captchaToken", "");
        result.onResult(-1, "not implement functions", bundle);
    }

    @Override
    public boolean isRisk(int riskType, String extra, boolean bool) {
        return false;
    }
    
    @Override
    public void requestPermission(Bundle args, IOpResult result) throws RemoteException {
        ArrayList<String> permissions = args.getStringArrayList("permissions");
        if (permissions == null || permissions.isEmpty()) {
            result.onResult(-1, "params error", args);
            return;
        }

        if (Build.VERSION.SDK_INT >= 30) {
            boolean readStorageOnly = permissions.size() == 1 && (TextUtils.equals((CharSequence) permissions.get(0), "android.permission.READ_EXTERNAL_STORAGE") || TextUtils.equals((CharSequence) permissions.get(0), "android.permission.WRITE_EXTERNAL_STORAGE"));
            if (readStorageOnly) {
                result.onResult(0, "", args);
                return;
            }
        }

        Application application = XLContext.getInstance().getApplication();
        PermissionRequester requester = new PermissionRequester(application);
        requester.permissions = (String[]) permissions.toArray(new String[0]);
        requester.guideToSettings = args.getBoolean("guide", false);
        requester.rationaleNeeded = args.getBoolean("alert", false);
        requester.grantedCallback = new PermissionActionRunner(result, args);// granted callback
        requester.deniedCallback = new PermissionDeniedHandler(result, args);// denied callback
        requester.startPermissionActivity();
    }
}
