/*
 * An established connection, ready to carry requests.
 */
package connection;

import java.net.Socket;

public final class LiveConnection {
   public final Socket socket;

   public LiveConnection(Socket socket) {
      this.socket = socket;
   }
}
