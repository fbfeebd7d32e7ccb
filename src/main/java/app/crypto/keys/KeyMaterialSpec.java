/*
 * Groups the matrices, vectors, index array and table entries of one key into a KeySpec; the
 * constructor stores the caller's array references as given, so later changes to those arrays show
 * through.
 */
package app.crypto.keys;

import java.security.spec.KeySpec;

import keydata.KeyTable;

public class KeyMaterialSpec implements KeySpec {
    public short[][] matrixA;
    public short[] vectorA;
    public short[][] matrixB;
    public short[] vectorB;
    public int[] indices;
    public KeyTable[] entries;

    public KeyMaterialSpec(short[][] matrixA, short[] vectorA, short[][] matrixB, short[] vectorB, int[] indices, KeyTable[] entries) {
        super();
        this.matrixA = matrixA;
        this.vectorA = vectorA;
        this.matrixB = matrixB;
        this.vectorB = vectorB;
        this.indices = indices;
        this.entries = entries;
    }
}
