/*
 * Handle returned when a job is registered on its owner; dispose unregisters it.
 */
package app.jobs;

public interface DisposableHandle {
   void dispose();
}
