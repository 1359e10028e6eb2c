/*
 * The talk in progress, as CallService sees it: MainActivity creates it over the talk channel and
 * publishes it as CallService.activeCall, so the notification's hang-up action reaches the Dart side.
 */
package app.channels;

import io.flutter.plugin.common.MethodChannel;

public final class CallSession {
    private final MethodChannel channel;

    public CallSession(MethodChannel channel) {
        this.channel = channel;
    }

    // Asks the Dart side to end the talk; it then calls talkStop, which stops CallService.
    public void hangUp() {
        this.channel.invokeMethod("hangUp", null, null);
    }
}
