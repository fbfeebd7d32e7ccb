/*
 * Callback invoked with the refresh layout for footer events.
 */
package ui.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface FooterListener {

    void onFooterEvent(@NonNull RefreshLayout refreshLayout);
}
