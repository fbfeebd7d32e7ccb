package com.solvetia.mobile.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.databinding.XTitleBarBinding;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends Hilt_AboutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        XTitleBarBinding titleBar = XTitleBarBinding.bind(findViewById(R.id.title_bar));
        titleBar.centerText.setText(R.string.about_setting);
        titleBar.backIcon.setOnClickListener(v -> finish());
        // About uses neither of the title bar's right icons (edit, more), as the settings screens.
        titleBar.right1Iv.setVisibility(View.GONE);
        titleBar.right2Iv.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.app_name)).setText(R.string.app_name);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.version_text)).setText(version);
    }
}
