/*
 * Replaces large strings with short keys by writing them to files in the app cache directory, and
 * turns those keys back into the stored text. put and get work as a pair: only strings that start
 * with the key prefix are looked up, so ordinary values pass through both unchanged.
 */
package com.wellenix.service;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class XLargeObject {

  private static final String PREFIX = "x-large-object:";

  private static File sCacheDir;

  public static String get(Context ctx, String key) {
    if (ctx == null || key == null || !key.startsWith(PREFIX)) {
      return key;
    }
    File tf = XLargeObject.getFile(ctx, key);
    if (tf.exists()) {
      try (FileInputStream fin = new FileInputStream(tf)) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int l;
        byte[] buf = new byte[4096];
        while ((l = fin.read(buf)) > 0) {
          bos.write(buf, 0, l);
        }
        return bos.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A missing or unreadable file returns the key string itself, not null.
    return key;
  }

  private static File getFile(Context ctx, String key) {
    if (sCacheDir == null) {
      synchronized (XLargeObject.class) {
        if (sCacheDir == null) {
          sCacheDir = ctx.getCacheDir();
        }
      }
    }
    return new File(sCacheDir, key);
  }

  public static String put(Context ctx, String value) {
    if (ctx == null || value == null) {
      return value;
    }
    byte[] data = value.getBytes();
    // The threshold is 20480 bytes in the default charset. For example, a 30,000-byte string
    // becomes "x-large-object:" plus a 36-character name-based UUID. Identical content therefore
    // always maps to the same key and the same file.
    if (data.length >= 10 * 2 * 1024) {
      String key = new StringBuilder(PREFIX).append(UUID.nameUUIDFromBytes(data).toString()).toString();
      File tf = XLargeObject.getFile(ctx, key);
      if (!tf.exists()) {
        try (FileOutputStream bos = new FileOutputStream(tf)) {
          bos.write(value.getBytes());
          bos.flush();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // The key is returned even when writing failed; get then returns the key itself.
      return key;
    }
    return value;
  }
}
