/*
 * Mutable settings for a new HttpClient.
 */
package app.http;

public final class HttpClientBuilder {
   public RequestDispatcher dispatcher = new RequestDispatcher();
}
