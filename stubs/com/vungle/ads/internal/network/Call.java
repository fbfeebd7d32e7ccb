// Stand-in for the Vungle SDK's call to its ad server, which callbacks name as the call that
// answered. No ad server is reachable here.
package com.vungle.ads.internal.network;

public interface Call<T> {
}
