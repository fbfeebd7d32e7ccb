/*
 * Converts bytes to Base64 text and back, using the alphabet A–Z, a–z, 0–9, '+' and '/', with '='
 * padding. The constructor fills decodeTable as the inverse of encodeTable, with -1 marking
 * characters outside the alphabet. encode writes four characters for each three input bytes and
 * pads the final group. decode skips spaces, tabs and line breaks and decodes every full block
 * before the last one. It then passes the final four characters to decodeLastBlock, which handles
 * the padding.
 */
package cloud.welsalia.sdk.oauth.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Encoder {
    public byte PADDING = '=';
    /**
     * Indexed by character codes 0 to 127 and filled in initTables.
     */
    public final byte[] decodeTable = new byte[128];
    public final byte[] encodeTable =
            {
                    (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', (byte)'G',
                    (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', (byte)'M', (byte)'N',
                    (byte)'O', (byte)'P',
                    (byte)'Q', (byte)'R', (byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W',
                    (byte)'X', (byte)'Y', (byte)'Z',
                    (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f', (byte)'g',
                    (byte)'h', (byte)'i',
                    (byte)'j', (byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p',
                    (byte)'q', (byte)'r',
                    (byte)'s', (byte)'t', (byte)'u', (byte)'v',
                    (byte)'w', (byte)'x', (byte)'y', (byte)'z',
                    (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5',
                    (byte)'6', (byte)'7', (byte)'8', (byte)'9',
                    (byte)'+', (byte)'/'
            };

    public Base64Encoder() {
        initTables();
    }

    public void initTables()
    {
        for (int i = 0; i < decodeTable.length; i++)
        {
            // Every code starts invalid, so only the 64 alphabet characters receive a value.
            decodeTable[i] = (byte) -1;
        }

        for (int i = 0; i < encodeTable.length; i++)
        {
            // Each alphabet character maps back to its position, e.g. 'A' to 0 and '/' to 63.
            decodeTable[encodeTable[i]] = (byte) i;
        }
    }


    @Override
    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        // Counts the bytes left after the whole three-byte groups; length 5 gives modulus 2 and
        // dataLength 3.
        int modulusLength = length % 3;
        int dataLength = length - modulusLength;

        for (int i = offset; i < offset + dataLength; i += 3)
        {
            // Masking with 0xff stops negative bytes from sign-extending into the shifted bits.
            int a1 = data[i] & 0xff;
            int a2 = data[i + 1] & 0xff;
            int a3 = data[i + 2] & 0xff;

            // Splits 24 bits into four 6-bit indexes: the top six bits of a1; the low two of a1
            // with the top four of a2; the low four of a2 with the top two of a3; and the low six
            // of a3.
            out.write(encodeTable[(a1 >>> 2) & 0x3f]);
            out.write(encodeTable[(a1 << 4 | a2 >>> 4) & 0x3f]);
            out.write(encodeTable[(a2 << 2 | a3 >>> 6) & 0x3f]);
            out.write(encodeTable[a3 & 0x3f]);
        }

		/*
         * process the tail end.
		 */
        int b1, b2, b3;
        int d1, d2;

        switch (modulusLength)
        {
            case 0: /* nothing left to do */
                break;
            case 1:
                d1 = data[offset + dataLength] & 0xff;
                b1 = (d1 >>> 2) & 0x3f;
                // One leftover byte gives 8 bits, enough for two characters. The second character
                // holds the byte's low two bits followed by zeros, and two '=' complete the group.
                b2 = (d1 << 4) & 0x3f;

                out.write(encodeTable[b1]);
                out.write(encodeTable[b2]);
                out.write(PADDING);
                out.write(PADDING);
                break;
            case 2:
                d1 = data[offset + dataLength] & 0xff;
                d2 = data[offset + dataLength + 1] & 0xff;

                b1 = (d1 >>> 2) & 0x3f;
                b2 = (d1 << 4 | d2 >>> 4) & 0x3f;
                // Two leftover bytes give 16 bits, enough for three characters, followed by one
                // '='.
                b3 = (d2 << 2) & 0x3f;

                out.write(encodeTable[b1]);
                out.write(encodeTable[b2]);
                out.write(encodeTable[b3]);
                out.write(PADDING);
                break;
        }

        // Counts the characters written: 5 bytes give (3/3)*4 + 4 = 8, and empty input writes
        // nothing and returns 0.
        return (dataLength / 3) * 4 + ((modulusLength == 0) ? 0 : 4);
    }

    @Override
    public int decode(String data, OutputStream out)
            throws IOException
    {
        byte b1, b2, b3, b4;

        int outLen = 0;
        int end = data.length();

        // Trailing whitespace is ignored, so empty or all-whitespace input decodes to nothing.
        while (end > 0)
        {
            if (!isWhiteSpace(data.charAt(end - 1)))
            {
                break;
            }

            end--;
        }

        if (end == 0)
        {
            return 0;
        }

        int i = 0;
        int finish = end;
        int count = 0;

        // step back over the last four significant characters, which form the final block
        while ((finish > 0) && (count != 4))
        {
            if (!isWhiteSpace(data.charAt(finish - 1)))
            {
                count++;
            }

            finish--;
        }

        // The main loop covers only the blocks before finish and skips whitespace between
        // characters with nextI. The input needs a multiple of four significant characters for the
        // blocks to line up.
        i = nextI(data, i, finish);

        while (i < finish)
        {
            b1 = decodeTable[data.charAt(i++)];

            i = nextI(data, i, finish);

            b2 = decodeTable[data.charAt(i++)];

            i = nextI(data, i, finish);

            b3 = decodeTable[data.charAt(i++)];

            i = nextI(data, i, finish);

            b4 = decodeTable[data.charAt(i++)];

            // Bytes sign-extend when OR-ed, so any -1 table entry makes the result negative.
            if ((b1 | b2 | b3 | b4) < 0)
            {
                throw new IOException("invalid characters encountered in base64 data");
            }

            // write keeps only the low eight bits, so any bits shifted above them are dropped. For
            // example, "TWFu" looks up 19, 22, 5 and 46 and writes 77, 97 and 110.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            outLen += 3;

            i = nextI(data, i, finish);
        }

        // Finds the final four significant characters, searching up to end so that trailing
        // whitespace is excluded.
        int e1 = nextI(data, i, end);
        int e2 = nextI(data, e1 + 1, end);
        int e3 = nextI(data, e2 + 1, end);
        int e4 = nextI(data, e3 + 1, end);

        outLen += decodeLastBlock(out, data.charAt(e1), data.charAt(e2), data.charAt(e3), data.charAt(e4));

        return outLen;
    }

    private int decodeLastBlock(OutputStream out, char c1, char c2, char c3, char c4) throws IOException
    {
        byte b1, b2, b3, b4;

        // If the third character is '=', the fourth must be too, and the block holds one byte. If
        // only the fourth is '=', it holds two bytes; with no padding, it holds three.
        if (c3 == PADDING)
        {
            if (c4 != PADDING)
            {
                throw new IOException("invalid characters encountered at end of base64 data");
            }

            // '=' is not in the alphabet, so padding in either of the first two places looks up -1
            // and is rejected.
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];

            if ((b1 | b2) < 0)
            {
                throw new IOException("invalid characters encountered at end of base64 data");
            }

            out.write((b1 << 2) | (b2 >> 4));

            // Returns how many bytes this block added; "TWE=" decodes to 2 bytes.
            return 1;
        }
        else if (c4 == PADDING)
        {
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];

            if ((b1 | b2 | b3) < 0)
            {
                throw new IOException("invalid characters encountered at end of base64 data");
            }

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));

            return 2;
        }
        else
        {
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];

            if ((b1 | b2 | b3 | b4) < 0)
            {
                throw new IOException("invalid characters encountered at end of base64 data");
            }

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            return 3;
        }
    }

    public final int nextI(String data, int i, int finish)
    {
        // Returns finish when only whitespace remains before it.
        while ((i < finish) && isWhiteSpace(data.charAt(i)))
        {
            i++;
        }
        return i;
    }

    public final boolean isWhiteSpace(char ch)
    {
        // Only these four characters count as whitespace; every other character must be in the
        // alphabet.
        return ((ch == '\n') || (ch == '\r') || (ch == '\t') || (ch == ' '));
    }
}
