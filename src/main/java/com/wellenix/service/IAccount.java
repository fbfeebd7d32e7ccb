package com.wellenix.service;

import android.os.Bundle;

/**
 * Account service, as the modules see it (XLAccount hands each call to the "account" binder).
 */
public interface IAccount extends IService {
    void getAccessToken(String extra, IOpResult opResult);

    Bundle getAccountInfo();

    String getSessionId();

    String getUserId();

    boolean isLogged();

    boolean isOnline();

    void login(String mode, OpResult opResult);

    void logout(String extra, OpResult opResult);
}
