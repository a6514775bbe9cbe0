/*
 * Keeps difficulty, sound and music choices in static fields backed by SharedPreferences. The
 * constructor loads each value, writing defaults of EASY, sound on and music on for missing keys,
 * and must run before any setter, since setters write through the prefs it opens. Each setter
 * updates its field and persists it with apply(), which writes in the background.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public final static int EASY = 0;
    public final static int MEDIUM = 1;
    public final static int HARD = 2;

    private static boolean musicOn, volumeOn;
    private static int difficulty;
    private static SharedPreferences prefs;

    public Settings(Context context) {
        // The preference file name is the resource's text, which stays when resource ids change.
        prefs = context.getSharedPreferences(context.getString(R.string.settings_table), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // All default writes share one editor and are committed together by the apply() at the
        // end.
        if(!prefs.contains("difficulty")) {
            editor.putInt("difficulty", EASY);
            difficulty = EASY;
        }
        else {
            difficulty = prefs.getInt("difficulty", EASY);
        }

        if(!prefs.contains("volumeOn")) {
            editor.putBoolean("volumeOn", true);
            volumeOn = true;
        }
        else {
            volumeOn = prefs.getBoolean("volumeOn", true);
        }

        if(!prefs.contains("musicOn")) {
            editor.putBoolean("musicOn", true);
            musicOn = true;
        }
        else {
            musicOn = prefs.getBoolean("musicOn", true);
        }

        editor.apply();
    }

    public static int getDifficulty() {
        return difficulty;
    }

    public static boolean isMusicOn() {
        return musicOn;
    }

    public static boolean isVolumeOn() {
        return volumeOn;
    }

    public static void cycleDifficulty() {
        SharedPreferences.Editor editor = prefs.edit();
        difficulty++;
        // Cycles EASY, MEDIUM, HARD and back: from HARD, 2 + 1 = 3 and 3 % 3 = 0.
        difficulty %= 3;
        editor.putInt("difficulty", difficulty);
        editor.apply();
    }

    public static void setMusicOn(boolean musicStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        musicOn = musicStatus;
        editor.putBoolean("musicOn", musicOn);
        editor.apply();
    }

    public static void setVolumeOn(boolean volumeStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        volumeOn = volumeStatus;
        editor.putBoolean("volumeOn", volumeOn);
        editor.apply();
    }
}
