/*
 * Immutable HTTP client; takes its settings (the request dispatcher) from a builder.
 */
package app.http;

public final class HttpClient implements ClientHandle {
   public final RequestDispatcher dispatcher;

   public HttpClient(HttpClientBuilder builder) {
      this.dispatcher = builder.dispatcher;
   }
}
