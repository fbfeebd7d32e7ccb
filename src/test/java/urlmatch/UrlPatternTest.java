package urlmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The rules that pick the user scripts and jump rules for a page. */
public class UrlPatternTest {

    @Test
    public void starsMatchAnyRunAndSlashesMeanRegex() {
        UrlPattern glob = new UrlPattern("*://*.example.com/watch?v=*");
        assertTrue(glob.matches("https://m.example.com/watch?v=42"));
        assertFalse(glob.matches("https://m.example.org/watch?v=42"));
        assertTrue(new UrlPattern("/https://a\\.com/\\d+/").matches("https://a.com/123"));
        assertEquals(List.of("*.m.example.com", "*.example.com", "*.com"),
                List.copyOf(UrlPattern.getHostVariants("m.example.com")));
    }
}
