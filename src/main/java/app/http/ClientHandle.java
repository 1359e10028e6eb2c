/*
 * Any HTTP client the map requests can be sent through.
 */
package app.http;

public interface ClientHandle {
}
