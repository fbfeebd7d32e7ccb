package click;

import android.view.View;

import app.browser.window.ActiveActivityHolder;

import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

/**
 * The open button of a website card: opens the card's address in the browser, in edit mode too.
 */
public class OpenUrlListener implements View.OnClickListener {
    public final WebsiteCardItemViewHolder holder;
    public final String url;

    public OpenUrlListener(WebsiteCardItemViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        ActiveActivityHolder.openUrl(holder.context, url, holder.fromPage);
    }
}
