/*
 * A Runnable whose action is chosen by a tag. Tag 25 refreshes camera presence through the held
 * RefreshTrigger.
 */
package player;

import refresh.RefreshTrigger;

public final class TaggedRunnable implements Runnable {
   public final int tag;
   public final Object target;

   public TaggedRunnable(int tag, Object target) {
      this.tag = tag;
      this.target = target;
   }

   @Override
   public void run() {
      switch (tag) {
         case 25:
            ((RefreshTrigger) target).refresh();
            break;
      }
   }
}
