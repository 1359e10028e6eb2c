/*
 * One way to connect. A ready attempt already holds a usable connection; otherwise TCP runs, then
 * TLS, and complete hands out the connection.
 */
package connection;

public interface ConnectAttempt {
   boolean isReady();

   AttemptResult connectTcp();

   AttemptResult connectTls();

   LiveConnection complete();
}
