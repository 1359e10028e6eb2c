/*
 * Runs when playback ends: it compares the finished player with MainActivity.player, nulls that
 * field only on a match, then always releases the finished player.
 */
package app.alerts;

import android.media.MediaPlayer;

import kz.renmelin.go.MainActivity;

// Releases a finished MediaPlayer and clears the activity's reference to it.
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public MediaCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer completed) {
        // A mismatch means a newer player was already stored there, and that one must not be
        // cleared.
        if (this.activity.player == completed) {
            this.activity.player = null;
        }
        completed.release();
    }
}
