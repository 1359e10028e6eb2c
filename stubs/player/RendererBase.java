/*
 * Stand-in for the media player framework's base renderer. The host plays the sample stream:
 * queueFormat, queueSample and queueEndOfStream fill it in order, readSource hands the items out,
 * resetPosition and disable drive the lifecycle hooks a renderer overrides.
 */
package player;

import decoder.InputBuffer;
import media.FormatInfo;
import shared.TaggedHolder;

import java.util.ArrayDeque;

public abstract class RendererBase {
   public final int trackType;
   public final TaggedHolder formatHolder = new TaggedHolder(0);
   /** Position of the last reset; samples before it are read but not delivered. */
   public long lastResetPositionUs;
   private final ArrayDeque<Object> stream = new ArrayDeque<>();
   private boolean streamReadToEnd;

   public RendererBase(int trackType) {
      this.trackType = trackType;
   }

   public abstract boolean isReady();

   public abstract int supportsFormat(FormatInfo format);

   public abstract void render(long positionUs, long elapsedRealtimeUs);

   public abstract String getName();

   public void handleMessage(int messageType, Object message) {
   }

   public void onDisabled() {
   }

   public void onPositionReset(long positionUs, boolean joining, boolean streamEnded) {
   }

   public void queueFormat(FormatInfo format) {
      this.stream.add(format);
   }

   public void queueSample(long timeUs, byte[] data) {
      this.stream.add(new Sample(timeUs, data));
   }

   public void queueEndOfStream() {
      this.stream.add(new Sample(0, null));
   }

   public void resetPosition(long positionUs) {
      this.streamReadToEnd = false;
      this.lastResetPositionUs = positionUs;
      onPositionReset(positionUs, false, false);
   }

   /** Drops the stream, then lets the renderer release its state. */
   public void disable() {
      this.stream.clear();
      this.streamReadToEnd = false;
      onDisabled();
   }

   public boolean hasReadStreamToEnd() {
      return this.streamReadToEnd;
   }

   /**
    * Takes the next stream item: a format goes into formatHolder.target (-5); a sample's bytes are
    * written into buffer.data, left unflipped, with its time (-4); the end of the stream sets
    * flag 4 (-4). -3 when nothing is queued.
    */
   protected int readSource(TaggedHolder formatHolder, InputBuffer buffer, int readFlags) {
      Object next = this.stream.poll();
      if (next == null) {
         return -3;
      }
      if (next instanceof FormatInfo) {
         formatHolder.target = next;
         return -5;
      }
      Sample sample = (Sample) next;
      if (sample.data() == null) {
         buffer.flags |= 4;
         this.streamReadToEnd = true;
         return -4;
      }
      buffer.ensureSpaceForWrite(sample.data().length);
      buffer.data.put(sample.data());
      buffer.timeUs = sample.timeUs();
      return -4;
   }

   private record Sample(long timeUs, byte[] data) {
   }
}
