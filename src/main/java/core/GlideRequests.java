package core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.wellenix.common.XLRequestBuilder;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * The app's RequestManager: Glide.with(...) and ImageLoader.with(...) hand out this type
 * (com.bumptech.glide.GeneratedAppGlideModuleImpl builds it). Its requests are XLRequestBuilders.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /** Loads an image from a URL string. */
    @NonNull
    public XLRequestBuilder<Drawable> url(@Nullable String url) {
        return load(url);
    }

    @NonNull
    @Override
    public <ResourceType> XLRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new XLRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Bitmap> asBitmap() {
        return (XLRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public XLRequestBuilder<GifDrawable> asGif() {
        return (XLRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> asDrawable() {
        return (XLRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public XLRequestBuilder<File> asFile() {
        return (XLRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable String string) {
        return (XLRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (XLRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable File file) {
        return (XLRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return (XLRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable Object model) {
        return (XLRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (XLRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    public XLRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (XLRequestBuilder<Drawable>) super.load(bitmap);
    }
}
