/*
 * Finds the launcher activity through the package manager rather than by name, so the test follows
 * whatever the manifest marks as the launcher. It builds that activity with the launch intent and
 * expects its play and high-score buttons to start GameActivity and HighScore.
 */
package com.obberio.spacerunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does: the package's launcher activity, taken to resumed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensTheGameAndTheHighScores() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException, failing the test, when the launcher class is not
        // an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        menu.findViewById(R.id.buttonPlay).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.buttonHighScore).performClick();
        assertEquals(HighScore.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
