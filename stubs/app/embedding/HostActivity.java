/*
 * Stand-in for Flutter's FlutterActivity: an Activity that owns the engine's Messenger and, in
 * onCreate, hands it to configureChannels, the hook where the app registers its channels.
 */
package app.embedding;

import android.app.Activity;
import android.os.Bundle;

import messaging.Messenger;

public class HostActivity extends Activity {
   private final Messenger messenger = new Messenger();

   public Messenger getMessenger() {
      return this.messenger;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.configureChannels(this.messenger);
   }

   /** Called once from onCreate; the app registers its method and event channels here. */
   protected void configureChannels(Messenger messenger) {
   }
}
