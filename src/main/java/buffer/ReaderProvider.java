/*
 * Turns the byte buffer of a BufferHolder subclass into a reader that starts at the beginning.
 */
package buffer;

import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.github.penfeizhou.animation.io.Reader;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import bytebuffer.BufferHolder;

public abstract class ReaderProvider {
  public Reader toReader() throws IOException {
    // Works only when the concrete object is a BufferHolder; otherwise the cast throws
    // ClassCastException.
    BufferHolder holder = (BufferHolder) this;
    ((Buffer) holder.byteBuffer).position(0);
    ByteBuffer buffer = holder.byteBuffer;
    return new ByteBufferReader(buffer);
  }
}
