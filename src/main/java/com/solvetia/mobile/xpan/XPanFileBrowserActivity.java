package com.solvetia.mobile.xpan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drive folder on a page of its own: an XPanFragment, alone (with a back icon), that opens the
 * folder FOLDER_ID and highlights the file FILE_ID.
 */
public class XPanFileBrowserActivity extends Hilt_XPanFileBrowserActivity {

    public static class ActivityLauncher {
        public static void start(Context context, String folderId, String fileId) {
            Intent intent = new Intent(context, XPanFileBrowserActivity.class);
            intent.putExtra("FOLDER_ID", folderId);
            intent.putExtra("FILE_ID", fileId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("FOLDER_ID", getIntent().getStringExtra("FOLDER_ID"));
            args.putString("FILE_ID", getIntent().getStringExtra("FILE_ID"));
            args.putBoolean("KEY_ALONE_FRAGMENT", true);
            XPanFragment fragment = new XPanFragment();
            fragment.setArguments(args);
            fragment.applyPendingState(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
