/*
 * Robolectric tests that drive GameActivity the way a player would. Each test builds and resumes
 * the activity, takes the GameView as the content's first child, reads its private player by
 * reflection and builds a HudControls of the same screen size to find where the controls sit.
 * Touches are MotionEvents handed straight to GameView.onTouchEvent. The loop changes score, hits
 * and running while the test thread sleeps, so tests poll those fields with waitFor. Frames are
 * read back as the description of the bitmap ShadowDisplaySurface last received, and dialogs and
 * started activities through Robolectric shadows.
 */
package com.obberio.spacerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obberio.spacerunner.stubs.ShadowDisplaySurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game as the player meets it: its activity built and resumed, touches on its own controls. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Picks one enemy out of a frame description: group 1 is its scaled height and groups 2 and 3
     * its x and y, which may be negative, so "drawable/enemy scaled to 80 x 60 at (-5,120)" gives
     * height 60, x -5 and y 120.
     */
    private static final Pattern ENEMY = Pattern.compile("drawable/enemy scaled to \\d+ x (\\d+) at \\((-?\\d+),(-?\\d+)\\)");
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GameView game;
    private Player player;
    private HudControls controls;

    /**
     * Must come first in each test: setup() takes the activity through create, start and resume,
     * and the fields set here are what every helper below reads.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        game = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // player is private in GameView, so it is read by reflection, and renaming that field
        // makes every test fail here.
        Field field = GameView.class.getDeclaredField("player");
        field.setAccessible(true);
        player = (Player) field.get(game);
        controls = new HudControls(activity, game.screenWidth, game.screenHeight);
    }

    /**
     * Ends the game loop after each test; game is still null when a test fails before start()
     * assigns it.
     */
    @After
    public void stopLoop() {
        if (game != null) {
            game.stopGame();
        }
    }

    /**
     * Polls every 2 ms until the state holds and fails with the given description after 15
     * seconds.
     */
    private static void waitFor(String what, BooleanSupplier state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!state.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(2);
        }
    }

    /**
     * Treats each point of score as one frame: with score 12 and frames 3 it waits for a score of
     * 15, which on hard, at 3 a frame, takes a single frame.
     */
    private void waitFrames(int frames) throws InterruptedException {
        int score = game.score;
        waitFor(frames + " frames", () -> game.score >= score + frames);
    }

    /**
     * Yields an empty string before the first posted frame, so contains and matches checks on it
     * fail until a frame exists.
     */
    private String frame() {
        ShadowDisplaySurface display = Shadow.extract(game);
        return display.getShownFrame() == null ? "" : shadowOf(display.getShownFrame()).getDescription();
    }

    /**
     * Moves from a control's top-left corner to its middle; both axes are offset by the same
     * getButtonSize.
     */
    private int[] center(int x, int y) {
        return new int[] { x + controls.getButtonSize() / 2, y + controls.getButtonSize() / 2 };
    }

    /** Sends one touch event with a pointer at each point. */
    private void touch(int action, int[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow argument order, so a pointer index of 1 in the action names the
            // second point passed.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The event skips view dispatch and reaches GameView's handler directly; xPrecision and
        // yPrecision are 1 and the times, meta and button state, device, edge flags, source and
        // flags are all 0.
        game.onTouchEvent(MotionEvent.obtain(0, 0, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A full down and up on the fire button, which the tests count as one shot.
     */
    private void tapFire() {
        int[] fire = center(controls.getShootX(), controls.getShootY());
        touch(MotionEvent.ACTION_DOWN, fire);
        touch(MotionEvent.ACTION_UP, fire);
    }

    /**
     * Boost is read from the bitmap the player currently holds: it counts as boosted only when
     * that bitmap was created from rocket_boosted.
     */
    private boolean boosted() {
        return shadowOf(player.getBitmap()).getCreatedFromResId() == R.drawable.rocket_boosted;
    }

    /**
     * Each call removes the intent it returns, so two calls in a row give two different started
     * activities.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so whatever the button's handler posted has run before the test
        // checks started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loopScoresSpawnsEnemiesAndDrawsWithMusicOn() throws Exception {
        start();
        waitFor("an enemy drawn", () -> frame().contains("drawable/enemy"));
        assertTrue(game.score >= 60);
        assertEquals(1, game.enemiesOnScreen);
        String frame = frame();
        // "rocket at" requires the plain rocket bitmap, because an entry for rocket_boosted would
        // not contain that text.
        for (String sprite : new String[] { "rocket at", "boom", "uparrow", "downarrow", "boost", "shoot", "settings" }) {
            assertTrue(sprite, frame.contains("drawable/" + sprite));
        }
        assertTrue(SoundPlayer.bgMusic.isPlaying());
    }

    @Test
    public void arrowsMoveTheRocketWithinTheScreenAndBoostUntilReleased() throws Exception {
        start();
        int[] up = center(controls.getUpArrowX(), controls.getUpArrowY());
        int[] down = center(controls.getDownArrowX(), controls.getDownArrowY());
        int[] boost = center(controls.getBoostX(), controls.getBoostY());
        // Lowest y the rocket may reach, with its bottom edge on the screen's bottom: a 1080-high
        // screen and a 100-high rocket give 980.
        int bottom = game.screenHeight - player.getBitmap().getHeight();

        touch(MotionEvent.ACTION_DOWN, up);
        waitFor("the top", () -> player.getY() == 0);
        waitFrames(3);
        assertEquals(0, player.getY());
        touch(MotionEvent.ACTION_DOWN, down);
        waitFor("the bottom", () -> player.getY() == bottom);
        waitFrames(3);
        assertEquals(bottom, player.getY());

        // A second pointer goes down on boost while the first stays on up, so speed must reach 20
        // with the boosted bitmap and fall back to 1 once only that pointer lifts.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, boost);
        waitFor("boost up to 20", () -> boosted() && player.getSpeed() == 20);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, boost);
        waitFor("boost released down to 1", () -> !boosted() && player.getSpeed() == 1);
        assertTrue("still going up", player.getY() < bottom);
        // After the last pointer lifts, one frame is let pass so a step already under way is not
        // counted, and y must then hold for three more.
        touch(MotionEvent.ACTION_UP, up);
        waitFrames(1);
        int y = player.getY();
        waitFrames(3);
        assertEquals(y, player.getY());
    }

    @Test
    public void fireShootsFromTheNoseUpToTheLimit() throws Exception {
        start();
        // Five taps fire with no toast on the default difficulty, and the sixth tap shows the
        // toast.
        for (int i = 0; i < 5; i++) {
            tapFire();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, game.bulletsInFlight);
        // a bullet is 5 high
        int nose = player.getY() + player.getBitmap().getHeight() / 2 - 2;
        // (?s) lets .* run across the lines between entries, while [^\n]* keeps the position
        // inside the bullet's own entry.
        waitFor("a bullet drawn", () -> frame().matches("(?s).*drawable/bullet[^\n]* at \\(\\d+," + nose + "\\).*"));
        tapFire();
        assertEquals("Mermi bitti", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBulletMeetingAnEnemyRemovesBothAndBooms() throws Exception {
        start();
        int[] up = center(controls.getUpArrowX(), controls.getUpArrowY());
        int[] down = center(controls.getDownArrowX(), controls.getDownArrowY());
        long deadline = System.currentTimeMillis() + 30000;
        int row = -1;
        // Steers the rocket to the row of the first enemy ahead of it and fires one bullet there,
        // until one hits. The rocket can't reach every row in time, so escapes are cleared and the
        // game doesn't end before a hit.
        while (game.hits == 0) {
            game.escapes = 0;
            assertTrue("no hit in time", System.currentTimeMillis() < deadline);
            Matcher enemy = ENEMY.matcher(frame());
            // Only an enemy whose x is past the rocket's width is chased; for a nearer one nothing
            // is pressed this pass.
            if (enemy.find() && Integer.parseInt(enemy.group(2)) > player.getBitmap().getWidth()) {
                row = Integer.parseInt(enemy.group(3));
                // Gap between the enemy's middle and the rocket's middle: an enemy at y 200 and 60
                // high against a rocket at y 150 and 100 high gives 200 + 30 - 150 - 50 = 30, so
                // the down arrow is pressed; within 10 either way it fires.
                int aim = row + Integer.parseInt(enemy.group(1)) / 2 - player.getY() - player.getBitmap().getHeight() / 2;
                if (aim > 10) {
                    touch(MotionEvent.ACTION_DOWN, down);
                } else if (aim < -10) {
                    touch(MotionEvent.ACTION_DOWN, up);
                } else {
                    // ACTION_UP ends the whole gesture, so steering in either direction stops
                    // before the shot, and waiting for the bullet keeps one in flight at a time.
                    touch(MotionEvent.ACTION_UP, up);
                    tapFire();
                    waitFor("the bullet to hit or leave", () -> game.hits > 0 || game.bulletsInFlight == 0);
                }
            }
            Thread.sleep(2);
        }
        // The loop is stopped so counters and the frame no longer change while they are checked;
        // no enemy may remain on the row that was aimed at.
        game.stopGame();
        assertEquals(0, game.bulletsInFlight);
        Matcher left = ENEMY.matcher(frame());
        while (left.find()) {
            assertNotEquals("the enemy hit is gone", row, Integer.parseInt(left.group(3)));
        }
        assertTrue(SoundPlayer.boomSound.isPlaying());
    }

    @Test
    public void escapesEndTheGameAndTheDialogOffersANewGameOrTheMenu() throws Exception {
        new Settings(RuntimeEnvironment.getApplication());
        // Two cycles from the default easy give hard, under which escapes must end the game on
        // their own.
        Settings.cycleDifficulty();
        Settings.cycleDifficulty();
        start();
        waitFor("game over", () -> !game.running);
        game.stopGame();
        assertTrue(game.escapes >= 3);
        assertFalse(SoundPlayer.bgMusic.isPlaying());
        assertTrue(SoundPlayer.gameOverSound.isPlaying());
        // The ended game's score must be stored as score1, the top entry of the score table.
        assertEquals(game.score, activity.getSharedPreferences(activity.getString(R.string.score_table), 0).getInt("score1", -1));

        // After game over, one down and up pair must show exactly one dialog.
        int[] blank = { game.screenWidth / 2, game.screenHeight / 4 };
        touch(MotionEvent.ACTION_DOWN, blank);
        touch(MotionEvent.ACTION_UP, blank);
        assertEquals("one dialog a tap", 1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yeniden oyna?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        // resuming an ended game ends it again, and the next touch asks again
        game.startGame();
        waitFor("game over again", () -> !game.running);
        touch(MotionEvent.ACTION_DOWN, blank);
        // Only a down is sent here, and its dialog's negative button must lead back to the menu.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksToLeaveAndPauseStopsTheLoopAndMusic() throws Exception {
        start();
        activity.onBackPressed();
        // Back alone must halt the loop and the music before the dialog is answered; the negative
        // answer lets frames count again.
        assertFalse(game.running);
        assertFalse(SoundPlayer.bgMusic.isPlaying());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ana menüye dön?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        waitFrames(2);

        controller.pause();
        assertFalse(game.running);
        assertFalse(SoundPlayer.bgMusic.isPlaying());
        // Music is turned off while paused, and after resume the loop runs again with the music
        // still silent.
        Settings.setMusicOn(false);
        controller.resume();
        waitFrames(2);
        assertFalse("music off is read again on resume", SoundPlayer.bgMusic.isPlaying());

        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // the last started comes first
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second call reaches the intent started before MainActivity, which carries the home
        // category, and the game activity must be finishing.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenFromTheGameAndSetTheNextGamesLimits() throws Exception {
        start();
        // A down alone on the settings control is enough to start SettingsActivity.
        touch(MotionEvent.ACTION_DOWN, center(controls.getSettingsX(), controls.getSettingsY()));
        Intent settings = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The first loop is stopped before the settings screen is built, so only the second game's
        // loop runs while it is measured.
        game.stopGame();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        screen.findViewById(R.id.buttonDifficulty).performClick();
        screen.findViewById(R.id.buttonDifficulty).performClick();

        start();
        waitFrames(6);
        // A multiple of 3 after six frames only if every frame on hard adds 3 from a start of 0.
        assertEquals("hard adds 3 a frame", 0, game.score % 3);
        for (int i = 0; i < 3; i++) {
            tapFire();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // On hard three shots go out and the fourth shows the toast, against five on easy.
        tapFire();
        assertEquals("Mermi bitti", ShadowToast.getTextOfLatestToast());
    }
}
