/*
 * Trampoline activity. It forwards the data URI it was opened with to LaunchActivity as an
 * ACTION_VIEW intent tagged with dispatch_from_key 1102, then finishes itself.
 */
package com.solvetia.mobile.dispatch.mocklink;

import android.content.Intent;
import android.os.Bundle;

import app.util.AppLogger;

import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.launch.LaunchActivity;

public class LinkDLBtFileExplorerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.target.d("LaunchActivity", " LinkDLBtFileExplorerActivity ---------------------- ");
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(getIntent().getData());  // 携带完整的URI数据
        // setFlags replaces all flags, so URI read permission is the only flag the forwarded
        // intent carries.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予读取权限
        intent.putExtra("dispatch_from_key", 1102);  // 添加自定义标识
        startActivity(intent);
        finish();
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
