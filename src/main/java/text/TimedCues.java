/*
 * A text track as timed events: the event times and the cues that apply at a given time.
 */
package text;

import java.util.List;

public interface TimedCues {
   int nextEventIndex(long timeUs);

   long eventTime(int index);

   List cuesAt(long timeUs);

   int eventCount();
}
