package window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.task4.MainThreadTaskRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An image that a page hands over as a data: URI is saved, and the callback gets the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSaverTest {

    @Test
    public void savesTheDataUriImageAndHandsTheFileOnOnTheMainThread() throws Exception {
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String image = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        AtomicReference<File> saved = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        ImageSaver.saveImage(RuntimeEnvironment.getApplication(), image, "", false,
                new MainThreadTaskRunner.Task2<Object>() {
                    @Override
                    public void execute(MainThreadTaskRunner runner, Object file) {
                        onMain.set(Looper.myLooper() == Looper.getMainLooper());
                        saved.set((File) file);
                    }
                });
        for (int i = 0; i < 200 && onMain.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(onMain.get());
        assertNotNull(saved.get());
        assertTrue(saved.get().getName().endsWith(".png"));
        assertArrayEquals(bytes, Files.readAllBytes(saved.get().toPath()));
    }
}
