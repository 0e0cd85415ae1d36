/*
 * Makes a prepared media player loop its playback indefinitely once preparation completes.
 */
package app.purchase;

import android.media.MediaPlayer;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
