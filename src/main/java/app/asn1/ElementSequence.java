/*
 * Holds an encoded set of pairs and converts each element through ElementPair.getInstance2 only
 * when it is read; c() hands back the set itself.
 */
package app.asn1;

import app.encoding.EncodedSet;

import org.bouncycastle.asn1.g_2;
import org.bouncycastle.asn1.j_2;

public class ElementSequence
        extends g_2 {
    public EncodedSet elements;

    public ElementSequence(EncodedSet elements) {
        this.elements = elements;
    }

    @Override
    public j_2 c() {
        return this.elements;
    }

    public ElementPair getFirst() {
        // An empty set yields null rather than throwing, so callers of getFirst must check the
        // result.
        if (this.elements.size() == 0) {
            return null;
        }
        return ElementPair.getInstance2(this.elements.getObjectAt(0));
    }

    public ElementPair[] getAll() {
        ElementPair[] elementPairArray = new ElementPair[this.elements.size()];
        for (int i = 0; i != elementPairArray.length; ++i) {
            elementPairArray[i] = ElementPair.getInstance2(this.elements.getObjectAt(i));
        }
        return elementPairArray;
    }

    public boolean hasMultiple() {
        return this.elements.size() > 1;
    }
}
