/*
 * Finishes the web file-chooser flow. After the picker or camera activity returns, it collects the
 * chosen content URIs and turns each one into a file URI through a resolved filesystem path. It
 * then hands that array, or null, to the page's callback. It reads the callback, the context and
 * the original request intent from the FileChooserPermissionResult that launched the activity.
 */
package com.wellenix.browser.web;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import web.bridge.ResultCallback;

import com.wellenix.service.OpResult;

import java.io.File;

import app.resource2.UriPathResolver;

/**
 * 把选中的文件回传给网页的文件选择回调
 */
final class FileChooserActivityResult extends OpResult {
    private final FileChooserPermissionResult permissionResult;

    public FileChooserActivityResult(FileChooserPermissionResult result) {
        this.permissionResult = result;
    }

    @Override
    public void onResult(int resultCode, String s, Bundle bundle) throws RemoteException {
        super.onResult(resultCode, s, bundle);
        Uri[] results = null;
        Uri[] callbackResult = null;
        Intent intent = bundle.getParcelable("intent");
        String resultCodeStr = bundle.getString("resultCode");
        // Only an "OK" result string that comes with an intent counts. When both clip data and a
        // data string are present, the single getData() URI replaces the clip items.
        if ("OK".equals(resultCodeStr) && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{intent.getData()};
            }
        }
        // A camera writes the photo to the request's EXTRA_OUTPUT and may return no data.
        if ("OK".equals(resultCodeStr) && results == null && permissionResult.intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            results = new Uri[]{permissionResult.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)};
        }

        ResultCallback callback = permissionResult.callback;
        Context context = permissionResult.context;

        if (context != null && results != null && results.length > 0) {
            try {
                // The conversion is all or nothing. If any URI resolves to an empty path, j is
                // reset to 0 and the loop stops, so the page gets null rather than a partial
                // array. For example, with two picks where the second fails, callbackResult stays
                // null.
                int j = 0;
                Uri[] fileUris = new Uri[results.length];
                for (Uri uri : results) {
                    String path = UriPathResolver.getPathFromUri(context, uri);
                    if (TextUtils.isEmpty(path)) {
                        j = 0;
                        break;
                    }
                    fileUris[j++] = Uri.fromFile(new File(path));
                }
                if (j != 0) {
                    callbackResult = fileUris;
                }
            } catch (Throwable e) {

            }
        }
        // Runs on every path, delivering null when the result was not OK, nothing was picked, or
        // conversion failed.
        callback.onReceiveValue(callbackResult);
    }
}
