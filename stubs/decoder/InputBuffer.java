/*
 * Stand-in for the media player framework's decoder input buffer: one sample's bytes (a heap
 * ByteBuffer, grown by ensureSpaceForWrite), its time and its flags (4 = end of stream).
 */
package decoder;

import java.nio.ByteBuffer;

public class InputBuffer {
   /** How data is replaced when it must grow; this stand-in always allocates on the heap. */
   public final int bufferReplacementMode;
   public ByteBuffer data;
   public long timeUs;
   public int flags;

   public InputBuffer(int bufferReplacementMode) {
      this.bufferReplacementMode = bufferReplacementMode;
   }

   public void clear() {
      this.flags = 0;
      if (this.data != null) {
         this.data.clear();
      }
   }

   public boolean hasFlag(int flag) {
      return (this.flags & flag) == flag;
   }

   public void flip() {
      this.data.flip();
   }

   /** Makes room for length more bytes after the current position, keeping what is written. */
   public void ensureSpaceForWrite(int length) {
      if (this.data != null && this.data.remaining() >= length) {
         return;
      }
      ByteBuffer grown = ByteBuffer.allocate((this.data == null ? 0 : this.data.position()) + length);
      if (this.data != null) {
         this.data.flip();
         grown.put(this.data);
      }
      this.data = grown;
   }
}
