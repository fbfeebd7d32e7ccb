package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Locking a download moves its file into the private folder under its own name. */
public class FileMoveHelperTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void movesUnderOwnNamesAndKeepsATakenName() throws Exception {
        File downloads = temp.newFolder("downloads");
        File privateFolder = new File(downloads, ".private");
        File video = new File(downloads, "film.mp4");
        Files.write(video.toPath(), "video".getBytes(StandardCharsets.UTF_8));

        assertTrue(FileMoveHelper.INSTANCE.moveAll(Arrays.asList(video), privateFolder));
        File moved = new File(privateFolder, "film.mp4");
        assertFalse(video.exists());
        assertEquals("video", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));

        // a file of the same name already in the folder: this one stays where it is
        File again = new File(downloads, "film.mp4");
        Files.write(again.toPath(), "other".getBytes(StandardCharsets.UTF_8));
        assertFalse(FileMoveHelper.INSTANCE.moveAll(Arrays.asList(again), privateFolder));
        assertTrue(again.exists());
        assertEquals("video", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));
    }
}
