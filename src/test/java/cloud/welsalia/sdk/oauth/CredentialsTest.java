package cloud.welsalia.sdk.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in state the SDK keeps: credentials as the server sends them and as storage keeps them;
 * and the addresses it builds from a request's fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CredentialsTest {

    private static Credentials credentials(int expiresIn) {
        Credentials credentials = new Credentials();
        credentials.accessToken = "access";
        credentials.refreshToken = "refresh";
        credentials.tokenType = "Bearer";
        credentials.expiresIn = expiresIn;
        credentials.sub = "user-1";
        credentials.initExpiresAt();
        return credentials;
    }

    @Test
    public void aTokenCountsAsExpiredOneHundredFiftySecondsEarly() {
        assertFalse(credentials(3600).isExpired());
        assertFalse(credentials(160).isExpired());
        assertTrue(credentials(140).isExpired());
        Credentials noToken = credentials(3600);
        noToken.accessToken = null;
        assertTrue(noToken.isExpired());
    }

    @Test
    public void storedCredentialsReadBackUnderTheServersSnakeCaseNames() {
        String json = Utils.toJson(credentials(3600));
        assertTrue(json, json.contains("\"access_token\":\"access\"") && json.contains("\"refresh_token\":\"refresh\""));
        Credentials back = Utils.fromJson(json, Credentials.class);
        assertEquals("access", back.accessToken);
        assertFalse(back.isExpired());
        assertTrue(back.checkIsValid());

        Credentials fromServer = Utils.fromJson(
                "{\"access_token\":\"a\",\"refresh_token\":\"r\",\"token_type\":\"Bearer\",\"expires_in\":7200,\"user_id\":\"42\"}",
                Credentials.class);
        assertTrue(fromServer.checkIsValid());
        fromServer.userId = null;
        assertFalse(fromServer.checkIsValid());
    }

    @Test
    public void initExpiresAtKeepsAnExpiryAlreadySet() {
        Credentials credentials = credentials(3600);
        long expiresAt = credentials.expiresAt.getTime();
        credentials.expiresIn = 10;
        credentials.initExpiresAt();
        assertEquals(expiresAt, credentials.expiresAt.getTime());
    }

    @Test
    public void anAddressBuiltFromFieldsKeepsEachValueWhole() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("id", "a b/c");
        fields.put("q", "x&y=z#1");
        assertEquals("/users/a%20b%2Fc/items?q=x%26y%3Dz%231", Utils.appendObjectToURL("/users/{id}/items", fields, false));
    }
}
