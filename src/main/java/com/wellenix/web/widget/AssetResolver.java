/*
 * Opens a named asset as a stream, falling back to an entry inside a zip file stored in the
 * assets. The zip is read fully into memory once per path and kept in a static map shared by every
 * AssetResolver, so later lookups are map reads. openStream returns null when zipPath is empty and
 * the name is not a plain asset, or when neither the assets nor the archive hold the name.
 */
package com.wellenix.web.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetResolver {
    @Nullable
    public static Map<String, ZipArchive> zipCache;

    public final AssetManager assets;
    public final String zipPath;

    public AssetResolver(Context context, String zipPath) {
        assets = context.getAssets();
        this.zipPath = zipPath;
    }

    @Nullable
    public InputStream openStream(String name) {
        InputStream wanted = null;
        try {
            // AssetManager.open throws when the asset is missing, so the catch is the route to the
            // zip lookup.
            wanted = assets.open(name);
            if (wanted != null)
                return wanted;
        } catch (Exception ignored) {
        }
        // Not a plain asset: look it up inside the zip archive in the assets
        if (!TextUtils.isEmpty(zipPath)) {
            ZipArchive archive;
            // The cache is static, so the class itself is the lock, covering both creating the map
            // and the check-then-put.
            synchronized (AssetResolver.class) {
                if (zipCache == null) {
                    zipCache = new ArrayMap<>();
                }
                archive = zipCache.get(zipPath);
                if (archive == null) {
                    // If opening or parsing fails, archive stays null and nothing is cached, so
                    // the next call tries again.
                    try {
                        archive = new ZipArchive(assets.open(zipPath));
                    } catch (Exception ignored) {
                    }
                    if (archive != null)
                        zipCache.put(zipPath, archive);
                }
            }
            if (archive != null) {
                ByteArrayOutputStream entryData;
                // The name must equal the zip entry name exactly, including any folder prefix.
                entryData = (archive.entries == null || archive.entries.isEmpty()) ? null : archive.entries.get(name);
                wanted = entryData == null ?
                        null :
                        new ByteArrayInputStream(entryData.toByteArray(), 0, entryData.size());

            }
        }
        return wanted;
    }

    public static class ZipArchive {
        public final Map<String, ByteArrayOutputStream> entries;

        /**
         * Loads every file entry of the stream; directories are skipped, and a later entry with a
         * repeated name replaces the earlier one.
         */
        public ZipArchive(InputStream stream) throws Exception {
            entries = new ArrayMap<>();
            // Closing the ZipInputStream also closes the asset stream handed in.
            try (ZipInputStream zin = new ZipInputStream(stream)) {
                ZipEntry entry;
                byte[] buf = new byte[4096];
                while ((entry = zin.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        ByteArrayOutputStream out =
                                new ByteArrayOutputStream() {
                                    // Hands out the internal buffer without copying
                                    @Override
                                    @NonNull
                                    public synchronized byte[] toByteArray() {
                                        return buf;
                                    }
                                };
                        int len;
                        while ((len = zin.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        entries.put(entry.getName(), out);
                    }
                }
                zin.closeEntry();
            }
        }
    }
}
