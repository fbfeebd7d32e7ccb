/*
 * Subclasses d_2 so that the results of its option calls stay XLRequestOptions objects at runtime.
 * Nearly every override forwards to the same-named superclass method and casts the result. Most
 * are still declared to return BaseRequestOptions, so callers must cast again to use the subclass
 * type. The exceptions are l, which sets v and returns this without calling super; z, which
 * forwards to A(option, true); and clone, which forwards to d_5. applyRequestOptions is the one
 * method declared to return XLRequestOptions.
 */
package com.wellenix.common;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b1.d_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import i0.g_2;

public final class XLRequestOptions extends d_2 {

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions D(boolean value) {
        // A ClassCastException here would mean super.D returned an object that is not an
        // XLRequestOptions; the same holds for every cast in this class.
        return (XLRequestOptions) super.D(value);
    }

    @NonNull
    @CheckResult
    public XLRequestOptions applyRequestOptions(@NonNull BaseRequestOptions<?> other) {
        // Calls super.b directly and skips the override below; the result is the same, since that
        // override only forwards and casts.
        return (XLRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions b(@NonNull BaseRequestOptions options) {
        return (XLRequestOptions) super.b(options);
    }

    @Override
    @NonNull
    public BaseRequestOptions c() {
        return (XLRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Delegates to d_5 instead of super.clone; the throws clause matches Object.clone's
        // signature, while the body calls only d_5, which the override below calls without
        // declaring any checked exception.
        return (XLRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    public BaseRequestOptions d_5() {
        return (XLRequestOptions) super.d_5();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions e(@NonNull Class<?> clazz) {
        return (XLRequestOptions) super.e(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions f(@NonNull l0.d_2 strategy) {
        return (XLRequestOptions) super.f(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions g(@NonNull DownsampleStrategy strategy) {
        return (XLRequestOptions) super.g(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions h(@DrawableRes int drawableRes) {
        return (XLRequestOptions) super.h(drawableRes);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions i(@Nullable Drawable drawable) {
        return (XLRequestOptions) super.i(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions j(@DrawableRes int errorId) {
        return (XLRequestOptions) super.j(errorId);
    }

    @Override
    @NonNull
    public BaseRequestOptions l() {
        // Sets v directly and returns this, with no copy and no superclass call, unlike the other
        // overrides.
        v = true;
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions m() {
        return (XLRequestOptions) super.m();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions n() {
        return (XLRequestOptions) super.n();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions o() {
        return (XLRequestOptions) super.o();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions q(int width, int height) {
        return (XLRequestOptions) super.q(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions r(@DrawableRes int placeholderId) {
        return (XLRequestOptions) super.r(placeholderId);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions s(@Nullable Drawable placeholderDrawable) {
        return (XLRequestOptions) super.s(placeholderDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions t(@NonNull Priority priority) {
        return (XLRequestOptions) super.t(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions v(@NonNull i0.d_2 option, @NonNull Object value) {
        return (XLRequestOptions) super.v(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions w(@NonNull i0.b_2 option) {
        return (XLRequestOptions) super.w(option);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions x(boolean value) {
        return (XLRequestOptions) super.x(value);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions z(@NonNull g_2 option) {
        // Passes true as A's second argument; super.z is not called.
        return (XLRequestOptions) A(option, true);
    }

}
