package app.crypto.dh;

import org.bouncycastle.util.Arrays;

/**
 * Byte array paired with an int tag; equal only when tags match and Arrays.areEqual accepts
 * both arrays.
 */
public class TaggedByteArray {
    public byte[] bytes;
    public int tag;

    public TaggedByteArray(byte[] bytes, int tag) {
        this.bytes = bytes;
        this.tag = tag;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TaggedByteArray)) {
            return false;
        }
        TaggedByteArray taggedByteArray = (TaggedByteArray) obj;
        return taggedByteArray.tag == this.tag && Arrays.areEqual(this.bytes, taggedByteArray.bytes);
    }

    public int hashCode() {
        // Mixes the content hash with the tag.
        return Arrays.hashCode(this.bytes) ^ this.tag;
    }
}
