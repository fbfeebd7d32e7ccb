// Stand-in for the Xiaomi account OAuth SDK: no Xiaomi account service is on this machine, so a
// request for a code ends cancelled and signs no one in.
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {
    public XMAuthericationException(String message) {
        super(message);
    }
}
