/*
 * Runnable that makes one call on the given channel, picking the method name from its kind and
 * passing null for both other arguments.
 */
package app.alerts;

import io.flutter.plugin.common.MethodChannel;

// Invokes a wake method on the given channel: kind 0 sends "offerWake", any other kind "wake".
public final class ChannelCallRunnable implements Runnable {
    public final int kind;
    public final MethodChannel channel;

    public ChannelCallRunnable(MethodChannel channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final void run() {
        // Only 0 selects "offerWake"; any other value, negative ones included, selects "wake".
        String method = this.kind == 0 ? "offerWake" : "wake";
        this.channel.invokeMethod(method, null, null);
    }
}
