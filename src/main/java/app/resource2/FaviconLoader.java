/*
 * Loads site favicons into ImageViews with Glide from the public gstatic favicon service, and
 * derives a short host from a URL for labels and social-site checks. load shows a one-letter host
 * placeholder and hides it once an icon arrives. loadFaviconWithOptions applies a transform and a
 * placeholder, and on failure posts FaviconFallbackTask to the view. extractHost supplies both the
 * letter in load and the host for isSocialDomain, and its prefix stripping decides what counts as
 * a match in socialDomains.
 */
package app.resource2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.billingclient.api.DataAndContextHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.wellenix.uikit.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import favicon.FaviconFallbackTask;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.Transformation;

public class FaviconLoader {

    public static void loadFavicon(ImageView iconView, final Context context, final String url) {
        // Passing null and 0 selects a fit-center transform and the default web icon.
        loadFaviconWithOptions(iconView, context, url, null, 0);
    }

    /**
     * Shows the first letter of the site's host in label until the favicon of url is in iconView;
     * the letter stays when no icon loads.
     */
    public static void load(ImageView iconView, final TextView label, String url) {
        if (iconView == null) {
            return;
        }
        String host = extractHost(url);
        if (label != null) {
            label.setText(host.isEmpty() ? "" : host.substring(0, 1).toUpperCase(Locale.ROOT));
            label.setVisibility(View.VISIBLE);
        }
        // Clearing the view first means no earlier drawable stays visible while this request runs.
        iconView.setImageDrawable(null);
        Glide.with(iconView.getContext())
                .load(String.format(
                        "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64", url))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled, so Glide does not update
                        // the target and the letter label stays visible.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (label != null) {
                            label.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide still set the drawable on iconView after the
                        // label is hidden.
                        return false;
                    }
                })
                .into(iconView);
    }

    public static void loadFaviconWithOptions(
            final ImageView iconView, Context context, final String url,
            Transformation<Bitmap> transformation, int defaultIconResId) {
        if (iconView == null) {
            return;
        }
        // A null url becomes an empty string only for the fallback task; the server request below
        // still formats the raw url.
        String faviconUrl = url == null ? "" : url;

        // 打开URL失败的默认Favicon资源
        if (defaultIconResId == 0) {
            defaultIconResId = R.drawable.ic_webicon_defaultweb;
        }

        // Get favicon from Google server.
        String serverUrl = String.format(
                "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64",
                url
        );

        // Requests a 64-pixel favicon for url from the gstatic service. The transformation
        // defaults to fit-center.
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(serverUrl)
                .transform(transformation == null ? new FitCenter() : transformation)
                .placeholder(defaultIconResId);

        // These final copies exist so the anonymous listener can capture them; defaultIconResId is
        // reassigned above and so cannot be captured directly.
        final int finalIconResId = defaultIconResId;
        final Context finalContext = context;
        final String finalFaviconUrl = faviconUrl;
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // Donot set favicon when the host Activity is destroying.
                if (!iconView.isAttachedToWindow() || DataAndContextHelpers.isActivityFinishingOrDestroyed(finalContext)) {
                    return true;
                }

                // Post the fallback loading task to the view.
                iconView.post(new FaviconFallbackTask(finalContext, finalFaviconUrl, finalIconResId, iconView));
                // Returning true in both branches stops Glide's own failure handling, so the
                // placeholder stays until the fallback task replaces it.
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        // Clears any fallback drawable. The listener must be added before into, because into
        // starts the request.
        builder = builder.fallback((Drawable) null);
        builder.addListener(listener);
        builder.into(iconView);
    }

    /**
     * Mutable shared lists, matched by exact equality against extractHost output, so entries must
     * be bare hosts without the prefixes that extractHost strips.
     */
    public static List<String> socialDomains =
                new ArrayList<String>(Arrays.asList("facebook.com", "instagram.com"));
    public static List<String> instagramDomains =
                new ArrayList<String>(Arrays.asList("instagram.com"));

    public static String extractHost(String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return "";
        }
        String socialUrl = "";
        try {
            URL url = new URL(webUrl);
            socialUrl = url.getHost();

            if (socialUrl.startsWith("m.")) {
                socialUrl = socialUrl.substring(2);
            } else if (socialUrl.startsWith("www.")) {
                socialUrl = socialUrl.substring(4);
            } else if (socialUrl.startsWith("3g.")) {
                socialUrl = socialUrl.substring(3);
            } else if (socialUrl.startsWith("cn.")) {
                socialUrl = socialUrl.substring(3);
            }

        } catch (MalformedURLException e) {
            // A malformed URL leaves the result as the empty string it started with.
            e.printStackTrace();
        }
        return socialUrl;
    }

    public static boolean isSocialDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = extractHost(url);
        return !TextUtils.isEmpty(host) && socialDomains.contains(host);
    }

    public static boolean isInvalidUrl(String url) {
        // A 255-character URL passes; null, empty, or 256 characters and longer count as invalid.
        return TextUtils.isEmpty(url) || url.length() >= 256;
    }
}
