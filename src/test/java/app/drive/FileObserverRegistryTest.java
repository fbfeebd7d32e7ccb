package app.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.wellenix.xpan.bean.XFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resource.FileGroup;
import app.task4.CallbackList;

/** The drive's local file store: listings, their sorts and filters, the trash, and folder syncs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileObserverRegistryTest {
    private FileObserverRegistry registry;

    @Before
    public void setUp() {
        XpanContext.appContext = RuntimeEnvironment.getApplication();
        registry = new FileObserverRegistry();
    }

    static XFile file(String id, String parent, String name, boolean folder, long size, String created, String mime) {
        XFile file = new XFile();
        file.setId(id);
        file.setParentId(parent);
        file.setName(name);
        file.setKind(folder ? "drive#folder" : "drive#file");
        file.setSize(size);
        file.setCreateTime(created);
        file.setMimeType(mime);
        return file;
    }

    static List<String> names(List<XFile> files) {
        List<String> names = new ArrayList<>();
        for (XFile file : files) {
            names.add(file.getName());
        }
        return names;
    }

    private void fillFolder() {
        registry.insertFile("p", file("d", "p", "docs", true, 0, "2024-01-01", ""));
        registry.insertFile("p", file("a", "p", "a.txt", false, 10, "2024-01-03", "text/plain"));
        registry.insertFile("p", file("b", "p", "b.mp4", false, 30, "2024-01-02", "video/mp4"));
        registry.insertFile("p", file("c", "p", "c.mkv", false, 20, "2024-01-04", "application/octet-stream"));
        registry.insertFile("q", file("e", "q", "elsewhere.mp4", false, 5, "2024-01-05", "video/mp4"));
    }

    @Test
    public void listsAFolderSortedAndFiltered() {
        fillFolder();
        QueryBuilder byName = new QueryBuilder();
        byName.orderBy("kind", 1);
        byName.orderBy("sort_name COLLATE LOCALIZED ", 0);
        assertEquals(Arrays.asList("docs", "a.txt", "b.mp4", "c.mkv"), names(registry.listFiles("p", byName)));

        QueryBuilder bySize = new QueryBuilder();
        bySize.orderBy("kind", 1);
        bySize.orderBy("size", 1);
        assertEquals(Arrays.asList("docs", "b.mp4", "c.mkv", "a.txt"), names(registry.listFiles("p", bySize)));
        // Without an order: folders first, newest first.
        assertEquals(Arrays.asList("docs", "c.mkv", "a.txt", "b.mp4"), names(registry.listFiles("p", null)));

        // The videos of the folder: by mime type or by extension, files only.
        QueryBuilder videos = new QueryBuilder(bySize);
        videos.where.append(" AND (mime_type LIKE 'video/%' OR LOWER(file_extension) IN ('.mp4', '.mkv'))");
        assertEquals(Arrays.asList("b.mp4", "c.mkv"), names(registry.listFiles("", "p", 1, null, false, videos)));
        assertEquals(Arrays.asList("c.mkv"), names(registry.listFiles(null, "p", 1, "mkv", false, videos)));

        QueryBuilder textOnly = new QueryBuilder();
        textOnly.andWhere(0, "mime_type", "text/plain");
        assertEquals(Arrays.asList("a.txt"), names(registry.queryChildren("p", textOnly)));
    }

    @Test
    public void trashKeepsTheRowAndDeleteDropsTheSubtree() {
        fillFolder();
        registry.insertFile("d", file("d1", "d", "inner.txt", false, 1, "2024-01-06", "text/plain"));
        final List<String> events = new ArrayList<>();
        CallbackList<FileObserverRegistry.PhaseFilter> watchers = new CallbackList<>();
        watchers.add(new FileObserverRegistry.PhaseFilter() {
            @Override
            public void onFsEvent(int event, XFile file) {
                events.add(event + ":" + file.getId());
            }
        });
        registry.phaseFilters.put("p", watchers);

        FileObserverRegistry.handleDeleted(registry, "a", true, "2024-02-01");
        XFile trashed = registry.getFile("a", 0);
        assertTrue(trashed.isTrashed());
        assertEquals("2024-02-01", trashed.getDeleteTime());
        assertEquals(Arrays.asList("docs", "c.mkv", "b.mp4"), names(registry.listFiles("p", null)));

        FileObserverRegistry.applyName(registry, "d", false, "");
        assertNull(registry.getFile("d", 0));
        assertNull(registry.getFile("d1", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2:a", "2:d"), events);
    }

    @Test
    public void aFolderSyncStoresThePageAndDropsWhatItDidNotSee() throws Exception {
        registry.insertFile("p", file("old", "p", "gone.txt", false, 1, "2023-01-01", "text/plain"));
        Thread.sleep(5);
        final List<String> events = new ArrayList<>();
        registry.registerFileHandler("p", new FileObserverRegistry.FileActionHandler() {
            @Override
            public void onFsSyncEvent(String fileId, int mode, int event) {
                events.add(fileId + ":" + event);
            }
        });
        SyncFolderTask sync = new SyncFolderTask(registry, "", "p", 32, String.valueOf(System.currentTimeMillis()));
        FileGroup page = new FileGroup();
        page.parentId = "";
        page.files.add(file("n", "p", "new.txt", false, 2, "2024-03-01", "text/plain"));
        new UploadContext(sync).onResult(0, "", page);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("p:2"), events);
        assertEquals(Arrays.asList("new.txt"), names(registry.listFiles("p", null)));
    }
}
