package com.solvetia.mobile.usercenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.xpan.DriveServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import cloud.welsalia.sdk.XbaseApiClient;

/**
 * The user centre as the home page's avatar opens it: for a signed-in user it asks the account API
 * for the profile and shows the user's name, and the drive for its quota and shows the space used
 * of the limit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class UserCenterInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        XbaseApiClient.getInstance().signOut(null);
        server.close();
        System.clearProperty("solvetia.api.base");
    }

    @Test
    public void showsTheSignedInUsersNameAndSpaceUsed() throws Exception {
        server = DriveServer.start();
        server.replies.put("/v1/user/me", "{\"sub\":\"42\",\"name\":\"Ada\"}");
        server.replies.put("/drive/v1/about?", "{\"quota\":{\"limit\":\"1073741824\",\"usage\":\"268435456\"}}");
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        server.signInToTheAccount();

        RecyclerView rows = DriveServer.openUserCenter(main);
        DriveServer.idleUntil(() -> DriveServer.rowWithText(rows, R.id.tips, main.getString(R.string.xpan_used_space)) != null);
        assertEquals("Ada", ((TextView) DriveServer.rowWithText(rows, R.id.user_name, "Ada").findViewById(R.id.user_name)).getText().toString());
        View space = DriveServer.rowWithText(rows, R.id.tips, main.getString(R.string.xpan_used_space));
        assertEquals("256.0MB/1.0GB", ((TextView) space.findViewById(R.id.usage)).getText().toString());
        assertEquals(25, ((android.widget.ProgressBar) space.findViewById(R.id.usage_progress)).getProgress());
    }
}
