/*
 * Reads little-endian integers and four-character codes from a wrapped Reader, using a per-thread
 * four-byte scratch array so a read allocates nothing after the first on each thread.
 */
package animation.io;

import android.text.TextUtils;

import com.github.penfeizhou.animation.io.Reader;
import com.github.penfeizhou.animation.io.FilterReader;

import java.io.IOException;

public class StreamReader extends FilterReader {
    /**
     * Each thread gets its own array, created lazily by ensureBytes; the next read on the same
     * thread overwrites it, so its contents are only valid until then.
     */
    public static ThreadLocal<byte[]> buffer = new ThreadLocal<>();

    public static byte[] ensureBytes() {
        byte[] bytes = buffer.get();
        if (bytes == null) {
            bytes = new byte[4];
            buffer.set(bytes);
        }
        return bytes;
    }

    public StreamReader(Reader entry) {
        super(entry);
    }

    public int readUInt32LE() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        // Byte 0 is least significant: bytes 01 02 03 04 give 0x04030201, and a last byte of 0x80
        // or more makes the int negative.
        return (bytes[0] & 0xff)
                | (bytes[1] & 0xff) << 8
                | (bytes[2] & 0xff) << 16
                | (bytes[3] & 0xff) << 24;
    }

    public int readInt32LE() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        return (bytes[0] & 0xff)
                | (bytes[1] & 0xff) << 8
                | (bytes[2] & 0xff) << 16
                | (bytes[3] & 0xff) << 24;
    }

    public int readUInt24LE() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 3);
        // The result always lies in 0..16777215; bytes FF FF FF give 16777215, so readUInt24Plus1
        // returns 16777216 for them.
        return (bytes[0] & 0xff)
                | (bytes[1] & 0xff) << 8
                | (bytes[2] & 0xff) << 16;
    }

    // Reads a 24-bit value stored as "value - 1".
    public int readUInt24Plus1() throws IOException {
        return readUInt24LE() + 1;
    }


    // Reads four bytes and compares them with the given four-character code.
    public boolean checkFourCc(String expected) throws IOException {
        // A null, empty or wrong-length code returns false without consuming anything; a valid one
        // always consumes four bytes, matched or not.
        if (TextUtils.isEmpty(expected) || expected.length() != 4) {
            return false;
        }
        int value = readUInt32LE();
        int c;
        for (int i = 0; i < 4; i++) {
            // Byte i of the value is the i-th byte read, so the stream's first byte is compared
            // with the code's first character.
            c = ((value >> (i * 8)) & 0xff);
            if (c != expected.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
