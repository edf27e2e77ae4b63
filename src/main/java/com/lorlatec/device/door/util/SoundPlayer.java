package com.lorlatec.device.door.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound (R.raw.dingdong, R.raw.door_open_audio) with MediaPlayer. A sound that
 * cannot be played is skipped silently.
 */
public class SoundPlayer {

    private final Context context;
    private final int resId;
    private MediaPlayer player;

    private SoundPlayer(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public static SoundPlayer create(Context context, int resId) {
        return new SoundPlayer(context.getApplicationContext(), resId);
    }

    /**
     * Starts the sound unless it is already playing; the player is released when it ends.
     */
    public synchronized void play() {
        if (isPlaying()) {
            return;
        }
        release();
        try {
            player = MediaPlayer.create(context, resId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            player.start();
        } catch (Exception e) {
            release();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private synchronized void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                // already released
            }
            player = null;
        }
    }
}
