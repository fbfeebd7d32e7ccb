/*
 * Provides static helpers that pack ints and longs into byte arrays in either byte order, turn
 * char arrays into bytes, and compute a modular inverse over int-word arrays. The byte helpers
 * read or write at a caller-given offset with no checks beyond the array's own bounds. modInverse
 * keeps two value and coefficient pairs, calls modInverseStep to strip factors of two, and calls
 * reduceOrCopy to fold the carry word into the result. All three treat index 0 as the least
 * significant word and use the modulus length as the word count.
 */
package app.util2;

import org.bouncycastle.math.raw.Nat;

import org.bouncycastle.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Byte packing, char conversion, and modular inverse helpers.
 */
public abstract class NumberUtil {
    /**
     * A null array yields an empty array, and an IOException from the stream is rethrown as
     * IllegalStateException.
     */
    public static byte[] toUtf8Bytes(char[] chars) {
        if (chars != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                Strings.toUTF8ByteArray(chars, stream);
            } catch (IOException e) {
                throw new IllegalStateException("cannot encode string to byte array!");
            }

            return stream.toByteArray();
        }

        return new byte[0];
    }

    public static List<Long> asLongList(long... values) {
        ArrayList<Long> arrayList = new ArrayList<>(values.length);
        if (values.length > 0) {
            for (long value : values) {
                arrayList.add(Long.valueOf(value));
            }
        }
        return arrayList;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static byte[] longToBytesLE(long value) {
        byte[] result = new byte[8];
        // The low word goes to bytes 0..3 and the high word to bytes 4..7, each little-endian, so
        // the whole long is little-endian; for example, 0x0102030405060708 gives 08 07 06 05 04 03
        // 02 01.
        writeIntLE((int) (0xffffffffL & value), result, 0);
        writeIntLE((int) (value >>> 32), result, 4);
        return result;
    }

    /**
     * Strips the trailing zero bits of {@code u} and halves {@code v}
     * modulo {@code m} the same number of times.
     */
    public static int modInverseStep(int[] m, int[] u, int len, int[] v, int q) {
        int n = m.length;
        int trailingZeros = 0;

        // Shift out whole zero words
        while (u[0] == 0) {
            // Moves each word down one index and zeroes the top one, which divides u by 2^32; the
            // loop ends only if u is nonzero in its first len words.
            int k = len;
            int carry = 0;
            while (--k >= 0) {
                int temp = u[k];
                u[k] = carry;
                carry = temp;
            }
            trailingZeros += 32;
        }

        int shift = u[0];
        int ushift = 0;

        while ((shift & 1) == 0) {
            shift >>>= 1;
            ++ushift;
        }

        if (ushift > 0) {
            int carry = 0;
            while (--len >= 0) {
                int temp = u[len];
                // With ushift between 1 and 31, shifting by -ushift acts as a shift by 32 -
                // ushift, so the low bits of the next higher word fill the top bits of this word.
                u[len] = carry << -ushift | temp >>> ushift;
                carry = temp;
            }

            trailingZeros += ushift;
        }

        for (int j = 0; j < trailingZeros; ++j) {
            // Halves v modulo m: an odd v is made even by adding or subtracting m, chosen by the
            // sign of the carry word q, and the carry or borrow is added to q. The right shift
            // then moves q's low bit into the top of v. This needs m to be odd.
            if ((v[0] & 1) != 0) {
                if (q < 0) {
                    q += Nat.addTo(n, m, v);
                } else {
                    q += Nat.subFrom(n, m, v);
                }
            }

            int carry = q;
            int k = n;
            while (--k >= 0) {
                int temp = v[k];
                v[k] = carry << 31 | temp >>> 1;
                carry = temp;
            }
        }

        return q;
    }

    public static byte[] toBigEndianBytes(char[] value) {
        if (value != null && value.length > 0) {
            // Each char becomes two bytes, high byte first; the array holds one char more than
            // needed, so its last two bytes stay zero, and one char gives four bytes.
            byte[] result = new byte[(value.length + 1) * 2];

            for (int i = 0; i != value.length; ++i) {
                result[i * 2] = (byte) (value[i] >>> 8);
                result[i * 2 + 1] = (byte) value[i];
            }

            return result;
        } else {
            return new byte[0];
        }
    }

    public static byte[] toLowBytes(char[] value) {
        if (value != null) {
            int end = value.length;
            byte[] result = new byte[end];

            for (int i = 0; i != end; ++i) {
                // Only the low eight bits of each char are kept.
                result[i] = (byte) value[i];
            }

            return result;
        } else {
            return new byte[0];
        }
    }

    public static int readIntBE(byte[] bs, int off) {
        // The first byte needs no mask, because the shift by 24 pushes its sign-extended bits out
        // of the int.
        return (bs[off] << 24) | ((bs[++off] & 255) << 16) | ((bs[++off] & 255) << 8) | (bs[++off] & 255);
    }

    public static int readIntLE(byte[] bs, int off) {
        return (bs[off] & 255) | ((bs[++off] & 255) << 8) | ((bs[++off] & 255) << 16) | (bs[++off] << 24);
    }

    public static long readLongLE(byte[] bs, int off) {
        int lo = readIntLE(bs, off);
        int hi = readIntLE(bs, off + 4);
        // lo is masked so that the sign bits of a negative lo do not overwrite hi.
        return (((long) hi) << 32) | (((long) lo) & 0xFFFFFFFFL);
    }

    public static void reduceOrCopy(int[] m, int q, int[] u, int[] z) {
        // A negative carry word means the value lies one modulus below zero, so adding m once
        // brings it into range; otherwise the first m.length words are copied.
        if (q < 0) {
            Nat.add(m.length, u, m, z);
        } else {
            System.arraycopy(u, 0, z, 0, m.length);
        }
    }

    public static boolean isZero(long[] z) {
        // Only the first five elements are checked, so z must hold at least five.
        for (int i = 0; i < 5; ++i) {
            if (z[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    public static void writeIntBE(int val, byte[] bs, int off) {
        bs[off] = (byte) (val >>> 24);
        bs[++off] = (byte) (val >>> 16);
        bs[++off] = (byte) (val >>> 8);
        bs[++off] = (byte) val;
    }

    public static void writeIntLE(int val, byte[] bs, int off) {
        bs[off] = (byte) val;
        bs[++off] = (byte) (val >>> 8);
        bs[++off] = (byte) (val >>> 16);
        bs[++off] = (byte) (val >>> 24);
    }

    public static void writeLongBE(long val, byte[] bs, int off) {
        writeIntBE((int) (val >>> 32), bs, off);
        writeIntBE((int) (val & 4294967295L), bs, off + 4);
    }

    /**
     * Computes the inverse of {@code x} modulo {@code modulus} into {@code result}.
     */
    public static void modInverse(int[] modulus, int[] x, int[] result) {
        // Uses a binary extended Euclid that keeps x*v ≡ u and x*b ≡ a (mod modulus), starting
        // from u = x, v = 1, a = modulus, b = 0. Each round subtracts the smaller of u and a from
        // the larger, does the same to their coefficients, and strips factors of two. When u or a
        // reaches one, its coefficient is the inverse. This relies on an odd modulus and on x
        // being coprime to it.
        int pos = modulus.length;
        if (Nat.isZero(pos, x)) {
            throw new IllegalArgumentException("\'x\' cannot be 0");
        } else if (Nat.isOne(pos, x)) {
            System.arraycopy(x, 0, result, 0, pos);
        } else {
            int[] u = new int[pos];
            System.arraycopy(x, 0, u, 0, pos);
            int[] v = new int[pos];
            v[0] = 1;
            int uShift;
            if ((u[0] & 1) == 0) {
                uShift = modInverseStep(modulus, u, pos, v, 0);
            } else {
                uShift = 0;
            }

            if (Nat.isOne(pos, u)) {
                reduceOrCopy(modulus, uShift, v, result);
            } else {
                int[] a = new int[pos];
                System.arraycopy(modulus, 0, a, 0, pos);
                int[] b = new int[pos];
                int bShift = 0;

                int len = pos;
                while (true) {
                    int top = len - 1;
                    // Skip leading words that are zero in both values
                    if (u[top] == 0 && a[top] == 0) {
                        len = top;
                        continue;
                    }

                    if (Nat.gte(len, u, a)) {
                        Nat.subFrom(len, a, u);
                        // The borrow from v - b is combined with both carry words, so v's carry
                        // stays correct before the factors of two are stripped.
                        uShift = modInverseStep(modulus, u, len, v, Nat.subFrom(pos, b, v) - bShift + uShift);
                        if (Nat.isOne(len, u)) {
                            reduceOrCopy(modulus, uShift, v, result);
                            return;
                        }
                    } else {
                        Nat.subFrom(len, u, a);
                        bShift = modInverseStep(modulus, a, len, b, Nat.subFrom(pos, v, b) - uShift + bShift);
                        if (Nat.isOne(len, a)) {
                            reduceOrCopy(modulus, bShift, b, result);
                            return;
                        }
                    }
                }
            }

        }
    }
}
