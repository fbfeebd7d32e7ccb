package com.solvetia.mobile.usercenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.xpan.DriveServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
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
    private AppServer server;

    @After
    public void stop() {
        XbaseApiClient.getInstance().signOut(null);
        server.stop();
        System.clearProperty("solvetia.api.base");
    }

    @Test
    public void showsTheSignedInUserAndTheSpaceUsed() throws Exception {
        server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
        Path folder = Files.createDirectories(server.driveOf("ada@example.com").resolve("films"));
        Files.write(folder.resolve("a.mp4"), new byte[3 << 20]);
        Files.write(server.driveOf("ada@example.com").resolve("b.txt"), new byte[1 << 20]);
        System.setProperty("solvetia.api.base", server.base());
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        XbaseApiClient.getInstance().signInByByUserNameAndPassword("ada@example.com", "lovelace", "", null);
        StartApp.idleUntil(AccountUtil::isOnline);

        DriveServer.openUserCenter(main);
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
