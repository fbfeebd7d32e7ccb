package com.wellenix.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import l0.d_2;

import s0.i_2;

import w0.e_2;

/**
 * RequestBuilder whose overrides return XLRequestBuilder, so chained calls keep the typed helpers.
 * Each cast assumes super returns this builder or a copy of the same runtime class.
 */
public class XLRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public XLRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions C(@NonNull i0.g_2[] transformations) {
        return (XLRequestBuilder) super.C(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions D(boolean value) {
        return (XLRequestBuilder) super.D(value);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> E(@Nullable b1.c_2 requestListener) {
        // Returns this regardless of what super.E returned.
        super.E(requestListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> F_2(@NonNull BaseRequestOptions other) {
        return (XLRequestBuilder<TranscodeType>) super.F_2(other);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> L(@Nullable Drawable drawable) {
        return (XLRequestBuilder<TranscodeType>) super.L(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> M(@Nullable Uri uri) {
        // M, N, O and loadUrl all just store the model in H and set J, without calling super. Each
        // call replaces any previously set model.
        H = uri;
        J = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> N(@Nullable Object model) {
        H = model;
        J = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder<TranscodeType> O(@Nullable String string) {
        H = string;
        J = true;
        return this;
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyCenterCrop() {
        // Pairs DownsampleStrategy.c with a new s0.g_2 through y.
        return (XLRequestBuilder<TranscodeType>) y(DownsampleStrategy.c, new s0.g_2());
    }

    @Override
    @CheckResult
    public XLRequestBuilder<TranscodeType> clone() {
        return (XLRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyCircleCrop() {
        BaseRequestOptions options = y(DownsampleStrategy.b, new s0.h_2());
        // A is set on the object that y returned, which may be a copy rather than this builder.
        options.A = true;
        return (XLRequestBuilder<TranscodeType>) options;
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyDecodeFormat(@NonNull d_2 strategy) {
        // Typed alias for super.f.
        return (XLRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyFitCenter() {
        // Pairs DownsampleStrategy.b with a new i_2 through y.
        return (XLRequestBuilder<TranscodeType>) y(DownsampleStrategy.b, new i_2());
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> h(@DrawableRes int resourceId) {
        return (XLRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> i(@Nullable Drawable drawable) {
        return (XLRequestBuilder<TranscodeType>) super.i(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> j(@DrawableRes int errorId) {
        return (XLRequestBuilder<TranscodeType>) super.j(errorId);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> loadUrl(@Nullable String url) {
        H = url;
        J = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions b(@NonNull BaseRequestOptions requestOptions) {
        // Routed to F_2 rather than super.b, so merging options goes through the builder's own
        // path.
        return (XLRequestBuilder) super.F_2(requestOptions);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // Typed alias for super.q(width, height).
        return (XLRequestBuilder<TranscodeType>) super.q(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> r(@DrawableRes int placeholderResourceId) {
        return (XLRequestBuilder<TranscodeType>) super.r(placeholderResourceId);
    }

    @Override
    @CheckResult
    public BaseRequestOptions d_5() {
        // Delegates to clone(), so the copy is always an XLRequestBuilder.
        return clone();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> s(@Nullable Drawable placeholderDrawable) {
        return (XLRequestBuilder<TranscodeType>) super.s(placeholderDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions e(@NonNull Class<?> resourceClass) {
        return (XLRequestBuilder) super.e(resourceClass);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder applyTransformations(@NonNull i0.g_2... transformations) {
        // The varargs are forwarded to C as a single array; an empty call passes an empty array.
        return (XLRequestBuilder) super.C(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions f(@NonNull d_2 strategy) {
        return (XLRequestBuilder) super.f(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions g(@NonNull DownsampleStrategy strategy) {
        return (XLRequestBuilder) super.g(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions m() {
        return (XLRequestBuilder) super.m();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions n() {
        return (XLRequestBuilder) super.n();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions o() {
        return (XLRequestBuilder) super.o();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions q(int width, int height) {
        return (XLRequestBuilder) super.q(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions t(@NonNull Priority priority) {
        return (XLRequestBuilder) super.t(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions v(@NonNull i0.d_2 option, @NonNull Object value) {
        return (XLRequestBuilder) super.v(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions w(@NonNull i0.b_2 signature) {
        return (XLRequestBuilder) super.w(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions x(boolean value) {
        return (XLRequestBuilder) super.x(value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions z(@NonNull i0.g_2 transformation) {
        // Delegates to A(transformation, true) rather than super.z.
        return (XLRequestBuilder) A(transformation, true);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> skipMemoryCache() {
        // Sets option e_2.b to true through v. The builder returned may be a copy rather than this
        // one.
        return (XLRequestBuilder<TranscodeType>) v(e_2.b, true);
    }

}
