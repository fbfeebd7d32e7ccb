package com.wellenix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.wellenix.downloadlib.parameter.TorrentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Opening a .torrent: its name, hash and file list, or why it can't be read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorrentParserTest {

    /** A torrent of two files, a/x.txt (5 bytes) and y.mp4 (7 bytes), in folder "root". */
    public static File writeTorrent(File dir, String name) throws IOException {
        String info = "d5:filesld6:lengthi5e4:pathl1:a5:x.txteed6:lengthi7e4:pathl5:y.mp4eee"
                + "4:name4:root12:piece lengthi16384e6:pieces20:" + "01234567890123456789" + "e";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Its tracker is a closed port on this machine.
            out.write(("d8:announce27:http://127.0.0.1:9/announce4:info" + info + "e").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private TorrentParser.ParseResult parse(File file) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TorrentParser.ParseResult[] result = new TorrentParser.ParseResult[1];
        new TorrentParser(app, new TorrentParser.OnTorrentParserListener() {
            @Override
            public void onTorrentParseBegin() {
            }

            @Override
            public void onTorrentParseCompleted(TorrentParser.ParseResult parsed) {
                result[0] = parsed;
            }
        }).parse(file, 7, true);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void listsTheFilesOfATorrent() throws Exception {
        File file = writeTorrent(RuntimeEnvironment.getApplication().getFilesDir(), "t.torrent");
        TorrentParser.ParseResult result = parse(file);
        assertEquals(TorrentParser.ParseResult.Code.NO_ERROR, result.code);
        assertEquals(7, result.taskId);
        TorrentInfo info = result.torrentInfo;
        assertTrue(info.mIsMultiFiles);
        assertEquals("root", info.mMultiFileBaseFolder);
        assertEquals(40, info.mInfoHash.length());
        assertEquals(2, info.mSubFileInfo.length);
        assertEquals("x.txt", info.mSubFileInfo[0].mFileName);
        assertEquals("a/", info.mSubFileInfo[0].mSubPath);
        assertEquals(5, info.mSubFileInfo[0].mFileSize);
        assertEquals(1, info.mSubFileInfo[1].mFileIndex);
        assertEquals(7, info.mSubFileInfo[1].mFileSize);
    }

    @Test
    public void tellsAMissingFileFromABrokenOne() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        TorrentParser.ParseResult missing = parse(new File(dir, "none.torrent"));
        assertEquals(TorrentParser.ParseResult.Code.FILE_NOT_EXIST, missing.code);
        File broken = new File(dir, "broken.torrent");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("d4:infod4:name".getBytes(StandardCharsets.UTF_8));
        }
        TorrentParser.ParseResult invalid = parse(broken);
        assertEquals(TorrentParser.ParseResult.Code.TORRENT_INVALID, invalid.code);
        assertNull(invalid.torrentInfo);
        assertFalse(invalid.code.ordinal() == 0);
    }
}
