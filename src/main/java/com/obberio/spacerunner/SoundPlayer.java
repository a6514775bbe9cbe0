/*
 * Holds three media players in static fields, created from raw resources by the constructor; each
 * new instance replaces them. The static methods do nothing while a player is null and check
 * whether it is playing first.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    static MediaPlayer bgMusic;
    static MediaPlayer boomSound;
    static MediaPlayer gameOverSound;

    public SoundPlayer(Context context) {
        bgMusic = MediaPlayer.create(context, R.raw.gameon);
        boomSound = MediaPlayer.create(context, R.raw.boom);
        gameOverSound = MediaPlayer.create(context, R.raw.gameover);
    }

    public static void pauseMusic() {
        // pause keeps the playback position, unlike the stop in stopMusic.
        if(bgMusic != null && bgMusic.isPlaying()) {
            bgMusic.pause();
        }
    }

    public static void playBoom() {
        // A boom still playing is not restarted, so hits in quick succession give one sound.
        if(boomSound != null && !boomSound.isPlaying())
            boomSound.start();
    }

    public static void playMusic() {
        if(bgMusic != null && ! bgMusic.isPlaying()) {
            bgMusic.start();
        }
    }

    public static void stopMusic() {
        if(bgMusic != null && bgMusic.isPlaying()) {
            bgMusic.stop();
        }
    }
}
