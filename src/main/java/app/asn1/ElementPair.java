/*
 * Wraps a two-element encoded sequence as a type and value pair. The constructor reads element 0
 * as the type and element 1 as the value, and getInstance2 reuses an existing pair or parses any
 * other non-null object. c() rebuilds a two-element structure in that same order.
 */
package app.asn1;

import app.encoding.EncodedSequence;
import app.encoding.QueuedItem;

import org.bouncycastle.asn1.g_2;
import org.bouncycastle.asn1.h_2;
import org.bouncycastle.asn1.j_2;
import org.bouncycastle.asn1.m0_2;

import app.gate2.CacheFileHelper;

public class ElementPair
        extends g_2 {
    public h_2 type;
    public QueuedItem value;

    public ElementPair(EncodedSequence obj) {
        this.type = (h_2) obj.getObjectAt(0);
        this.value = obj.getObjectAt(1);
    }

    public static ElementPair getInstance2(Object obj) {
        if (obj instanceof ElementPair) {
            return (ElementPair) obj;
        }
        if (obj != null) {
            return new ElementPair(EncodedSequence.getInstance(obj));
        }
        // Null is rejected with an exception here, while ItemSet.getInstance returns null for the
        // same input.
        throw new IllegalArgumentException("null value in getInstance()");
    }

    @Override
    public j_2 c() {
        CacheFileHelper v = new CacheFileHelper(5, null);
        v.add2(this.type);
        v.add2(this.value);
        return new m0_2(v);
    }
}
