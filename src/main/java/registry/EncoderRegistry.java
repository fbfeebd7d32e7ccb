/*
 * Holds encoder entries in an insertion-ordered list, each pairing a data class with the Encoder
 * used for it.
 */
package registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

/**
 * Contains all registered {@link Encoder}s.
 */
public class EncoderRegistry {

    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }

    /**
     * Plain ArrayList with no locking, so use across threads needs outside synchronization.
     */
    public final List<Entry<?>> entries = new ArrayList<>();

}
