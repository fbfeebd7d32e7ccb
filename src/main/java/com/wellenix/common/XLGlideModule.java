/*
 * Sets up Glide for the app. a gives the builder default request options and a SafeMemoryCache
 * sized from the context. b hands registry.k an OkHttpUrlLoader.Factory for g_2 and InputStream.
 * The HTTP client behind that factory is shared in the static httpClient and is created on the
 * first request, not when b runs.
 */
package com.wellenix.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.BaseRequestOptions;
import com.wellenix.common.net.XLOkHttp;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import n0.h_2;
import n0.j_2;

import okhttp3.Call;

import p0.g_2;

import w0.e_2;

public class XLGlideModule extends z0.a_2 {

    /**
     * volatile lets the double-checked lazy creation below publish a fully built client to other
     * threads; once set, it is reused for every call.
     */
    public static volatile OkHttpClient httpClient;

    @Override
    public void a(@NonNull Context context, GlideBuilder builder) {
        BaseRequestOptions options = new b1.d_2();
        // PREFER_RGB_565 is applied under two options, and TRUE under a third, in the defaults
        // handed to builder.l.
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        Objects.requireNonNull(format, "Argument must not be null");
        b1.d_2 defaultOptions = (b1.d_2) ((b1.d_2) options.v(Downsampler.f, format).v(e_2.a, format))
                .v(n2.a_2.c, Boolean.TRUE);

        builder.l = new com.bumptech.glide.e_2(builder, defaultOptions);

        j_2.a_2 calculatorBuilder = new j_2.a_2(context);
        // The cache size is field b of a j_2 built from the context, so it depends only on what
        // j_2 computes there.
        long memoryCacheSize = new j_2(calculatorBuilder).b;
        builder.e = new SafeMemoryCache(memoryCacheSize);
    }

    @Override
    public void b(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.k(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(new Call.Factory() {
            @Override
            @NonNull
            public Call b(@NonNull Request request) {
                if (httpClient == null) {
                    synchronized (XLGlideModule.class) {
                        // The second check stops threads that passed the first one at the same
                        // time from each creating a client.
                        if (httpClient == null) {
                            try {
                                // The client is looked up reflectively. Any failure, including a
                                // missing method or an exception from the getter, falls back to a
                                // newly constructed OkHttpClient.
                                httpClient = (OkHttpClient) XLOkHttp.class.getMethod("getOkHttpClient").invoke(null);
                            } catch (Exception e) {
                                httpClient = new OkHttpClient();
                            }
                        }
                    }
                }
                return httpClient.b(request);
            }
        }));
    }

    public static class SafeMemoryCache extends h_2 {

        public SafeMemoryCache(long size) {
            super(size);
        }

        @Override
        public synchronized void e(long size) {
            try {
                // Exceptions from super.e are printed and not rethrown; synchronized keeps the
                // fallback from interleaving with another e call on the same cache.
                super.e(size);
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to clearing the first map-typed field of the cache
                Field[] fields = f1.c_2.class.getDeclaredFields();
                if (fields == null) {
                    return;
                }
                for (Field field : fields) {
                    if (Map.class.isAssignableFrom(field.getType())) {
                        try {
                            field.setAccessible(true);
                            Map map = (Map) field.get(this);
                            if (map != null) {
                                map.clear();
                            }
                            field.setAccessible(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Only the first Map-typed field declared on f1.c_2 is touched, even when
                        // reading or clearing it failed.
                        break;
                    }
                }
            }
        }

    }

}
