// Stand-in for OkHttp's cipher-suite constants under the shrinker's names (okhttp3.CipherSuite's
// fields), which the playlist request's connection spec names. Which suites the names stood for
// can't be read from the code; its comment asks that TLS 1.3 down to 1.0 all connect, so each
// generation that the spec allows gets one suite: TLS 1.3, TLS 1.2, and TLS 1.0 to 1.2 (CBC).
package if_;

import okhttp3.CipherSuite;

public final class e_2 {
    public static final CipherSuite m = CipherSuite.TLS_AES_128_GCM_SHA256;
    public static final CipherSuite o = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
    public static final CipherSuite j = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA;

    private e_2() {
    }
}
