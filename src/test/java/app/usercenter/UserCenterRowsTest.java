package app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvetia.mobile.homepage.adapter.ViewHolderHelper;
import com.solvetia.mobile.usercenter.UserCenterDialogFragment;
import com.wellenix.mobile.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.AppInfo;
import app.context.AppContext;
import app.resource.QuotaInfo;
import cloud.welsalia.sdk.auth.model.Profile;
import cloud.welsalia.sdk.oauth.Utils;

/**
 * The user centre's rows as its presenter builds them: a member's end date from the account's
 * profile answer, and the drive's quota answer as used of total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterRowsTest {

    private static ViewHolderHelper row(int layout) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        View view = LayoutInflater.from(new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light))
                .inflate(layout, null, false);
        return new ViewHolderHelper(view);
    }

    @Test
    public void showsTheMembersEndDateAndTheUsedSpaceOfTheLimit() throws Exception {
        Profile profile = Utils.fromJson("{\"sub\":\"42\",\"name\":\"Ada\",\"email\":\"ada@example.com\","
                + "\"vips\":[{\"id\":\"v1\",\"expires_at\":\"2027-03-01T00:00:00+08:00\"}]}", Profile.class);
        AppInfo info = new UserCenterDialogFragment.UserProfileInfo(profile);
        ViewHolderHelper user = row(R.layout.item_user_info);
        new UserInfoAdapter().convert(user, new UserInfoAdapter.UserInfoItem(info), 1);
        String valid = user.<TextView>getView(R.id.user_description_text).getText().toString();
        assertTrue(valid, valid.endsWith("2027-03-01"));

        QuotaInfo quota = new QuotaInfo();
        quota.parse(new JSONObject("{\"limit\":\"4096\",\"usage\":\"3072\",\"is_unlimited\":false}"));
        ViewHolderHelper space = row(R.layout.item_xpan_space);
        new SpaceUsageAdapter().convert(space, new SpaceUsageAdapter.Data(info, quota), 2);
        assertEquals(75, space.<ProgressBar>getView(R.id.usage_progress).getProgress());
        String usage = space.<TextView>getView(R.id.usage).getText().toString();
        assertTrue(usage, usage.contains("3.0KB/4.0KB"));
    }
}
