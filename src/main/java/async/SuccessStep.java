/*
 * A step that runs after the previous job succeeds, given its value, and returns the next job.
 */
package async;

public interface SuccessStep {
   Job then(Object value);
}
