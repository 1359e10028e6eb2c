/*
 * Ready-made task results.
 */
package helpers;

import async.Job;

public final class TaskResults {
   /** A job that has already finished with value. */
   public static Job forValue(Object value) {
      return new Job(value);
   }
}
