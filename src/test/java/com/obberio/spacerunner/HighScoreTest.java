/*
 * Robolectric tests of the high-score table kept in the score_table preferences as score1 to
 * score4: adding scores through HighScore.addScore, showing them on the HighScore screen's four
 * text views, and resetting them. Robolectric gives each test fresh preferences, so each test
 * starts from an empty table.
 */
package com.obberio.spacerunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = app.getSharedPreferences(app.getString(R.string.score_table), 0);

    /**
     * Reads the four entries with -1 for a key never written, so a missing entry is told apart
     * from one reset to 0.
     */
    private int[] table() {
        return new int[] { stored.getInt("score1", -1), stored.getInt("score2", -1), stored.getInt("score3", -1),
                stored.getInt("score4", -1) };
    }

    private void add(int... scores) {
        for (int score : scores) {
            // A new HighScore is made for each score and never started, so addScore must work from
            // the context it is given.
            new HighScore().addScore(score, app);
        }
    }

    @Test
    public void screenListsTheFourAndResetZeroesThemAndOpensTheMenu() {
        // Added out of order; the screen must list them from highest to lowest, each as rank, dash
        // and score.
        add(30, 10, 40, 20);
        HighScore screen = Robolectric.buildActivity(HighScore.class).setup().get();
        int[] rows = { R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4 };
        String[] texts = { "1 - 40", "2 - 30", "3 - 20", "4 - 10" };
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], ((TextView) screen.findViewById(rows[i])).getText().toString());
        }

        // Reset must write 0 to all four keys rather than remove them, because table() would read
        // removed keys as -1, and then start the main menu.
        screen.findViewById(R.id.buttonReset).performClick();
        assertArrayEquals(new int[4], table());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addScoreKeepsTheHighestFourInOrder() {
        add(40, 30, 20, 10);
        add(5);
        assertArrayEquals("under the fourth is dropped", new int[] { 40, 30, 20, 10 }, table());
        // 30 ties the second entry and goes in after it, turning 40, 30, 20, 10 into 40, 30, 30,
        // 20.
        add(30);
        assertArrayEquals("a tie goes below, the fourth drops out", new int[] { 40, 30, 30, 20 }, table());
    }
}
