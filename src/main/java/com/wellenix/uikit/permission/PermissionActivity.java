/*
 * Runs a runtime permission request inside a transparent full-screen activity and reports the
 * outcome through two static callbacks that the starter stores before launching it. onCreate reads
 * the permissions and options from intent extras, shows the rationale text and asks the system for
 * the permissions with request code 100. onRequestPermissionsResult uses the first result and the
 * rationale flags to report granted, report denied and close, or show a dialog leading to app
 * settings. callbackDone records that a callback fired, so onDestroy reports only when none did,
 * and onDestroy always clears both static callbacks.
 */
package com.wellenix.uikit.permission;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.XLAlertDialog;

import com.applovin.impl.RationaleDismissListener;
import com.applovin.impl.OpenAppSettingsListener;
import com.wellenix.uikit.R;
import com.wellenix.uikit.activity.UIBaseActivity;

public class PermissionActivity extends UIBaseActivity {
    public String[] permissions;
    public String rationaleMsg;
    /**
     * Set once granted or denied has been reported; onDestroy sends a fallback result only while
     * it is still false.
     */
    public boolean callbackDone;
    public boolean guideToSetting;
    public boolean rationaleNeeded;
    public View contentLayout;
    public XLAlertDialog rationaleDialog;

    /**
     * Static so the starter can hand callbacks to the instance the system creates; a second launch
     * before this one is destroyed replaces them.
     */
    public static PermissionRequester.GrantedCallback grantedCallback;
    public static PermissionRequester.DeniedCallback deniedCallback;

    /**
     * Zero for both animations closes the translucent screen with no transition.
     */
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra("permissions")) {
            finish();
        } else {
            this.permissions = getIntent().getStringArrayExtra("permissions");
            getIntent().getStringExtra("from");
            this.rationaleMsg = getIntent().getStringExtra("rationale_msg");
            // guide_to_setting selects the settings dialog on denial; rationale_need makes a
            // denial that the system would still explain end at once.
            this.guideToSetting = getIntent().getBooleanExtra("guide_to_setting", false);
            this.rationaleNeeded = getIntent().getBooleanExtra("rationale_need", false);

            // transparent full-screen window behind the system bars
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);

            this.setContentView(R.layout.activity_permission_translucent);
            ((TextView)this.findViewById(R.id.desc)).setText(this.rationaleMsg);
            // Kept so the result handler can hide the content when the settings dialog takes over.
            this.contentLayout = this.findViewById(R.id.content_layout);
            String[] per = this.permissions;
            if (per != null) {
                try {
                    // 100 is the only request code onRequestPermissionsResult acts on.
                    this.requestPermissions(per, 100);
                } catch (Exception e) {
                    // If the request throws, the handler runs with an empty grant array, which
                    // takes the not-granted paths.
                    this.onRequestPermissionsResult(100, this.permissions, new int[0]);
                }

            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Fallback for an activity closed before any result was reported: the first permission's
        // current state picks the callback.
        if (!this.callbackDone) {
            String peekPermission = "";
            if (permissions != null && permissions.length > 0) {
                peekPermission = permissions[0];
            }
            if (checkSelfPermission(peekPermission) == PackageManager.PERMISSION_GRANTED) {
                this.callbackDone = true;
                if (grantedCallback != null) {
                    grantedCallback.onGranted();
                }
            } else {
                this.notifyDenied();
            }
        }

        // Clearing the statics drops the callbacks and whatever they capture once this activity is
        // gone.
        grantedCallback = null;
        deniedCallback = null;
    }

    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case 100:
                boolean[] rationales = new boolean[permissions.length];

                for(int i = 0; i < permissions.length; ++i) {
                    rationales[i] = this.shouldShowRequestPermissionRationale(permissions[i]);
                }

                // Only the first result counts: with results {0, -1} the request is reported as
                // granted, since 0 is PERMISSION_GRANTED.
                if (grantResults.length != 0 && grantResults[0] == 0) {
                    this.callbackDone = true;
                    if (grantedCallback != null) {
                        grantedCallback.onGranted();
                    }

                    this.finish();
                } else if (!TextUtils.isEmpty(this.rationaleMsg)) {
                    // When the system would still show a rationale for the first permission, it
                    // still allows asking again, so denial is reported and the screen closes.
                    if (this.rationaleNeeded && rationales.length > 0 && rationales[0]) {
                        this.notifyDenied();
                        this.finish();
                    } else if (this.guideToSetting) {
                        this.contentLayout.setTag("");
                        this.contentLayout.setVisibility(View.GONE);
                        // A dialog already showing is kept, and no second denial is reported for
                        // it.
                        if (this.rationaleDialog != null && this.rationaleDialog.isShowing()) {
                            return;
                        }

                        this.rationaleDialog = null;
                        this.rationaleDialog = new XLAlertDialog(this);
                        this.rationaleDialog.setTitle("");
                        this.rationaleDialog.setContentText(this.rationaleMsg);
                        this.rationaleDialog.contentView.setMaxLines(Integer.MAX_VALUE);
                        this.rationaleDialog.setCanceledOnTouchOutside(false);
                        XLAlertDialog dialog = this.rationaleDialog;
                        if (dialog.positiveTextView != null) {
                            dialog.positiveTextView.setVisibility(View.GONE);
                            dialog.verticalDiver.setVisibility(View.GONE);
                            dialog.updateButtonLayout();
                        }
                        this.rationaleDialog.setConfirmText(this.getString(R.string.required_permission_dialog_setting));
                        this.rationaleDialog.positiveListener = new OpenAppSettingsListener(this);
                        this.rationaleDialog.setOnDismissListener(new RationaleDismissListener(this));
                        this.rationaleDialog.show();
                        this.notifyDenied();
                    } else {
                        this.notifyDenied();
                        this.finish();
                    }
                } else {
                    this.notifyDenied();
                    this.finish();
                }
            default:
        }
    }

    /**
     * Marks the result as sent before calling out, so onDestroy does not report again; the
     * callback may be null.
     */
    public final void notifyDenied() {
        this.callbackDone = true;
        if (deniedCallback != null) {
            deniedCallback.onDenied();
        }

    }
}
