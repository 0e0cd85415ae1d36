package app.purchase;

import android.media.MediaPlayer;

import com.caldetro.inApp.InAppActivity;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        String billingTag = InAppActivity.billingTag;
        // Looping is turned on once the player is prepared, so playback repeats.
        mediaPlayer.setLooping(true);
    }
}
