/*
 * Checks that the manifest's launcher is SplashActivity, that it starts the main menu and finishes
 * itself, and that the menu built from that intent shows the sound button, the four game buttons
 * and More Apps.
 */
package com.zero.flag.baby.puzzles;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensMenuAndFinishes() throws Exception {
        Activity splash = AppStart.startLauncher();
        assertTrue(splash instanceof SplashActivity);
        // The splash finishes during setup, right after starting the menu, so the back button
        // cannot return to it.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainShadowMenuActivity.class.getName(), next.getComponent().getClassName());

        Activity menu = Robolectric.buildActivity(MainShadowMenuActivity.class, next).setup().get();
        for (int id : new int[]{R.id.imageButtonSound, R.id.imageButton1, R.id.imageButton2,
                R.id.imageButton3, R.id.imageButton4, R.id.buttonMoreApps}) {
            // isShown is true only if the view and all its ancestors are visible, so this also
            // checks the containers.
            assertTrue(menu.findViewById(id).isShown());
        }
    }
}
