package favicon;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * When the favicon service has no icon for a site, asks the site itself for /favicon.ico; the
 * default icon stands in while it loads and when it fails.
 */
public class FaviconFallbackTask implements Runnable {
    public final Context context;
    public final String url;
    public final int defaultIconResId;
    public final ImageView iconView;

    public FaviconFallbackTask(Context context, String url, int defaultIconResId, ImageView iconView) {
        this.context = context;
        this.url = url;
        this.defaultIconResId = defaultIconResId;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            iconView.setImageResource(defaultIconResId);
            return;
        }
        Glide.with(context)
                .load(uri.getScheme() + "://" + uri.getHost() + "/favicon.ico")
                .placeholder(defaultIconResId)
                .error(defaultIconResId)
                .into(iconView);
    }
}
