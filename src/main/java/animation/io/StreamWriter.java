/*
 * Writes four-character codes and little-endian 24- and 32-bit integers one byte at a time through
 * the inherited putByte, in the same byte order StreamReader reads.
 */
package animation.io;

import android.text.TextUtils;

import app.download.store.TaskExtraStore2;

public class StreamWriter extends TaskExtraStore2 {

    public StreamWriter() {
        super(3);
    }

    public void writeFourCc(String four) {
        // A null, empty or wrong-length code writes no bytes and calls skip(4) in their place.
        if (TextUtils.isEmpty(four) || four.length() != 4) {
            skip(4);
            return;
        }
        // Only the low eight bits of each character are written.
        putByte((byte) (four.charAt(0) & 0xff));
        putByte((byte) (four.charAt(1) & 0xff));
        putByte((byte) (four.charAt(2) & 0xff));
        putByte((byte) (four.charAt(3) & 0xff));
    }

    public void writeUInt24LE(int value) {
        // The top byte is dropped: 0x01020304 writes 04 03 02.
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));

    }

    public void writeInt32LE(int value) {
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
        putByte((byte) ((value >> 24) & 0xff));
    }
}
