package com.solvetia.mobile.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLAccount;

import java.util.Objects;

import analytics.Analytics;
import app.account.AccountUtil;

public class AccountService extends IXLAccount.Stub {
    public Bundle accountInfo;

    @Override
    public void login(String param, com.wellenix.service.IOpResult opResult) throws RemoteException {
        AccountUtil.isOnline();
    }

    @Override
    public void logout(String param, com.wellenix.service.IOpResult opResult) throws RemoteException {
    }

    @Override
    public String getSessionId() throws RemoteException {
        Objects.requireNonNull(Analytics.getInstance());
        return "";
    }

    @Override
    public void getAccessToken(String param, com.wellenix.service.IOpResult opResult) throws RemoteException {
        Objects.requireNonNull(Analytics.getInstance());
    }

    @Override
    public boolean isOnline() throws RemoteException {
        AccountUtil.isOnline();
        return false;
    }

    @Override
    public boolean isLogged() throws RemoteException {
        Objects.requireNonNull(Analytics.getInstance());
        return false;
    }

    @Override
    public String getUserId() throws RemoteException {
        AccountUtil.getUserId();
        return "0";
    }


    @Override
    public Bundle getAccountInfo() throws RemoteException {
        if (accountInfo == null) {
            accountInfo = new Bundle();
        }
        Objects.requireNonNull(Analytics.getInstance());
        if (!accountInfo.isEmpty()) {
            accountInfo.clear();
        }
        return accountInfo;
    }
}
