/*
 * Hosts a runtime permission request for a shared PermissionRequester, taken from
 * ValueWrapper.getInstance(this).data. The requester starts the request when the activity is first
 * created or receives a new intent. The activity then reports back by calling finishActivity on
 * the requester, from either the activity-result callback or the permission-result callback. Both
 * result callbacks lock on the requester, so their calls do not interleave with other code
 * synchronized on the same object.
 */
package com.jalbebex.common.base.permission;

import helper.ValueWrapper;
import helper.PermissionRequester;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;

public class HBAndroidPermissionActivity extends FragmentActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This path finishes through the requester for any request code and result code, and does
        // not look at the returned intent.
        PermissionRequester permissionRequester = (PermissionRequester) ValueWrapper.getInstance(this).data;
        synchronized (permissionRequester) {
            permissionRequester.finishActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches on this activity pass through while the permission request runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A non-null saved state means the activity was recreated, so the request is not issued a
        // second time.
        if (savedInstanceState == null) {
            ((PermissionRequester) ValueWrapper.getInstance(this).data).requestPermissions(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((PermissionRequester) ValueWrapper.getInstance(this).data).requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester permissionRequester = (PermissionRequester) ValueWrapper.getInstance(this).data;
        synchronized (permissionRequester) {
            // Only request code 56 is handled. Results for any other code leave the requester
            // untouched, and finishActivity is not called for them.
            if (requestCode == 56) {
                LinkedList granted = new LinkedList();
                LinkedList denied = new LinkedList();
                // The loop assumes both arrays have the same length. With empty arrays it does
                // nothing.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // The two arrays are read by the same index.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }
                if (!granted.isEmpty()) {
                    denied.isEmpty();
                }
                // finishActivity runs whether or not any permission was granted, including when
                // both arrays are empty.
                permissionRequester.finishActivity();
            }
        }
    }
}
