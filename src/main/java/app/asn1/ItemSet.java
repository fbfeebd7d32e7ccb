/*
 * Represents an ordered array of ElementSequence entries, built from an encoded sequence or shared
 * from another ItemSet under a different NameStyle. Equality first compares the structures
 * returned by c(), then falls back to the NameStyle's areEqual. Hashing XORs each pair's type hash
 * with the hash of its normalized value text and caches the result. toString hands formatting to
 * the NameStyle.
 */
package app.asn1;

import app.encoding.EncodedChoice;
import app.encoding.EncodedSequence;
import app.encoding.EncodedSet;
import app.encoding.QueuedItem;
import app.naming.NameStyle;
import app.naming.NameStyles;
import app.text.ValueText;

import java.util.Enumeration;
import java.util.Objects;

import org.bouncycastle.asn1.g_2;
import org.bouncycastle.asn1.j_2;
import org.bouncycastle.asn1.m0_2;

public class ItemSet
        extends g_2
        implements EncodedChoice {
    /**
     * Style used by getInstance and by the rebuilt set in the equals fallback.
     */
    public static NameStyle defaultCalculator = NameStyles.DEFAULT;
    /**
     * Set on the first hashCode call; later calls return hashCodeValue without recomputing.
     */
    public boolean hashCodeCalculated;
    public int hashCodeValue;
    public NameStyle calculator;

    public ElementSequence[] items;


    public ItemSet(NameStyle calculator, EncodedSequence sequence) {
        this.calculator = calculator;
        this.items = new ElementSequence[sequence.size()];
        Enumeration<?> enumeration = sequence.getObjects();
        int n = 0;
        while (enumeration.hasMoreElements()) {
            Object next = enumeration.nextElement();
            // Entries that are already ElementSequence are kept, other non-null entries are
            // wrapped as an encoded set, and null entries stay null.
            this.items[n++] = next instanceof ElementSequence ? (ElementSequence) next : (next != null ? new ElementSequence(EncodedSet.getInstance(next)) : null);
        }
    }

    public ItemSet(NameStyle calculator, ItemSet other) {
        // The items array is shared, not copied, so both objects see the same entries.
        this.items = other.items;
        this.calculator = calculator;
    }

    public static ItemSet getInstance(Object o) {
        if (o instanceof ItemSet) {
            return (ItemSet) o;
        }
        if (o != null) {
            return new ItemSet(defaultCalculator, EncodedSequence.getInstance(o));
        }
        return null;
    }

    @Override
    public j_2 c() {
        return new m0_2(this.items);
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ItemSet) && !(object instanceof EncodedSequence)) {
            return false;
        }
        QueuedItem encodable = (QueuedItem) object;
        j_2 primitive = encodable.c();
        if (this.c().equals(primitive)) {
            return true;
        }
        // When the structures differ, the other object is reparsed into an ItemSet and compared by
        // this set's own style; any exception while parsing or comparing counts as unequal.
        try {
            return this.calculator.areEqual(this, new ItemSet(defaultCalculator, EncodedSequence.getInstance(((QueuedItem) object).c())));
        } catch (Exception exception) {
            return false;
        }
    }

    public ElementSequence[] getItems() {
        // Returns a shallow copy, so callers can reorder the array without affecting this set,
        // though the sequences themselves stay shared.
        ElementSequence[] elementSequenceArray = new ElementSequence[this.items.length];
        System.arraycopy(this.items, 0, elementSequenceArray, 0, elementSequenceArray.length);
        return elementSequenceArray;
    }

    public int hashCode() {
        if (this.hashCodeCalculated) {
            return this.hashCodeValue;
        }
        this.hashCodeCalculated = true;
        Objects.requireNonNull(this.calculator);
        final ElementSequence[] items = this.getItems();
        int initCode = 0;
        for (int i = 0; i != items.length; ++i) {
            // Sets with several pairs fold in every pair, single-element sets only the first.
            // Because XOR is order-independent, pairs A then B give the same hash as B then A.
            if (items[i].hasMultiple()) {
                final ElementPair[] all = items[i].getAll();
                for (int j = 0; j != all.length; ++j) {
                    initCode = (initCode ^ all[j].type.hashCode() ^ ValueText.normalize(ValueText.toText(all[j].value)).hashCode());
                }
            } else {
                initCode = (initCode ^ items[i].getFirst().type.hashCode() ^ ValueText.normalize(ValueText.toText(items[i].getFirst().value)).hashCode());
            }
        }
        return this.hashCodeValue = initCode;
    }

    public String toString() {
        return this.calculator.format(this);
    }
}
