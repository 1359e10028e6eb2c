/*
 * Delivers camera-motion samples from the stream to a MotionListener during playback. render reads
 * samples into one reused buffer until it is about 100 ms past the playback position. Each 16-byte
 * sample is parsed into three floats before the listener is called. handleMessage installs the
 * listener, and position resets or disabling tell it to reset.
 */
package camera;

import shared.TaggedHolder;

import media.FormatInfo;

import support.ByteReader;

import decoder.InputBuffer;

import player.CapabilityFlags;
import player.MotionListener;
import player.RendererBase;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends RendererBase {
   public final InputBuffer inputBuffer = new InputBuffer(1);

   /**
    * Timestamp of the last sample read, which bounds how far ahead render reads.
    */
   public long lastTimestampUs;
   public final ByteReader parsableBuffer = new ByteReader();

   public MotionListener listener;

   public CameraMotionRenderer() {
      super(6);
   }

   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final int supportsFormat(FormatInfo format) {
      int support;
      if ("application/x-camera-motion".equals(format.mimeType)) {
         support = CapabilityFlags.create(4, 0, 0, 0);
      } else {
         support = CapabilityFlags.create(0, 0, 0, 0);
      }

      return support;
   }

   @Override
   public final void render(long positionUs, long elapsedRealtimeUs) {
      // Reads at most 100000 us ahead. With positionUs 2,000,000, the loop stops once a sample at
      // or after 2,100,000 has been read.
      while(!this.hasReadStreamToEnd() && this.lastTimestampUs < positionUs + 100000L) {
         this.inputBuffer.clear();
         TaggedHolder formatHolder = this.formatHolder;
         formatHolder.clear();
         // Any read result other than -4, or a buffer with flag 4 set, ends this call. Reading
         // resumes on the next render.
         if (this.readSource(formatHolder, this.inputBuffer, 0) != -4 || this.inputBuffer.hasFlag(4)) {
            return;
         }

         InputBuffer buffer = this.inputBuffer;
         long timeUs = buffer.timeUs;
         // Set before the reset check, so samples earlier than lastResetPositionUs still advance
         // the bound but are not delivered.
         this.lastTimestampUs = timeUs;
         boolean beforeReset;
         if (timeUs < this.lastResetPositionUs) {
            beforeReset = true;
         } else {
            beforeReset = false;
         }

         if (this.listener != null && !beforeReset) {
            buffer.flip();
            ByteBuffer data = buffer.data;
            float[] rotation;
            // Only 16-byte samples are parsed: 4 skipped bytes plus three 4-byte floats. Any other
            // size produces no callback.
            if (data.remaining() != 16) {
               rotation = null;
            } else {
               byte[] bytes = data.array();
               int limit = data.limit();
               ByteReader reader = this.parsableBuffer;
               reader.reset(bytes, limit);
               // Skip the first 4 bytes, then read three floats.
               reader.setPosition(data.arrayOffset() + 4);
               rotation = new float[3];
               for (int i = 0; i < 3; i++) {
                  rotation[i] = Float.intBitsToFloat(reader.readInt());
               }
            }

            if (rotation != null) {
               this.listener.onMotion();
            }
         }
      }

   }

   @Override
   public final String getName() {
      return "CameraMotionRenderer";
   }

   @Override
   public final void handleMessage(int messageType, Object message) {
      if (messageType == 8) {
         this.listener = (MotionListener)message;
      }

   }

   @Override
   public final void onDisabled() {
      MotionListener current = this.listener;
      if (current != null) {
         current.onReset();
      }

   }

   @Override
   public final void onPositionReset(long positionUs, boolean joining, boolean streamEnded) {
      // Long.MIN_VALUE makes the loop condition true again, so the next render reads from the new
      // position.
      this.lastTimestampUs = Long.MIN_VALUE;
      MotionListener current = this.listener;
      if (current != null) {
         current.onReset();
      }

   }
}
