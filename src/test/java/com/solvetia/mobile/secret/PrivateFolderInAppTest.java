package com.solvetia.mobile.secret;

import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.openMore;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static com.solvetia.mobile.setting.SettingsInAppTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.download.dir.DownloadDirs;
import app.download2.DownloadTaskManager;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.databinding.DialogDlTaskDeleteConfirmBinding;
import com.solvetia.mobile.transport.download.DLTaskTabType;
import com.solvetia.mobile.transport.download.TasksItemUiState;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.TaskInfo;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.robolectric.shadows.ShadowDialog;
import task.dialog.DeleteConfirmDialog;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.secret.activity.LoginEmailActivity;
import com.solvetia.mobile.secret.activity.PrivateEnterPwdActivity;
import com.solvetia.mobile.secret.activity.PrivateFolderActivity;
import com.solvetia.mobile.secret.activity.PrivateSetPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The private folder, as the more panel opens it: its password, and the files moved into it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PrivateFolderInAppTest {

    @Test
    public void aPasswordSetInTheFolderGuardsItNextTime() throws Exception {
        MainActivity main = start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = tapOption(openMore(main).mBinding.recyclerViewTop, 4);
        PrivateFolderActivity folder = Robolectric.buildActivity(PrivateFolderActivity.class, intent).setup().get();

        folder.binding.titleLayout.settingButton.performClick();
        intent = shadowOf(app).getNextStartedActivity();
        PrivateSetPwdActivity setPwd = Robolectric.buildActivity(PrivateSetPwdActivity.class, intent).setup().get();
        type(setPwd.getBinding().keyboardView, "1234");
        // A confirmation that differs is cleared and shown as wrong; the step stays.
        type(setPwd.getBinding().keyboardView, "1243");
        assertEquals(View.VISIBLE, setPwd.getBinding().tvPwdError.getVisibility());
        assertEquals(3, setPwd.getMode());
        type(setPwd.getBinding().keyboardView, "1234");
        assertEquals(4, setPwd.getMode());
        setPwd.getBinding().tvAction.performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginEmailActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(setPwd).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("email", "me@example.com"));
        assertTrue(setPwd.isFinishing());

        // Next time the panel asks for the password first; a wrong one keeps the folder shut.
        intent = tapOption(openMore(main).mBinding.recyclerViewTop, 4);
        assertEquals(PrivateEnterPwdActivity.class.getName(), intent.getComponent().getClassName());
        PrivateEnterPwdActivity enter = Robolectric.buildActivity(PrivateEnterPwdActivity.class, intent).setup().get();
        View error = enter.findViewById(R.id.tv_pwd_error);
        type(enter.findViewById(R.id.keyboard_view), "4321");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(enter.isFinishing());
        type(enter.findViewById(R.id.keyboard_view), "1234");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateFolderActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(PrivateFolderActivity.UNLOCKED_KEY, false));
        assertTrue(enter.isFinishing());
    }

    @Test
    public void aFileMovedInIsDeletedInEditMode() throws Exception {
        MainActivity main = start();
        // The tests here start the app again and again in one JVM, whose statics stay (the download
        // core keeps the first start's database, which the host closed). A device starts a new
        // process, with a new download core for this start: so it is here.
        DownloadDirs.path = null;
        DownloadTaskManager.INSTANCE = DownloadTaskManager.instance = new DownloadTaskManager();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1000]);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        DownloadApp.commit(url, "clip.mp4");
        TaskInfo task = DownloadApp.waitFor(url, 8);
        File downloaded = new File(task.getRealLocalFilePath());
        assertTrue(downloaded.exists());

        PrivateFolderActivity.start(main, true);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivateFolderActivity folder = Robolectric.buildActivity(PrivateFolderActivity.class, intent).setup().get();
        assertEquals(0, folder.getTaskViewModel().getPrivateFolderFlow().getValue().getPrivateTaskList().size());

        // The download list's "lock into the private folder" action on that task.
        long taskId = task.getTaskId();
        TasksItemUiState item = folder.getTaskViewModel().makeTasksItemUiState(task, null, DLTaskTabType.TYPE_NORMAL);
        boolean[] locked = {false};
        item.onLock.invoke(ok -> {
            locked[0] = ok;
            return Unit.INSTANCE;
        });
        waitFor(() -> locked[0]);
        File inFolder = new File(task.getPrivateFilePath());
        assertTrue(inFolder.exists());
        assertFalse(downloaded.exists());
        RecyclerView list = folder.binding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());

        // Edit mode: tap the row to choose it, delete, confirm.
        folder.binding.titleLayout.selectButton.performClick();
        idle();
        // Back leaves edit mode, not the folder.
        folder.onBackPressed();
        assertFalse(folder.isFinishing());
        assertEquals(View.GONE, folder.binding.bottom.getVisibility());
        folder.binding.titleLayout.selectButton.performClick();
        idle();
        assertEquals(View.VISIBLE, folder.binding.bottom.getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        folder.binding.bottom.getBtn().performClick();
        idle();
        DeleteConfirmDialog confirm = (DeleteConfirmDialog) ShadowDialog.getLatestDialog();
        ((DialogDlTaskDeleteConfirmBinding) confirm.binding).deleteBtn.performClick();
        waitFor(() -> DownloadTaskManager.INSTANCE.getTask(taskId) == null);
        idle();
        assertFalse(inFolder.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The app's work runs on its own threads too: waits (up to ten seconds) until it is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the keys of a password keyboard; the step's action runs after the fourth. */
    static void type(RecyclerView keyboard, String digits) {
        for (char digit : digits.toCharArray()) {
            int position = "123456789_0".indexOf(digit);
            keyboard.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        idle();
    }
}
