/*
 * Contract for starting with settings and stopping, each reporting through a completion.
 */
package callback;

import android.content.Context;

import setup.StartupSettings;

public interface StartupListener {
    void start(Context context, StartupSettings settings, callbacks.Completion completion);

    void stop(callbacks.Completion completion);
}
