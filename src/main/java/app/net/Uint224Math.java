/*
 * Provides fixed-width arithmetic on 224-bit unsigned values held in caller-supplied seven-word
 * int arrays, plus conversion to and from BigInteger. Results go into output arrays instead of new
 * ones, and carries or borrows come back as ints so that callers can chain operations. Each word
 * is widened to an unsigned long with M, which leaves room for sums and products before the high
 * half is shifted down as the next carry. Products span fourteen words, so multiply, multiplyAddTo
 * and square need outputs at least that long.
 */
package app.net;

import app.util2.NumberUtil;

import java.math.BigInteger;

/**
 * 224 位无符号整数运算，以 7 个 32 位字（低位在前）表示
 */
public abstract class Uint224Math
{
    /**
     * Masking an int with this yields its unsigned value; for example, -1 becomes 4294967295.
     */
    private static final long M = 0xFFFFFFFFL;

    /**
     * Computes z = x + y mod 2^224 and returns the carry out, 0 or 1; for example, x[0] =
     * 0xFFFFFFFF and y[0] = 1 give z[0] = 0 and carry 1 into word 1. z may be the same array as x
     * or y, because each word is read before it is written.
     */
    public static int addWithCarry(int[] x, int[] y, int[] z)
    {
        long c = 0;

        c += (x[0] & M);    c += (y[0] & M);
        z[0] = (int)c;      c >>>= 32;

        c += (x[1] & M);    c += (y[1] & M);
        z[1] = (int)c;      c >>>= 32;

        c += (x[2] & M);    c += (y[2] & M);
        z[2] = (int)c;      c >>>= 32;

        c += (x[3] & M);    c += (y[3] & M);
        z[3] = (int)c;      c >>>= 32;

        c += (x[4] & M);    c += (y[4] & M);
        z[4] = (int)c;      c >>>= 32;

        c += (x[5] & M);    c += (y[5] & M);
        z[5] = (int)c;      c >>>= 32;

        c += (x[6] & M);    c += (y[6] & M);
        z[6] = (int)c;      c >>>= 32;

        return (int)c;
    }

    /**
     * Adds x and y into z in place. Each word sum stays below 3 * 2^32, which fits a long, so the
     * returned carry is 0, 1 or 2.
     */
    public static int addThreeWithCarry(int[] x, int[] y, int[] z)
    {
        long c = 0;

        c += (x[0] & M);    c += (y[0] & M);    c += (z[0] & M);
        z[0] = (int)c;      c >>>= 32;

        c += (x[1] & M);    c += (y[1] & M);    c += (z[1] & M);
        z[1] = (int)c;      c >>>= 32;

        c += (x[2] & M);    c += (y[2] & M);    c += (z[2] & M);
        z[2] = (int)c;      c >>>= 32;

        c += (x[3] & M);    c += (y[3] & M);    c += (z[3] & M);
        z[3] = (int)c;      c >>>= 32;

        c += (x[4] & M);    c += (y[4] & M);    c += (z[4] & M);
        z[4] = (int)c;      c >>>= 32;

        c += (x[5] & M);    c += (y[5] & M);    c += (z[5] & M);
        z[5] = (int)c;      c >>>= 32;

        c += (x[6] & M);    c += (y[6] & M);    c += (z[6] & M);
        z[6] = (int)c;      c >>>= 32;

        return (int)c;
    }

    /**
     * Copies from x into y, so the source is the first argument.
     */
    public static void copyValue(int[] x, int[] y)
    {
        y[0] = x[0];
        y[1] = x[1];
        y[2] = x[2];
        y[3] = x[3];
        y[4] = x[4];
        y[5] = x[5];
        y[6] = x[6];
    }

    public static boolean isEqual(int[] x, int[] y)
    {
        for(int i=6;i>=0;--i)
        {
            if (x[i] != y[i])
            {
                return false;
            }
        }
        return true;
    }

    public static int[] fromBigInteger(BigInteger bigInteger)
    {
        // Negative values and values wider than 224 bits are rejected, so the loop writes at most
        // seven words.
        if (bigInteger.signum() < 0 || bigInteger.bitLength() > 224)
        {
            throw new IllegalArgumentException();
        }

        int[] z = new int[7];
        int i = 0;
        while (bigInteger.signum() != 0)
        {
            // intValue keeps the low 32 bits, so 2^32 + 5 fills z[0] = 5 and z[1] = 1; zero leaves
            // the array all zeros.
            z[i++] = bigInteger.intValue();
            bigInteger = bigInteger.shiftRight(32);
        }
        return z;
    }

    public static int getBit(int[] x, int n)
    {
        if (n == 0)
        {
            return x[0] & 1;
        }
        // The word index is n / 32 and the bit index is n % 32, so n = 37 reads bit 5 of x[1]; a
        // negative n, or an n of 224 and above, gives 0.
        int w = n >> 5;
        if (w < 0 || w >= 7)
        {
            return 0;
        }
        int b = n & 31;
        return (x[w] >>> b) & 1;
    }

    public static boolean isGreaterOrEqual(int[] x, int[] y)
    {
        for (int i = 6; i >= 0; --i)
        {
            // Flipping the sign bit maps unsigned order onto signed order, so 0x80000000 ranks
            // above 1, as it does unsigned.
            int x_i = x[i] ^ Integer.MIN_VALUE;
            int y_i = y[i] ^ Integer.MIN_VALUE;
            if (x_i < y_i)
            {
                return false;
            }
            if (x_i > y_i)
            {
                return true;
            }
        }
        return true;
    }

    public static boolean isOne(int[] x)
    {
        if (x[0] != 1)
        {
            return false;
        }
        for (int i = 1; i < 7; ++i)
        {
            if (x[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    public static boolean isZero(int[] x)
    {
        for (int i = 0; i < 7; ++i)
        {
            if (x[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks nine longs, so xx must hold at least nine elements.
     */
    public static boolean isZeroWide(long[] xx)
    {
        for (int i = 0; i < 9; ++i)
        {
            if (xx[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        long y_0 = y[0] & M;
        long y_1 = y[1] & M;
        long y_2 = y[2] & M;
        long y_3 = y[3] & M;
        long y_4 = y[4] & M;
        long y_5 = y[5] & M;
        long y_6 = y[6] & M;

        {
            // The first row stores x[0] * y into z[0..7] without reading z, so z need not be
            // cleared beforehand.
            long c = 0, x_0 = x[0] & M;
            c += x_0 * y_0;     z[0] = (int)c;      c >>>= 32;
            c += x_0 * y_1;     z[1] = (int)c;      c >>>= 32;
            c += x_0 * y_2;     z[2] = (int)c;      c >>>= 32;
            c += x_0 * y_3;     z[3] = (int)c;      c >>>= 32;
            c += x_0 * y_4;     z[4] = (int)c;      c >>>= 32;
            c += x_0 * y_5;     z[5] = (int)c;      c >>>= 32;
            c += x_0 * y_6;     z[6] = (int)c;      c >>>= 32;
            z[7] = (int)c;
        }

        for (int i = 1; i < 7; ++i)
        {
            long c = 0, x_i = x[i] & M;
            // Each step adds a product of at most (2^32-1)^2 and two values below 2^32, which tops
            // out at 2^64-1, so the unsigned shift keeps the carry exact.
            c += x_i * y_0;     c += (z[i + 0] & M);    z[i + 0] = (int)c;      c >>>= 32;
            c += x_i * y_1;     c += (z[i + 1] & M);    z[i + 1] = (int)c;      c >>>= 32;
            c += x_i * y_2;     c += (z[i + 2] & M);    z[i + 2] = (int)c;      c >>>= 32;
            c += x_i * y_3;     c += (z[i + 3] & M);    z[i + 3] = (int)c;      c >>>= 32;
            c += x_i * y_4;     c += (z[i + 4] & M);    z[i + 4] = (int)c;      c >>>= 32;
            c += x_i * y_5;     c += (z[i + 5] & M);    z[i + 5] = (int)c;      c >>>= 32;
            c += x_i * y_6;     c += (z[i + 6] & M);    z[i + 6] = (int)c;      c >>>= 32;
            // Row i ends at z[i + 7], so the last row fills z[13].
            z[i + 7] = (int)c;
        }
    }

    /**
     * Adds the 448-bit product x * y onto the existing z[0..13] and returns the carry out of the
     * top word.
     */
    public static int multiplyAddTo(int[] x, int[] y, int[] z)
    {
        long y_0 = y[0] & M;
        long y_1 = y[1] & M;
        long y_2 = y[2] & M;
        long y_3 = y[3] & M;
        long y_4 = y[4] & M;
        long y_5 = y[5] & M;
        long y_6 = y[6] & M;

        long zc = 0;
        for (int i = 0; i < 7; ++i)
        {
            long c = 0, x_i = x[i] & M;
            c += x_i * y_0;     c += (z[i + 0] & M);    z[i + 0] = (int)c;      c >>>= 32;
            c += x_i * y_1;     c += (z[i + 1] & M);    z[i + 1] = (int)c;      c >>>= 32;
            c += x_i * y_2;     c += (z[i + 2] & M);    z[i + 2] = (int)c;      c >>>= 32;
            c += x_i * y_3;     c += (z[i + 3] & M);    z[i + 3] = (int)c;      c >>>= 32;
            c += x_i * y_4;     c += (z[i + 4] & M);    z[i + 4] = (int)c;      c >>>= 32;
            c += x_i * y_5;     c += (z[i + 5] & M);    z[i + 5] = (int)c;      c >>>= 32;
            c += x_i * y_6;     c += (z[i + 6] & M);    z[i + 6] = (int)c;      c >>>= 32;
            // The top word of each row also takes the previous row's carry zc, which then feeds
            // the next row and finally the return value.
            c += (z[i + 7] & M);c += zc;                z[i + 7] = (int)c;      c >>>= 32;
            zc = c;
        }
        return (int)zc;
    }

    public static void square(int[] x, int[] z)
    {
        // full 448-bit square written to z[0..13]
        multiply(x, x, z);
    }

    /**
     * Computes z = x - y and returns 0, or -1 when y exceeds x. The signed shift carries the
     * borrow as -1; for example, 0 - 1 gives all words 0xFFFFFFFF and returns -1.
     */
    public static int subtract(int[] x, int[] y, int[] z)
    {
        long c = 0;

        c += (x[0] & M);    c -= (y[0] & M);
        z[0] = (int)c;      c >>= 32;

        c += (x[1] & M);    c -= (y[1] & M);
        z[1] = (int)c;      c >>= 32;

        c += (x[2] & M);    c -= (y[2] & M);
        z[2] = (int)c;      c >>= 32;

        c += (x[3] & M);    c -= (y[3] & M);
        z[3] = (int)c;      c >>= 32;

        c += (x[4] & M);    c -= (y[4] & M);
        z[4] = (int)c;      c >>= 32;

        c += (x[5] & M);    c -= (y[5] & M);
        z[5] = (int)c;      c >>= 32;

        c += (x[6] & M);    c -= (y[6] & M);
        z[6] = (int)c;      c >>= 32;

        return (int)c;
    }

    public static BigInteger toBigInteger(int[] x)
    {
        byte[] bs = new byte[28];
        for (int i = 0; i < 7; ++i)
        {
            int x_i = x[i];
            if (x_i != 0)
            {
                // Word i lands at byte offset (6 - i) * 4, so x[0] fills bytes 24 to 27; zero
                // words are skipped because the buffer starts zeroed.
                NumberUtil.writeIntBE(x_i, bs, (6 - i) << 2);
            }
        }
        // Sign 1 reads the bytes as a non-negative big-endian magnitude, so word 6 is the most
        // significant.
        return new BigInteger(1, bs);
    }

    public static void setZero(int[] z)
    {
        z[0] = 0;
        z[1] = 0;
        z[2] = 0;
        z[3] = 0;
        z[4] = 0;
        z[5] = 0;
        z[6] = 0;
    }

}
