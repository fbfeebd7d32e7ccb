package com.solvetia.mobile.xpan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvetia.mobile.R;

/**
 * A drive folder on a page of its own: an XPanFragment, alone (with a back icon), in the page's
 * content container, that opens the folder FOLDER_ID and highlights the file FILE_ID.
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
        setContentView(R.layout.activity_xpan_file_browser);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("FOLDER_ID", getIntent().getStringExtra("FOLDER_ID"));
            args.putString("FILE_ID", getIntent().getStringExtra("FILE_ID"));
            args.putBoolean("KEY_ALONE_FRAGMENT", true);
            XPanFragment fragment = new XPanFragment();
            fragment.setArguments(args);
            fragment.applyPendingState(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
    }
}
