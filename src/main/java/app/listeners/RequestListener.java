/*
 * Callback for one in-flight map request.
 */
package app.listeners;

public interface RequestListener {
}
