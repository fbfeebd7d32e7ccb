package file.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the download lists show sizes and speeds by, and match tasks by. */
public class FormatRulesTest {

    @Test
    public void sizesStepBy1024AndKeepBytesWhole() {
        assertEquals("512B", SizeTimeFormatter.formatSize(512));
        assertEquals("1.50KB", SizeTimeFormatter.formatSize(1536));
        assertEquals("1.0MB", SizeTimeFormatter.formatSize(1024 * 1024, 1));
        assertArrayEquals(new String[]{"2.00", "MB/s"}, SizeTimeFormatter.splitSpeed(2L * 1024 * 1024));
    }

    @Test
    public void magnetLinksMatchByHashAndGcidsAre40Hex() {
        assertEquals("magnet:abcdef", TaskPathResolver.getUrlEigenvalue(" magnet:?xt=urn:btih:ABCDEF&dn=x "));
        assertEquals("http://a/b", TaskPathResolver.getUrlEigenvalue("http://a/b#top"));
        assertEquals(true, TaskPathResolver.isValidGcid("0123456789abcdef0123456789ABCDEF01234567"));
        assertEquals(false, TaskPathResolver.isValidGcid("0123"));
    }
}
