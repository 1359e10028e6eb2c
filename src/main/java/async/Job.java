/*
 * The result of a finished asynchronous task.
 */
package async;

public final class Job {
   public final Object result;

   public Job(Object result) {
      this.result = result;
   }
}
