package app.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of a rectangle on the screen.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject createJson(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            // Numbers are always accepted.
        }
        return json;
    }
}
