/*
 * Caches Glide load paths by MultiClassKey, alongside one shared emptyLoadPath built when the
 * class loads.
 */
package registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {
    /**
     * Shared by all instances; its UnitTranscoder passes a decoded resource through unchanged.
     */
    public static final LoadPath<?, ?, ?> emptyLoadPath;
    /**
     * ArrayMap is not thread-safe, so concurrent use of this map needs outside locking.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths = new ArrayMap<>();
    /**
     * Holds at most one key at a time, and AtomicReference makes replacing it atomic.
     */
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    // Load path over Object classes with a single decode path that has no decoders
    static {
        List decoders = Collections.emptyList();
        DecodePath decodePath = new DecodePath<>(Object.class, Object.class, Object.class, decoders, new UnitTranscoder<>(), null);
        List decodePaths = Collections.singletonList(decodePath);
        emptyLoadPath = new LoadPath<>(Object.class, Object.class, Object.class, decodePaths, null);
    }
}
