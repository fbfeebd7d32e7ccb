package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A page's player script: its flashvars are read, and a signed video address is put back in order. */
public class ScriptParserTest {

    @Test
    public void readsEachFlashvarsObjectOfTheScript() throws Exception {
        Element script = Jsoup.parse("<div><script>var a = 1;\n"
                + "var flashvars = {license_code: '$1234', video_url: 'https://v.example/a.mp4?x={1}', video_url_text: '480p'};\n"
                + "var flashvars = {video_url: \"https://v.example/b.mp4\"};</script></div>").selectFirst("script");

        List<JSONObject> objects = ScriptParser.extractJsonObjects(script, "var flashvars");

        assertEquals(2, objects.size());
        assertEquals("$1234", objects.get(0).getString("license_code"));
        assertEquals("https://v.example/a.mp4?x={1}", objects.get(0).getString("video_url"));
        assertEquals("https://v.example/b.mp4", objects.get(1).getString("video_url"));
    }

    @Test
    public void signedAddressLosesItsPrefixAndOnlyItsHashIsReordered() {
        String hash = "0123456789abcdef0123456789abcdef";
        String signed = "function/0/https://v.example/get_file/1/" + hash + "77/1000/1000.mp4/?rnd=5";

        String url = ScriptParser.rewriteSignedUrl(signed, "$603417829106234");

        assertEquals("https:", url.substring(0, 6));
        String[] parts = url.split("/");
        assertEquals("get_file", parts[3]);
        assertEquals("1000.mp4", parts[7]);
        assertEquals("?rnd=5", parts[8]);
        String newHash = parts[5].substring(0, 32);
        assertNotEquals(hash, newHash);
        assertEquals("77", parts[5].substring(32));
        char[] a = hash.toCharArray();
        char[] b = newHash.toCharArray();
        Arrays.sort(a);
        Arrays.sort(b);
        assertEquals(new String(a), new String(b));
        assertEquals("https://v.example/c.mp4", ScriptParser.rewriteSignedUrl("https://v.example/c.mp4", "$1"));
    }
}
