// Stand-in for the Vungle SDK's error: an ad that failed, with its code and message.
package com.vungle.ads;

public class VungleError extends Exception {
    public final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }
}
