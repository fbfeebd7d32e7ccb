package com.solvetia.mobile.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.AppServer;
import xpan.file.FileHelper;

/**
 * The user centre as the home page's avatar opens it, for an account of the app's servers
 * (stubs/server): it shows the user's name from the account service and the space that the files
 * of the user's drive folder take, of the limit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class UserCenterInAppTest {

    @Test
    public void showsTheSignedInUserAndTheSpaceUsed() throws Exception {
        MainActivity main = (MainActivity) StartApp.launchSignedIn("com.solvetia.mobile.main.MainActivity", "ada@example.com", "lovelace");
        Path folder = Files.createDirectories(StartApp.servers.driveOf("ada@example.com").resolve("films"));
        Files.write(folder.resolve("a.mp4"), new byte[3 << 20]);
        Files.write(StartApp.servers.driveOf("ada@example.com").resolve("b.txt"), new byte[1 << 20]);

        StartApp.openUserCenter(main);
        String used = main.getString(R.string.xpan_space_usage_simple, FileHelper.formatFileSize(4 << 20),
                FileHelper.formatFileSize(AppServer.SPACE_LIMIT));
        StartApp.idleUntil(() -> "Ada".contentEquals(text(main, R.id.user_name)) && used.contentEquals(text(main, R.id.usage)));
        assertEquals("Ada", text(main, R.id.user_name));
        assertEquals(used, text(main, R.id.usage));
    }

    static String text(MainActivity main, int id) {
        TextView view = main.getUserCenterFragment().getDialog().getWindow().getDecorView().findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }
}
