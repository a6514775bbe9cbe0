/*
 * Robolectric tests of the settings kept in the settings_table preferences under volumeOn, musicOn
 * and difficulty. One test clicks SettingsActivity's three buttons, whose background icons and
 * stored values must change together and survive a reopened screen. The other checks that
 * constructing Settings writes the defaults of volume on, music on and easy, and keeps values
 * already set.
 */
package com.obberio.spacerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = app.getSharedPreferences(app.getString(R.string.settings_table), 0);

    /**
     * Compares the resource the button's background was created from, which is how the icon for a
     * state is identified.
     */
    private static void assertIcon(int drawable, View button) {
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void buttonsFlipTheirIconsAndStoredValues() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View volume = screen.findViewById(R.id.buttonVolume);
        View music = screen.findViewById(R.id.buttonMusic);
        View difficulty = screen.findViewById(R.id.buttonDifficulty);
        assertIcon(R.drawable.speakeron, volume);
        assertIcon(R.drawable.musicon, music);
        assertIcon(R.drawable.difficulty_easy, difficulty);

        volume.performClick();
        assertIcon(R.drawable.speakeroff, volume);
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertFalse(stored.getBoolean("volumeOn", true));
        volume.performClick();
        assertIcon(R.drawable.speakeron, volume);
        assertTrue(stored.getBoolean("volumeOn", false));
        music.performClick();
        assertIcon(R.drawable.musicoff, music);
        assertFalse(stored.getBoolean("musicOn", true));
        int[] icons = { R.drawable.difficulty_medium, R.drawable.difficulty_hard, R.drawable.difficulty_easy };
        // Each click moves difficulty one step round 0, 1, 2, so the third click stores (2 + 1) %
        // 3 = 0 and shows the easy icon again.
        for (int level = 0; level < 3; level++) {
            difficulty.performClick();
            assertIcon(icons[level], difficulty);
            assertEquals((level + 1) % 3, stored.getInt("difficulty", -1));
        }

        // A new screen must take its icons from the stored values: volume was turned back on and
        // music left off.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertIcon(R.drawable.speakeron, reopened.findViewById(R.id.buttonVolume));
        assertIcon(R.drawable.musicoff, reopened.findViewById(R.id.buttonMusic));
    }

    @Test
    public void defaultsAreWrittenOnceAndWhatWasSetIsKept() {
        new Settings(app);
        assertEquals(Settings.EASY, stored.getInt("difficulty", -1));
        assertTrue(stored.getBoolean("volumeOn", false));
        assertTrue(stored.getBoolean("musicOn", false));

        Settings.setVolumeOn(false);
        Settings.cycleDifficulty();
        // A second construction must keep the values set since the first rather than write the
        // defaults again, while music, never changed, stays on.
        new Settings(app);
        assertFalse(Settings.isVolumeOn());
        assertTrue(Settings.isMusicOn());
        assertEquals(Settings.MEDIUM, Settings.getDifficulty());
    }
}
