/*
 * Bundles a version number with two matrices and a vector as a KeySpec; the constructor keeps the
 * caller's arrays without copying.
 */
package app.crypto.keys;

import java.security.spec.KeySpec;

public class KeyParamsSpec implements KeySpec {
    public short[][] matrixA;
    public short [][] matrixB;
    public short [] vector;
    public int version;

    public KeyParamsSpec(int version, short[][] mtx1, short[][] mtx2, short[] vec) {
        super();
        this.version = version;
        this.matrixA = mtx1;
        this.matrixB = mtx2;
        this.vector = vec;
    }
}
