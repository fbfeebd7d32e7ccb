package com.solvetia.mobile.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellenix.service.XLargeObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug screen that shows a JSON text under its title, indented when asked. It has no setting
 * list, so it is a plain activity: the stat monitor panel opens it from any screen.
 */
public class JsonViewerActivity extends Activity {

    /** The text may be large, so it travels as an XLargeObject key. */
    public static void start(Context context, String title, String json, boolean format) {
        Intent intent = new Intent(context, JsonViewerActivity.class)
                .putExtra("title", title)
                .putExtra("content", XLargeObject.put(context, json))
                .putExtra("format", format);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The text indented by two spaces a level; text that isn't JSON is shown as it is. */
    static String indent(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            String text = json.trim();
            return text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String json = XLargeObject.get(this, getIntent().getStringExtra("content"));
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(getIntent().getBooleanExtra("format", false) ? indent(json) : json);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
