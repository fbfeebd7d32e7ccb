/*
 * Holds the shared Gson setup and helpers built on it: converting between objects and JSON, and
 * building a request path and query string from an object's fields. The Gson instance names fields
 * in snake_case. It sends Date and byte[] values, subclasses included, through the two nested
 * adapters. These write dates as UTC timestamp text and byte arrays as Base64 text using the
 * shared Base64 encoder.
 */
package cloud.welsalia.sdk.oauth;

import android.net.Uri;

import cloud.welsalia.sdk.oauth.base64.Base64;
import cloud.welsalia.sdk.oauth.base64.DecoderException;
import cloud.welsalia.sdk.oauth.base64.Encoder;
import cloud.welsalia.sdk.oauth.base64.EncoderException;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Utils {
    /**
     * Maps with non-string keys are written as arrays of key/value pairs. Field names become
     * snake_case, e.g. pageSize is written as page_size.
     */
    public static final Gson GSON =
            new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeHierarchyAdapter(Date.class, new DateTypeAdapter())
                    .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
                    .create();

    /**
     * Rebuilds a path from url by filling {name} segments from the matching fields of means.
     * Unless parse is true, the remaining fields are appended as a query string. Keys are the
     * snake_case JSON names; values are URL-encoded. For example, "/users/{id}/items" with id 7 and
     * page 2 gives "/users/7/items?page=2". A null or non-object means yields "".
     */
    public static String appendObjectToURL(String url, Object means, boolean parse){
        // Splitting on '/' yields empty pieces for leading, trailing or doubled slashes, and these
        // are skipped. Each kept segment is rebuilt later with its own leading '/', so
        // "users/{id}" and "/users/{id}/" both start "/users/".
        String[] name = url.split("/");
        // Insertion order keeps the segments in path order. Each segment maps to itself until a
        // placeholder receives its value.
        LinkedHashMap<String, String> name_in = new LinkedHashMap<>();
        int n = 0;
        for (String a : name){
            if(!"".equals(a)) {
                if (a.indexOf("{")> -1 && a.indexOf("}")> -1){
                    // count path placeholders such as {id}
                    n++;
                }
                name_in.put(a, a);
            }
        }
        JsonElement _obj = Utils.GSON.toJsonTree(means);
        if (_obj==null){
            return "";
        }
        if (_obj.isJsonObject()){
            JsonObject jsonMap = (JsonObject)_obj;
            Set<Map.Entry<String, JsonElement>> entrySet = jsonMap.entrySet();
            StringBuilder builder = new StringBuilder();
            for (final Map.Entry<String, JsonElement> e : entrySet){
                // A field can fill a placeholder only while unfilled placeholders remain. Any
                // other field goes to the query string, unless parse is true.
                if ( n > 0  && (name_in.get("{"+e.getKey()+"}") !=null)) {
                    n--;
                    name_in.put("{"+e.getKey()+"}", Uri.encode(e.getValue().getAsString()));
                }else{
                    if (!parse){
                        builder.append(e.getKey()).append("=").append(Uri.encode(e.getValue().getAsString())).append("&");
                    }
                }
                // With parse true, no query string is built, so the loop stops once the last
                // placeholder is filled. For example, "users/{id}" with id 7 and page 2 gives
                // "/users/7".
                if (n ==0) {
                    if (parse) {
                        break;
                    }
                }
            }
            String name_N = null;
            // Removes the trailing '&', then empties the builder so it can be reused for the path.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                name_N = builder.toString();
                builder.delete(0, builder.length());
            }


            for(String a : name_in.keySet()) {
                builder.append("/").append((String)name_in.get(a));
            }
            if (name_N != null) {
                builder.append("?").append(name_N);
            }
            return builder.toString();

        }
        return "";

    }


    public static <T> T fromJson(String json, Class<T> classOfT) {
        // A null class returns null without parsing.
        if (classOfT == null) {
            return null;
        }
        return Utils.GSON.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return Utils.GSON.toJson(object);
    }

    public static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        /**
         * The pattern writes a literal Z and keeps whole seconds only, so milliseconds are
         * dropped. The static block sets UTC so that the Z is correct.
         */
        private static DateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        static {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            rfc3339.setTimeZone(timeZone);
        }

        public DateTypeAdapter() {
        }

        @Override
        public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            String j = json.getAsString();
            Date date = null;
            try {
                // Any exception thrown while parsing the string yields the current time instead of
                // an error.
                date = ISO8601Utils.parse(j, new ParsePosition(0));
            } catch (Exception e) {
                date = new Date();
            }
            return date;
        }

        @Override
        public JsonElement serialize(
                Date src, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement element = null;
            try {
                // SimpleDateFormat is not thread-safe and this one is a shared static, so calls
                // take turns on its lock.
                synchronized (rfc3339) {
                    element = new JsonPrimitive(rfc3339.format(src));
                }
            } catch (Exception e) {
                // A formatting failure is only printed, and the element returned stays null.
                e.printStackTrace();
            }
            return element;
        }
    }

    public static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        private ByteArrayToBase64TypeAdapter() {
        }

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String asString = json.getAsString();
            Encoder encoder = Base64.encoder;
            // This sets only the initial capacity. Four Base64 characters carry three bytes, so 8
            // characters reserve 6.
            int length = (asString.length() / 4) * 3;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
            try {
                encoder.decode(asString, buffer);
            } catch (Exception e) {
                // Any decode failure is wrapped in the unchecked DecoderException, which then
                // propagates out of Gson parsing.
                throw new DecoderException("unable to decode base64 string: " + e.getMessage(), e);
            }
            return buffer.toByteArray();
        }

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            Encoder encoder = Base64.encoder;
            int i = src.length;
            // Rounds up to whole four-character groups: 5 bytes give ((5+2)/3)*4 = 8.
            int length = ((i + 2) / 3) * 4;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
            try {
                encoder.encode(src, 0, i, buffer);
            } catch (Exception e) {
                String message = "exception encoding base64 string: " + e.getMessage();
                throw new EncoderException(message, e);
            }
            byte[] encoded = buffer.toByteArray();
            // Base64 output is plain ASCII, so the default charset reads it unchanged.
            String asString = new String(encoded);
            return new JsonPrimitive(asString);
        }
    }

}
