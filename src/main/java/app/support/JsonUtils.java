package app.support;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

/**
 * Reads JSON from the app's configuration into its data classes.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Each element of the array becomes one instance of type, by field name.
     */
    public static <T> List<T> parseJsonList(JSONArray array, Class<T> type) {
        return GSON.fromJson(array.toString(), TypeToken.getParameterized(List.class, type).getType());
    }
}
