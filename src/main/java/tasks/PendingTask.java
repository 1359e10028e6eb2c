/*
 * An action deferred until the void future it waits on succeeds.
 */
package tasks;

public interface PendingTask extends Runnable {
}
