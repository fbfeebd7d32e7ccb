package app.crypto.dh;

import arrays.ByteCipher;

/**
 * Byte array paired with an int tag; equal only when tags match and ByteCipher.equalBytes accepts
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
        return taggedByteArray.tag == this.tag && ByteCipher.equalBytes(this.bytes, taggedByteArray.bytes);
    }

    public int hashCode() {
        // Mixes the content hash with the tag.
        return ByteCipher.hashBytes(this.bytes) ^ this.tag;
    }
}
