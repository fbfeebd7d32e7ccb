/*
 * Groups decoder entries into named buckets and answers which resource classes can be decoded from
 * a given data class. bucketNames records the order in which buckets were first requested.
 * findRegisteredClasses walks buckets in that order, so earlier buckets contribute their classes
 * first.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {
    public final List<String> bucketNames = new ArrayList<>();

    public final Map<String, List<DecoderEntry<?, ?>>> entriesByName = new HashMap<>();

    public static class DecoderEntry<T, R> {
        public final Class<T> dataClass;

        public final ResourceDecoder<T, R> decoder;

        public final Class<R> resourceClass;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass,
                            ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }


        /**
         * The requested data class must be the entry's data class or a subclass, and the entry's
         * resource class must be the requested one or a subtype; entry (Object, String) matches
         * query (Integer, CharSequence) but not (Integer, Integer).
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    @NonNull
    public final synchronized List<DecoderEntry<?, ?>> getOrCreateEntries(@NonNull String bucket) {
        if (!bucketNames.contains(bucket)) {
            bucketNames.add(bucket);
        }
        List<DecoderEntry<?, ?>> entries = entriesByName.get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            entriesByName.put(bucket, entries);
        }
        return entries;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> findRegisteredClasses(
            @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String bucket : bucketNames) {
            List<DecoderEntry<?, ?>> entries = entriesByName.get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                // The contains check keeps each resource class once, at the position of its first
                // match.
                if (entry.matches(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }
        return result;
    }

}
