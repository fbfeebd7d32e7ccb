/*
 * Narrows Glide's RequestBuilder so every chained call keeps the XLRequestBuilder type, and
 * records the listeners added to the request in its own list. Most overrides call the superclass
 * and cast the result back; the apply-, overrideSize, loadUrl and no-argument skipMemoryCache
 * methods are extra names that route to those overrides. listener and addListener share state:
 * listener replaces the record, addListener appends to it, and the replacing flag lets the
 * superclass's own addListener calls pass straight through while listener runs. clone copies the
 * record so the copy and the original can gain listeners independently.
 */
package com.wellenix.common;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XLRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * The listeners added through addListener since the last reset. Setting it to null makes the
     * next addListener replace every listener the request had.
     */
    @Nullable
    public List<RequestListener<TranscodeType>> requestListeners;
    /**
     * True only while listener is inside super.listener; the finally block resets it even if that
     * call throws.
     */
    private boolean replacing;

    /**
     * Takes the same arguments as RequestBuilder; requestListeners starts null and replacing
     * starts false.
     */
    public XLRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The cast holds as long as super returns this builder or a copy made by clone, which
        // keeps the runtime class; the same applies to every cast override in this class.
        return (XLRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (XLRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Returns this regardless of what super.listener returned. Glide's listener adds through
        // addListener, which must then only add.
        replacing = true;
        try {
            super.listener(requestListener);
        } finally {
            replacing = false;
        }
        // The record is rebuilt after super.listener returns, so it holds just this listener, or
        // nothing when it is null, whatever addListener saw during the call.
        requestListeners = new ArrayList<>();
        if (requestListener != null) {
            requestListeners.add(requestListener);
        }
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Without this check, a call from super.listener made while the record is still null would
        // go back into listener and recurse without end.
        if (replacing) {
            super.addListener(requestListener);
            return this;
        }
        // The record is null on a new builder and after a caller sets requestListeners to null.
        if (requestListeners == null) {
            // Reset: this listener replaces the earlier ones.
            return listener(requestListener);
        }
        // On a new builder, addListener(A) goes through listener and records [A]; a later
        // addListener(B) reaches this line and records [A, B]. A null listener is still passed to
        // super but is not recorded.
        super.addListener(requestListener);
        if (requestListener != null) {
            requestListeners.add(requestListener);
        }
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> other) {
        return (XLRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (XLRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (XLRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // load(Uri), load(Object), load(String) and loadUrl all just store the model. Each call
        // replaces any previously set model.
        return (XLRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (XLRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (XLRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (XLRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> load(@Nullable @DrawableRes Integer resourceId) {
        // resourceId is a boxed Integer, so a null id reaches super.load as null.
        return (XLRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyCenterCrop() {
        // Pairs DownsampleStrategy.CENTER_OUTSIDE with a new CenterCrop.
        return centerCrop();
    }

    @Override
    @CheckResult
    public XLRequestBuilder<TranscodeType> clone() {
        XLRequestBuilder<TranscodeType> result = (XLRequestBuilder<TranscodeType>) super.clone();
        if (requestListeners != null) {
            // A new list is made because the field copied by super.clone would otherwise be the
            // same list for both builders; a null record stays null in the copy.
            result.requestListeners = new ArrayList<>(requestListeners);
        }
        return result;
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyCircleCrop() {
        return circleCrop();
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyDecodeFormat(@NonNull DecodeFormat strategy) {
        // Typed alias for format.
        return format(strategy);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> applyFitCenter() {
        return fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (XLRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (XLRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (XLRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> loadUrl(@Nullable String url) {
        // A null url goes through to load(String) like any other value.
        return load(url);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // Typed alias for override(width, height).
        return override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> placeholder(@DrawableRes int placeholderResourceId) {
        return (XLRequestBuilder<TranscodeType>) super.placeholder(placeholderResourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> placeholder(@Nullable Drawable placeholderDrawable) {
        return (XLRequestBuilder<TranscodeType>) super.placeholder(placeholderDrawable);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (XLRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder applyTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // The varargs are forwarded to transform as a single array; an empty call passes an empty
        // array.
        return transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> format(@NonNull DecodeFormat strategy) {
        return (XLRequestBuilder<TranscodeType>) super.format(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (XLRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> centerCrop() {
        return (XLRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> circleCrop() {
        return (XLRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> fitCenter() {
        return (XLRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> centerInside() {
        return (XLRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> dontAnimate() {
        return (XLRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (XLRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> override(int width, int height) {
        return (XLRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (XLRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> XLRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The type parameter Y ties the value's type to the option's, so a mismatched pair does
        // not compile.
        return (XLRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (XLRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // skip is forwarded as given; the no-argument form below fixes it to true.
        return (XLRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    public XLRequestBuilder<TranscodeType> skipMemoryCache() {
        // The builder returned may be a copy rather than this one.
        return skipMemoryCache(true);
    }

}
