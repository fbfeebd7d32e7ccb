/*
 * Sends a result code and message to an IOpResult callback, always with an empty Bundle.
 */
package com.wellenix.service;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * 请求结果返回辅助类
 */
public final class ServiceResults {

    public static void sendResult(IOpResult opResult, int code, String msg) throws RemoteException {
        opResult.onResult(code, msg, new Bundle());
    }
}
