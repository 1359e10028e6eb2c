/*
 * The reply handle of one method call from the Dart side.
 */
package bridge;

public interface ResultSink {
   void success(Object result);

   void error(String errorCode, String errorMessage, Object errorDetails);
}
