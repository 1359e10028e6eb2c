/*
 * Marks the object the map engine hands its HTTP requests to.
 */
package app.requests;

public interface HttpRequester {
}
