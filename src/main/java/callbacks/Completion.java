/*
 * Reports the end of a StartupListener start or stop.
 */
package callbacks;

public interface Completion {
}
