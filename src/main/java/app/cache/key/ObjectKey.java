/*
 * Wraps any non-null object as a CacheKey. Equality and hash code come from the wrapped object,
 * and the digest is fed the bytes of the object's toString() in the interface's CHARSET.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import app.cache.CacheKey;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Two keys whose objects are unequal but print the same text give the same digest input.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey)o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
