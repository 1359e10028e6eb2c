/*
 * Stand-in for the media player framework's byte reader: reads little-endian ints from an array
 * up to a limit.
 */
package support;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteReader {
   private ByteBuffer bytes = ByteBuffer.allocate(0);

   /** Reads data[0, limit) from position 0. */
   public void reset(byte[] data, int limit) {
      this.bytes = ByteBuffer.wrap(data, 0, limit).order(ByteOrder.LITTLE_ENDIAN);
   }

   public void setPosition(int position) {
      this.bytes.position(position);
   }

   public int readInt() {
      return this.bytes.getInt();
   }
}
