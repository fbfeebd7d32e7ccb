package com.solvetia.mobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The binding classes inflate their layouts from the resource table and find every view by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void bindingsInflateTheirLayoutsWithIncludedRows() {
        DialogCreateTaskOptionsBinding options = DialogCreateTaskOptionsBinding.inflate(inflater());
        assertSame(options.rootView, options.getRoot());
        // the three option rows are included layouts, bound by their own binding class
        assertNotNull(options.cloudDownload.tvOptionName);
        assertSame(options.rootView, options.rootLayout);

        DialogCheckboxCenterBinding checkbox = DialogCheckboxCenterBinding.inflate(inflater());
        // one view under both names that its callers read
        assertSame(checkbox.dialogChoice, checkbox.checkbox);

        DialogDlTaskMoreBinding more = DialogDlTaskMoreBinding.inflate(inflater(), null, false);
        assertEquals(R.id.recycler_view, more.recyclerView.getId());
    }

    @Test
    public void bindNamesTheMissingView() {
        View empty = new LinearLayout(RuntimeEnvironment.getApplication());
        try {
            DialogDeleteHistoryBinding.bind(empty);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.solvetia.mobile:id/title_tv", e.getMessage());
            return;
        }
        throw new AssertionError("bind accepted a layout without its views");
    }

    @Test
    public void theRPiecesIdsStayPinned() {
        // the ids that the first commit's R pieces give (com/wellenix/browser/R$dimen.java ...)
        assertEquals(0x7f120087, R.string.app_name);
        assertEquals(2131165666, R.dimen.dp30);
        assertEquals(2131100265, R.color.ui_black_80);
        assertEquals(0x7f1202fc, R.string.no_net_work_4_toast);
        assertEquals("Solvetia", RuntimeEnvironment.getApplication().getString(0x7f120087));
    }
}
