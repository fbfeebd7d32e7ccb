/*
 * Carries optional objects supplied by the host: a DNS resolver, an HTTP client and a Storage.
 * Each stays null unless set. The constructor is private, so instances come only from Builder.
 */
package cloud.welsalia.sdk;

import cloud.welsalia.sdk.oauth.Storage;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class XbaseExternalConfig {

    private Dns mDns;
    private OkHttpClient mHttpClient;
    private Storage mStorage;

    public Dns getDns() {
        return mDns;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    public Storage getStorage() {
        return mStorage;
    }

    private XbaseExternalConfig() {

    }

    public static final class Builder {
        /**
         * The builder fills one instance in place and build() returns that same object, so setters
         * called after build() still change the config already returned.
         */
        private XbaseExternalConfig config = new XbaseExternalConfig();

        public XbaseExternalConfig.Builder setDns(Dns dns) {
            config.mDns = dns;
            return this;
        }


        public XbaseExternalConfig.Builder setHttpClient(OkHttpClient httpClient) {
            config.mHttpClient = httpClient;
            return this;
        }


        public XbaseExternalConfig.Builder setStorage(Storage storage) {
            config.mStorage = storage;
            return this;
        }

        public XbaseExternalConfig build() {
            return config;
        }
    }
}
