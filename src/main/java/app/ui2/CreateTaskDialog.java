package app.ui2;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wellenix.mobile.R;
import com.wellenix.uikit.widget.SplitTextView;

import app.browser.window.ActiveActivityHolder;
import functional.Function3;

/**
 * The view a browser page shows over its web view when the page can't be shown: a reload button,
 * which hands the page's url to the web-site listener (url, status code 0, reload), and a prompt
 * whose click span searches for the page's site (keyword). XLWebView fills url, keyword and the
 * prompt's text.
 */
public class CreateTaskDialog extends LinearLayout {
    public String url = "";
    public String keyword = "";
    public final TextView reloadView;
    public final SplitTextView searchTextView;
    private Function3<String, Integer, Boolean, ?> webSiteListener;

    public CreateTaskDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        reloadView = new TextView(context);
        reloadView.setText(R.string.reload);
        reloadView.setGravity(Gravity.CENTER);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        reloadView.setPadding(padding, padding, padding, padding);
        reloadView.setOnClickListener(view -> {
            if (webSiteListener != null) {
                webSiteListener.invoke(url, 0, true);
            }
        });
        addView(reloadView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchTextView = new SplitTextView(context, null, 0);
        searchTextView.setGravity(Gravity.CENTER);
        searchTextView.setVisibility(GONE);
        addView(searchTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnWebSiteListener(Function3<String, Integer, Boolean, ?> listener) {
        this.webSiteListener = listener;
    }

    /** Opens the search screen with the page's site as its keyword. */
    public class SearchClickSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            ActiveActivityHolder.openSearch(keyword, "", "web_page");
        }
    }
}
