/*
 * A stateless CacheKey singleton whose digest contribution is nothing, so hashing it leaves the
 * MessageDigest unchanged.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import app.cache.CacheKey;

import java.security.MessageDigest;

/**
 * An empty key that does nothing.
 */
public final class EmptySignature implements CacheKey {
    /**
     * The class holds no state, so this one shared instance serves every caller.
     */
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
