package com.jalbebex.common.base.permission;

import helper.ValueWrapper;
import helper.PermissionRequester;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;

public class HBAndroidPermissionActivity extends FragmentActivity {
    @Override
    public void onActivityResult(int i5, int i8, Intent intent) {
        PermissionRequester permissionRequester = (PermissionRequester) ValueWrapper.getInstance(this).data;
        synchronized (permissionRequester) {
            permissionRequester.finishActivity();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Flag 16 is the window not-touchable flag, so touches on this activity pass through while
        // the permission request runs.
        getWindow().addFlags(16);
        // A non-null bundle means the activity was recreated, so the request is not issued a
        // second time.
        if (bundle == null) {
            ((PermissionRequester) ValueWrapper.getInstance(this).data).requestPermissions(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((PermissionRequester) ValueWrapper.getInstance(this).data).requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int i5, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i5, strArr, iArr);
        PermissionRequester permissionRequester = (PermissionRequester) ValueWrapper.getInstance(this).data;
        synchronized (permissionRequester) {
            // Results for any other request code skip finishActivity entirely.
            if (i5 == 56) {
                LinkedList linkedList = new LinkedList();
                LinkedList linkedList2 = new LinkedList();
                for (int i8 = 0; i8 < strArr.length; i8++) {
                    String str = strArr[i8];
                    // The two arrays are read by the same index, and 0 means the permission was
                    // granted.
                    if (iArr[i8] == 0) {
                        linkedList.add(str);
                    } else {
                        linkedList2.add(str);
                    }
                }
                if (!linkedList.isEmpty()) {
                    linkedList2.isEmpty();
                }
                permissionRequester.finishActivity();
            }
        }
    }
}
