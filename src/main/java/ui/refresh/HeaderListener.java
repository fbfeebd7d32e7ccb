/*
 * Callback invoked with the refresh layout for header events.
 */
package ui.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface HeaderListener {

    void onHeaderEvent(@NonNull RefreshLayout refreshLayout);
}
