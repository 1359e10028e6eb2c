/*
 * Keyguard dismissal callback tied to one MainActivity. Succeeded, cancelled and error all end in
 * the same setLockScreenVisible(false) call, so a failed or abandoned dismiss leaves the activity
 * in the same state as a successful one.
 */
package app.alerts;

import android.app.KeyguardManager;

import kz.renmelin.go.MainActivity;

// All three dismiss outcomes (succeeded/cancelled/error) call setLockScreenVisible(false).
public final class KeyguardDismissListener extends KeyguardManager.KeyguardDismissCallback {
    public final MainActivity activity;

    /**
     * The activity is held for as long as the callback is alive, and all three outcomes use it.
     */
    public KeyguardDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissSucceeded() {
        this.activity.setLockScreenVisible(false);
    }

    @Override
    public final void onDismissCancelled() {
        this.activity.setLockScreenVisible(false);
    }

    @Override
    public final void onDismissError() {
        this.activity.setLockScreenVisible(false);
    }
}
