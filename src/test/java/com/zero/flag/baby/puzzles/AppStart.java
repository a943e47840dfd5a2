/*
 * Test helper that starts the app's activities under Robolectric in the order the app itself
 * starts them. startLauncher asks the package manager which activity answers the launcher intent
 * and builds it through setup, which runs create, start and resume. startMenu then takes the
 * intent that launcher activity started and builds the menu from it. startNext does the same for
 * whatever any activity started last. Since startMenu always goes through startLauncher, each call
 * also re-registers the menu song and runs the launcher once more.
 */
package com.zero.flag.baby.puzzles;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does: the manifest's launcher activity, then what it starts. */
class AppStart {

    static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer plays only media it has been told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.song_main_menu), new ShadowMediaPlayer.MediaInfo(200, 0));
        // setPackage limits resolution to this app, so the result is this app's own launcher
        // activity and not some other app's.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The resolved name is a plain string, so the class is loaded by name and built with the
        // same intent it was resolved from.
        return start(Class.forName(launcher.activityInfo.name), main).get();
    }

    static ActivityController<MainShadowMenuActivity> startMenu() throws Exception {
        // getNextStartedActivity takes the intent off the launcher's queue, so this works only if
        // the launcher started the menu during setup.
        Intent next = shadowOf(startLauncher()).getNextStartedActivity();
        return Robolectric.buildActivity(MainShadowMenuActivity.class, next).setup();
    }

    /** Starts the activity that the given activity started last. */
    static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The component class name in the intent decides which activity is built, so an implicit
        // intent with no component would fail here.
        return start(Class.forName(next.getComponent().getClassName()), next).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Class<?> activity, Intent intent) {
        // Class.forName gives a Class<?>, hence the unchecked cast to the type buildActivity
        // accepts.
        return Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup();
    }
}
