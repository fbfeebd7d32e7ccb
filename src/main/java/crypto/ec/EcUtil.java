/*
 * Provides arithmetic on binary polynomials of up to 233 bits held in four longs, with unreduced
 * products in eight longs, plus conversion of an ECParameterSpec to EcParameters and small array
 * copy and compare helpers. multiply splits each operand into 59-bit limbs with reduceBits,
 * combines limb products from multiplyWord in Karatsuba fashion and repacks the result into 64-bit
 * words. reduce then folds eight words back to four using x^233 = x^74 + 1, and squaring goes
 * through expandSquare and the same reduce. The class keeps no fields; scratch arrays are local to
 * each call.
 */
package crypto.ec;

import app.bits.BitInterleave;
import app.crypto.params.EcParameters;
import app.crypto.params.ExplicitEcParameters;
import app.ec.EcCurveDef;
import app.ecconvert.EcSpecConverter;
import app.ecspec.NamedCurveParameterSpec;
import app.schema.NamedCurveRegistry;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;

import org.bouncycastle.asn1.g0_2;
import org.bouncycastle.asn1.h_2;

public class EcUtil {

    /**
     * Converts an ECParameterSpec to an EcParameters object.
     * @return the EcParameters object
     */
    public static EcParameters toEcParameters(ECParameterSpec ecParameterSpec, boolean withCompression)
    {

        // A named spec becomes an OID-based EcParameters: the registry is searched by spec.name
        // first, and only when it returns null is an h_2 built straight from the name.
        if (ecParameterSpec instanceof NamedCurveParameterSpec)
        {
            NamedCurveParameterSpec spec = (NamedCurveParameterSpec)ecParameterSpec;
            h_2 namedOid = NamedCurveRegistry.getByOid(spec.name);
            if (namedOid == null)
            {
                namedOid = new h_2(spec.name);
            }
            return new EcParameters(namedOid);
        }
        else if (ecParameterSpec == null)
        {
            // A null spec does not throw here; it yields EcParameters over g0_2.b.
            return new EcParameters(g0_2.b);
        }
        else
        {
            // The curve is converted first because convertPoint needs the converted curve to map
            // the generator; the int cofactor is widened to BigInteger, and the curve seed, which
            // EllipticCurve.getSeed may return as null, is passed along.
            EcCurveDef curveDef = EcSpecConverter.convertCurve(ecParameterSpec.getCurve());
            ExplicitEcParameters parameters = new ExplicitEcParameters(curveDef,
                    EcSpecConverter.convertPoint(curveDef, ecParameterSpec.getGenerator()),
                    ecParameterSpec.getOrder(), BigInteger.valueOf(ecParameterSpec.getCofactor()),
                    ecParameterSpec.getCurve().getSeed());

            return new EcParameters(parameters);
        }
    }

    /**
     * Multiplies x by y without reduction; z receives the eight-word product.
     */
    public static void multiply(long[] x, long[] y, long[] z)
    {
        long[] u = new long[4], v = new long[4];
        reduceBits(x, u);
        reduceBits(y, v);

        // Diagonal products u[i]*v[i] are XORed in at limb offset i, each spreading over two
        // slots; since multiplyWord only XORs and the loops below read z[6] and z[7], z must be
        // eight words, all zero on entry.
        multiplyWord(u[0], v[0], z, 0);
        multiplyWord(u[1], v[1], z, 1);
        multiplyWord(u[2], v[2], z, 2);
        multiplyWord(u[3], v[3], z, 3);
        // Multiplies the partial sum by (1 + t), t being one limb; running top down reads each
        // z[zi - 1] before it changes, whereas an upward loop would become a running prefix XOR.
        for (int zi = 5; zi > 0; --zi)
        {
            z[zi] ^= z[zi - 1];
        }
        // Karatsuba middle terms (u0+u1)(v0+v1) and (u2+u3)(v2+v3) go in at offsets 1 and 3.
        multiplyWord(u[0] ^ u[1], v[0] ^ v[1], z, 1);
        multiplyWord(u[2] ^ u[3], v[2] ^ v[3], z, 3);
        // Multiplies by (1 + t^2), again top down so each z[zi - 2] is still its old value.
        for (int zi = 7; zi > 1; --zi)
        {
            z[zi] ^= z[zi - 2];
        }
        // Second Karatsuba level across the halves: c0 and c1 are low half XOR high half of u, and
        // c2 and c3 are the same for v.
        long c0 = u[0]^u[2], c1 = u[1]^u[3], c2 = v[0]^v[2], c3 = v[1]^v[3];
        multiplyWord(c0 ^ c1, c2 ^ c3, z, 3);
        long[] t = new long[3];
        // t gets c0*c2 at limb 0 and c1*c3 at limb 1, overlapping; the lines below add t times (1
        // + t) shifted by two limbs: t0, t0^t1, t1^t2 and t2 into z[2] through z[5].
        multiplyWord(c0, c2, t, 0);
        multiplyWord(c1, c3, t, 1);
        long t0 = t[0], t1 = t[1], t2 = t[2];
        z[2] ^= t0;
        z[3] ^= t0 ^ t1;
        z[4] ^= t2 ^ t1;
        z[5] ^= t2;
        // Repacks 59-bit-radix limbs into 64-bit words: limb i starts at bit 59*i, so limb 1 puts
        // its low 5 bits atop word 0 (c1 << 59) and the rest in word 1 (c1 >>> 5); limb 7 starts
        // at bit 413 = 6*64 + 29, hence c7 << 29 and c7 >>> 35.
        c0 = z[0];
        c1 = z[1];
        c2 = z[2];
        c3 = z[3];
        long c4 = z[4];
        long c5 = z[5];
        long c6 = z[6];
        long c7 = z[7];
        z[0] = c0         ^ (c1 << 59);
        z[1] = (c1 >>>  5) ^ (c2 << 54);
        z[2] = (c2 >>> 10) ^ (c3 << 49);
        z[3] = (c3 >>> 15) ^ (c4 << 44);
        z[4] = (c4 >>> 20) ^ (c5 << 39);
        z[5] = (c5 >>> 25) ^ (c6 << 34);
        z[6] = (c6 >>> 30) ^ (c7 << 29);
        z[7] =  c7 >>> 35;
    }

    /**
     * Addition of binary polynomials is XOR; each index is read before it is written, so z may be
     * the same array as x or y, as multiplyAndAdd passes it.
     */
    public static void add(long[] x, long[] y, long[] z)
    {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];
        z[7] = x[7] ^ y[7];
    }

    /**deep copy for int[]
     */
    public static int[] copyInts(int[] original){
        int[] copy=new int[original.length];
        System.arraycopy(original, 0, copy, 0,original.length);
        return copy;
    }

    /**Narrows each short to a byte.
     */
    public static byte[] shortToByteArray(short[] original){
        // Keeps the low 8 bits, so 200 becomes -56 and 300 becomes 44.
        byte[] ret=new byte[original.length];
        for(int i=0;i<original.length;i++){
            ret[i]=(byte)original[i];
        }
        return ret;
    }

    /**Converts each byte to its unsigned value as a short.
     */
    public static short[] byteToShortArray(byte[] original){
        short[] ret=new short[original.length];
        for(int i=0;i<original.length;i++){
            int intVal=original[i];
            short shortVal;
            // Negative bytes are masked back up, e.g. -56 & 0xff = 200, so every result lies in
            // 0..255.
            if(intVal<0){
                shortVal=(short)(intVal & 0xff);
            } else {
                shortVal = (short)(intVal);
            }
            ret[i]=shortVal;
        }
        return ret;
    }

    public static byte[][] shortToByteArray2D(short[][] original){
        // Every row is sized from row 0: an empty outer array throws
        // ArrayIndexOutOfBoundsException, a shorter row throws, and extra elements of a longer row
        // are dropped.
        byte[][] ret=new byte[original.length][original[0].length];
        for(int i=0;i<original.length;i++)
            for(int j=0;j<original[0].length;j++)
            {
                ret[i][j]=(byte)original[i][j];
            }
        return ret;
    }

    public static short[][] byteToShortArray2D(byte[][] original){
        short[][] ret=new short[original.length][original[0].length];
        for(int i=0;i<original.length;i++)
            for(int j=0;j<original[0].length;j++)
            {
                int intVal= original[i][j];
                short shortVal;
                if(intVal<0){
                    shortVal=(short)(intVal & 0xff);
                }
                else{
                    shortVal = (short)(intVal);
                }
                ret[i][j]=shortVal;
            }
        return ret;
    }

    public static byte[][][] shortToByteArray3D(short[][][] original){
        // All sizes come from original[0] and original[0][0], so the array must be non-empty and
        // rectangular at both inner levels.
        byte[][][] ret=new byte[original.length][original[0].length][original[0][0].length];
        for(int i=0;i<original.length;i++)
            for(int j=0;j<original[0].length;j++)
                for(int k=0; k<original[0][0].length;k++){
                    ret[i][j][k]=(byte)original[i][j][k];
                }
        return ret;
    }

    public static short[][][] byteToShortArray3D(byte[][][] original){
        short[][][] ret=new short[original.length][original[0].length][original[0][0].length];
        for(int i=0;i<original.length;i++)
            for(int j=0;j<original[0].length;j++)
                for(int k=0; k<original[0][0].length;k++){
                    int intVal= original[i][j][k];
                    short shortVal;
                    if(intVal<0){
                        shortVal=(short)(intVal & 0xff);
                    }
                    else{
                        shortVal = (short)(intVal);
                    }
                    ret[i][j][k]= shortVal;
                }
        return ret;
    }

    /**test the equality of int[]s
     *
     * @return true, if equal element by element
     */
    public static boolean intArrayEquals(int[] a, int[] b){
        // Different lengths return false at once; otherwise every index is visited, though &&
        // skips comparing after the first mismatch. A null array throws NullPointerException.
        if(a.length !=b.length) return false;
        boolean ret=true;
        for(int i=a.length-1; i>=0;--i)
        {
            ret= ret && (a[i]==b[i]);
        }
        return ret;
    }

    /**test the equality of short[]s
     *
     * @return true, if equal element by element
     */
    public static boolean shortArrayEquals(short[] a, short[] b){
        if(a.length !=b.length) return false;
        boolean ret=true;
        for(int i=a.length-1; i>=0;--i)
        {
            ret= ret && (a[i]==b[i]);
        }
        return ret;
    }

    /**test the equality of short[][]s
     *
     * @return true, if equal element by element
     */
    public static boolean shortArray2DEquals(short[][] a, short[][] b){
        if(a.length !=b.length) return false;
        boolean ret=true;
        for(int i=a.length-1; i>=0;--i)
        {
            // &= still calls shortArrayEquals for every row after a mismatch; rows of a and b may
            // differ in length, which that call reports as false.
            ret &= shortArrayEquals(a[i],b[i]);
        }
        return ret;
    }

    /**test the equality of short[][][]s
     *
     * @return true, if equal element by element
     */
    public static boolean shortArray3DEquals(short[][][] a, short[][][] b){
        if(a.length !=b.length) return false;
        boolean ret=true;
        for(int i=a.length-1; i>=0;--i)
        {
            ret &= shortArray2DEquals(a[i],b[i]);
        }
        return ret;
    }

    /**
     * Splits the four words of a into 59-bit limbs in r.
     */
    public static void reduceBits(long[] a, long[] r)
    {
        long a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
        r[0] = a0                          &  0x7FFFFFFFFFFFFFFL;
        // Limb 1 is bits 59..117: the top 5 bits of a0 (a0 >>> 59) joined by a1 shifted up 5; the
        // mask is 59 one bits.
        r[1] = ((a0 >>> 59) ^ (a1 << 5  )) &  0x7FFFFFFFFFFFFFFL;
        r[2] = ((a1 >>> 54) ^ (a2 << 10 )) &  0x7FFFFFFFFFFFFFFL;
        // The top limb, from bit 177, is not masked: 15 bits of a2 plus a3 shifted by 15, which
        // stays under 59 bits while a3 has at most 44 bits; reduced values have 41.
        r[3] =  (a2 >>> 49) ^ (a3 << 15 );
    }

    /**
     * Carry-less multiplies a by b and XORs the product into z at zOff,
     * the low 59 bits into z[zOff] and the rest into z[zOff + 1].
     */
    public static void multiplyWord(final long a, final long b, final long[] z, int zOff)
    {
        // Precompute multiplication table for b by every 3-bit polynomial
        final long[] tab = new long[8];
        // tab[i] is b times the 3-bit polynomial i, e.g. tab[5] = (b << 2) ^ b; b must fit in 59
        // bits, because the first chunk shifts b up by as much as 5 with no overflow word kept.
        tab[1] = b;
        tab[2] = tab[1] << 1;
        tab[3] = tab[2] ^ b;
        tab[4] = tab[2] << 1;
        tab[5] = tab[4] ^ b;
        tab[6] = tab[3] << 1;
        tab[7] = tab[6] ^ b;

        // Two 3-bit lookups per 6-bit chunk of a
        int j = (int)a;
        long g, h = 0, l = tab[j & 7]
                         ^ (tab[(j >>> 3) & 7] << 3);
        int k = 54;
        do
        {
            // Chunks at k = 54, 48, ..., 6 cover bits 6..59, so a must fit in 60 bits; higher bits
            // are never read.
            j = (int)(a >>> k);
            g  = tab[j & 7]
               ^ tab[(j >>> 3) & 7] << 3;
            l ^= (g <<   k);
            // Java masks shift distances to 6 bits, so >>> -k is >>> (64 - k); at k = 54 it is >>>
            // 10, recovering the ten bits that g << 54 pushed out of l.
            h ^= (g >>> -k);
        }
        while ((k -= 6) > 0);

        // Output stays in 59-bit radix: bits 0..58 go to z[zOff], the rest (5 bits of l plus h
        // shifted up 5) to z[zOff + 1], both XORed so calls accumulate.
        z[zOff] ^= l & 0x7FFFFFFFFFFFFFFL;
        z[zOff + 1] ^= (l >>> 59) ^ (h << 5);
    }

    /**
     * Bitwise expand a into z
     */
    public static void expandSquare(final long[] a, long[] z)
    {
        // Words 0..2 each fill two output words at offsets 0, 2 and 4; only the low 48 bits of a3
        // are read, enough for a reduced top word of 41 bits.
        BitInterleave.expand64To128(a[0], z, 0);
        BitInterleave.expand64To128(a[1], z, 2);
        BitInterleave.expand64To128(a[2], z, 4);
        long a3 = a[3];
        z[6] = BitInterleave.expand32To64((int)a3);
        z[7] = BitInterleave.expand16To32((int)(a3 >>> 32)) & 0xFFFFFFFFL;
    }

    public static void multiplyAndReduce(long[] x, long [] y, long[] z)
    {
        long[] u = new long[8];
        multiply(x,y,u);
        reduce(u, z);
    }

    public static void multiplyAndAdd(long[] x, long [] y, long[] z)
    {
        // z must be eight words holding an unreduced sum, so several products can be added before
        // one reduce.
        long[] tmp = new long[8];
        multiply(x, y, tmp);
        add(z, tmp, z);
    }

    public static void reduce(long[] z, long[] r)
    {
        long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3], z4 = z[4], z5 = z[5], z6 = z[6], z7 = z[7];

        // Folds bits 233 and up by x^233 = x^74 + 1: z7 bit 0 (bit 448) lands at bit 215 (z3 bit
        // 23) and 289 (z4 bit 33). Higher words are folded into z5, z4 and z3 before those are
        // folded themselves.
        z5 ^= (z7 >>> 31);
        z4 ^= (z7 >>> 41) ^ (z7 << 33) ^ (z6 >>> 31);
        z3 ^= (z7 << 23) ^ (z6 >>> 41) ^ (z6 << 33) ^ (z5 >>> 31);

        // t is the part of z3 at bit 233 or above; it folds to bit 0 and to bit 74 = 64 + 10,
        // hence t into r[0] and t << 10 into r[1].
        long t = z3 >>> 41;

        r[0] = z0 ^ (z4 << 23) ^ t;
        r[1] = (t << 10) ^ z1 ^ (z5 << 23) ^ (z4 >>> 41) ^ (z4 << 33);
        r[2] = z2 ^ (z6 << 23) ^ (z5 >>> 41) ^ (z5 << 33) ^ (z4 >>> 31);
        // 233 = 3 * 64 + 41, so the top word keeps 41 bits.
        r[3] = z3 & 0x1FFFFFFFFFFL;
    }

    public static void squareAndReduce(long[] x, long[] r)
    {
        long[] tmp = new long[8];
        expandSquare(x, tmp);
        reduce(tmp, r);
    }

    /**
     * Squares n times, reducing after each; the first square happens before n is checked, so n <=
     * 1 gives one squaring. x is read before r is written, so r may be x.
     */
    public static void squareN(long[] x, int n, long[] r)
    {
        long[] tmp = new long[8];
        expandSquare(x, tmp);
        for (;;)
        {
            reduce(tmp, r);
            if (--n <= 0)
            {
                break;
            }
            expandSquare(r, tmp);
        }
    }

}
