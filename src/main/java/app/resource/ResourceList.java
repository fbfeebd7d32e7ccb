/*
 * Reads a list of resources from JSON into simple items holding a name, size and status.
 * parseList() looks for the list under a "list" key and returns an empty ResourceList when it is
 * missing. parseResources() walks the "resources" array one entry at a time.
 */
package app.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceList {

    public static class ResourceItem {
        public String name;
        public long size;

        /**
         * Taken from meta.status, and 0 when the entry has no meta object.
         */
        public int status;
    }

    /**
     * Stays null when the array was missing or empty. Callers should use getResources().
     */
    public List<ResourceItem> resources;


    /**
     * Returns an empty immutable list instead of null, so an empty result can be iterated
     * directly.
     */
    public List<ResourceItem> getResources() {
        if (resources == null) {
            return Collections.emptyList();
        } else {
            return resources;
        }
    }

    /**
     * A null body or a missing "list" object gives an empty ResourceList, not null.
     */
    public static ResourceList parseList(JSONObject body) {
        if (body != null) {
            JSONObject listObj = body.optJSONObject("list");
            if (listObj != null) {
                return parseResources(listObj);
            }
        }
        return new ResourceList();
    }

    /**
     * Expects a non-null body. Entries are added in array order.
     */
    public static ResourceList parseResources(JSONObject body) {
        ResourceList resourceList = new ResourceList();
        JSONArray resources = body.optJSONArray("resources");
        if (resources != null && resources.length() > 0) {
            resourceList.resources = new ArrayList<>();
            for (int i = 0; i < resources.length(); i++) {
                ResourceItem resourceItem = new ResourceItem();
                try {
                    // An element that is not a JSON object throws here. That entry is skipped and
                    // the rest of the array is still read.
                    JSONObject resObj = resources.getJSONObject(i);
                    boolean isDir = resObj.optBoolean("is_dir", false);
                    String resId = resObj.optString("id");
                    // A nested dir object is parsed with the same method, one level deeper.
                    JSONObject dirObj = resObj.optJSONObject("dir");
                    if (dirObj != null) {
                        int size = dirObj.optInt("page_size", 0);
                        ResourceList sub = parseResources(dirObj);
                    }
                    String name = resObj.optString("name");
                    // Size comes from file_size and defaults to 0.
                    long size = resObj.optLong("file_size", 0);

                    int idx = resObj.optInt("file_index", 0);
                    int fileCount = resObj.optInt("file_count", 0);
                    boolean isDir2 = resObj.optBoolean("is_dir");
                    String resolver = resObj.optString("resolver");
                    JSONObject metaObj = resObj.optJSONObject("meta");
                    if (metaObj != null) {
                        String hash = metaObj.optString("hash");
                        int status = metaObj.optInt("status", 0);
                        String mimeType = metaObj.optString("mime_type", "");
                        resourceItem.status = status;
                    }

                    resourceItem.name = name;
                    resourceItem.size = size;
                    resourceList.resources.add(resourceItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return resourceList;
    }
}
