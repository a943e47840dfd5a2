/*
 * Checks the main menu through the app's real launch path. It covers the background music and its
 * volume, pause and resume, the sound switch saved under "transition_sound", and the More Apps
 * link with its toast fallback. It also covers the ad and rating prompt, which depend on
 * connectivity, and the quit dialog with its timer. setUp collects every MediaPlayer created into
 * players, so the tests can count players and inspect their states. prefs are the default
 * SharedPreferences, where the test expects the app to keep the sound choice.
 */
package com.zero.flag.baby.puzzles;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zero.flag.baby.puzzles.common.MusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShadowMenuActivityTest {
    /**
     * The page both More Apps buttons are expected to open.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/developer?id=Example+Studio";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MusicManager's players are static and outlive a test.
        MusicManager.release();
        // Every MediaPlayer the app creates during a test is recorded, so players.size() counts
        // the creations.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @Test
    public void menuMusicFollowsPreferenceAndLifecycle() throws Exception {
        ActivityController<MainShadowMenuActivity> menu = AppStart.startMenu();
        // Starting the menu creates exactly one player for the menu song.
        assertEquals(1, players.size());
        MediaPlayer music = players.get(0);
        ShadowMediaPlayer shadow = shadowOf(music);
        assertEquals(R.raw.song_main_menu, shadow.getSourceResId());
        assertEquals(State.STARTED, shadow.getState());
        assertTrue(music.isLooping());
        assertEquals(0.3f, shadow.getLeftVolume(), 0f);
        assertEquals(0.3f, shadow.getRightVolume(), 0f);

        // Pausing the menu pauses the same player, and resuming restarts it without creating a
        // second one.
        menu.pause();
        assertEquals(State.PAUSED, shadow.getState());
        menu.resume();
        assertEquals(State.STARTED, shadow.getState());
        assertEquals(1, players.size());

        menu.pause();
        // With the preference off, a newly started menu must neither resume the paused player nor
        // create a new one.
        prefs.edit().putBoolean("transition_sound", false).apply();
        AppStart.startMenu();
        assertEquals(State.PAUSED, shadow.getState());
        assertEquals(1, players.size());
    }

    @Test
    public void soundSwitchTogglesMusicAndSavesChoice() throws Exception {
        MainShadowMenuActivity menu = AppStart.startMenu().get();
        ImageButton sound = menu.findViewById(R.id.imageButtonSound);
        assertEquals(R.drawable.ic_sounds_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // Switching sound off releases the player, so its state is END and not PAUSED. The choice
        // is saved and the icon changes.
        sound.performClick();
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertFalse(prefs.getBoolean("transition_sound", true));
        assertEquals(R.drawable.ic_sounds_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // A new menu reads the saved choice: it shows the off icon and creates no player.
        MainShadowMenuActivity next = AppStart.startMenu().get();
        ImageButton nextSound = next.findViewById(R.id.imageButtonSound);
        assertEquals(R.drawable.ic_sounds_off, shadowOf(nextSound.getDrawable()).getCreatedFromResId());
        assertEquals(1, players.size());

        // Switching back on from the first menu creates a fresh player, since the old one was
        // released.
        sound.performClick();
        assertEquals(2, players.size());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        assertTrue(prefs.getBoolean("transition_sound", false));
        assertEquals(R.drawable.ic_sounds_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreAppsOpensStorePageOrToastsWhenNothingHandlesIt() throws Exception {
        MainShadowMenuActivity menu = AppStart.startMenu().get();
        menu.findViewById(R.id.buttonMoreApps).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());

        // With checkActivities on, Robolectric makes startActivity throw when no activity resolves
        // the intent. None is registered here, so the menu must fall back to the market_info
        // toast.
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.buttonMoreApps).performClick();
        assertEquals(app.getString(R.string.market_info), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adAndRatingPromptOnlyWhenOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go online again after the offline
        // launches.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline launches show no ad and are not counted by the rating prompt.
        for (int launch = 1; launch <= 10; launch++) {
            MainShadowMenuActivity menu = AppStart.startMenu().get();
            assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        }
        // initialize logs under "MobileAds", so an empty log shows the ad setup never ran while
        // offline.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        MainShadowMenuActivity menu = AppStart.startMenu().get();
        TextView adView = menu.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // AdView.loadAd sets this text, so it shows that the ad was requested.
        assertEquals("Ad", adView.getText().toString());
        assertEquals("initialize " + app.getString(R.string.app_id), ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        // The prompt's rule: ten counted launches.
        for (int launch = 2; launch <= 10; launch++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            AppStart.startMenu();
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Each text comes from the string resources the menu gives the prompt's Config.
        assertEquals(app.getString(R.string.rate_dialog_title), shadowOf(prompt).getTitle().toString());
        assertEquals(app.getString(R.string.rate_dialog_message), shadowOf(prompt).getMessage().toString());
        assertEquals(app.getString(R.string.rate_dialog_ok), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.rate_dialog_no), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(R.string.rate_dialog_cancel), prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void quitDialogButtonsAndTimeout() throws Exception {
        ActivityController<MainShadowMenuActivity> controller = AppStart.startMenu();
        MainShadowMenuActivity menu = controller.get();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the quit dialog and leaves the menu running.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // More Apps in the quit dialog opens the same store page and closes the dialog.
        dialog.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(STORE_PAGE, shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // A pause closes the dialog; its timer must not close the one opened after the resume.
        menu.onBackPressed();
        // Trace: the first dialog closes on pause. A second one opens 4 s later and must still
        // show 3.5 s after that, when the first dialog's timer would already have run out. It must
        // then be closed 7.5 s after it opened.
        controller.pause().resume();
        Thread.sleep(4000);
        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        Thread.sleep(4000);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        menu.onBackPressed();
        // Yes finishes the menu activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(menu.isFinishing());
    }
}
