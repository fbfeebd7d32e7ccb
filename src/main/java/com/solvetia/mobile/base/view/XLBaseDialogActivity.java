/*
 * Base for activities shown as dialogs. It reads a dialog id from the launching intent and
 * deregisters that id from the shared DialogController. Deregistration happens in finish() and
 * again in onDestroy, so removeDialog may run twice for one dialog.
 */
package com.solvetia.mobile.base.view;

import android.os.Bundle;

import app.dialog.DialogController;

public abstract class XLBaseDialogActivity extends BaseActivity {
    public int dialogId;

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the dialog close without a transition.
        overridePendingTransition(0, 0);
        DialogController.getInstance().removeDialog(dialogId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // If the launcher set no id, -1 is stored, and -1 is what later gets passed to
            // removeDialog.
            dialogId = getIntent().getIntExtra("extra_dialog_id", -1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isFinishing();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogController.getInstance().removeDialog(dialogId);
    }
}
