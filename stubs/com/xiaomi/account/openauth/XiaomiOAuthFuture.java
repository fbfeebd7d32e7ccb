// Stand-in for the Xiaomi account OAuth SDK: no Xiaomi account service is on this machine, so a
// request for a code ends cancelled and signs no one in.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws OperationCanceledException, IOException, XMAuthericationException;
}
