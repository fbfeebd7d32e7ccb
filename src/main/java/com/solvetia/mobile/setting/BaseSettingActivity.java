package com.solvetia.mobile.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.databinding.ActivityBaseSettingBinding;
import com.solvetia.mobile.databinding.XTitleBarBinding;
import com.wellenix.browser.widget.XSettingView;

/**
 * A screen that is one list of settings under a title bar. Subclasses fill the list in initView,
 * which onCreate calls once the views are there.
 */
public abstract class BaseSettingActivity extends BaseActivity {

    public ActivityBaseSettingBinding rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_base_setting, null);
        rootView = new ActivityBaseSettingBinding((ConstraintLayout) root,
                (XSettingView) root.findViewById(R.id.setting_view),
                XTitleBarBinding.bind(root.findViewById(R.id.title_bar)));
        setContentView(root);
        rootView.titleBar.backIcon.setOnClickListener(v -> onBackPressed());
        // Settings screens use neither of the title bar's right icons (edit, more).
        rootView.titleBar.right1Iv.setVisibility(View.GONE);
        rootView.titleBar.right2Iv.setVisibility(View.GONE);
        initView();
    }

    public ActivityBaseSettingBinding binding() {
        return rootView;
    }

    public ActivityBaseSettingBinding getBinding() {
        return rootView;
    }

    public void initView() {
    }

    /** Opens a settings screen; from outside an activity it starts a new task. */
    public static void start(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public static void start(Context context, Class<? extends Activity> cls) {
            BaseSettingActivity.start(context, cls);
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public static void start(Context context, Class<? extends Activity> cls) {
            BaseSettingActivity.start(context, cls);
        }
    }

    public static final class Starter {
        private Starter() {
        }

        public static void start(Context context, Class<? extends Activity> cls) {
            BaseSettingActivity.start(context, cls);
        }
    }
}
