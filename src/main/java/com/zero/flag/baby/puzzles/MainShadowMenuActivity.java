/*
 * Runs the game's main menu. Four image buttons each launch a different drag-and-drop activity, a
 * button and the quit dialog open the developer's store page, and the sound button toggles menu
 * music through MusicManager. The on/off choice is kept in the default SharedPreferences under
 * "transition_sound", which defaults to true. onCreate and onResume read it into continueMusic and
 * the sound listener writes it; onResume starts the music and onPause pauses it. With a network
 * present, onCreate also loads a banner ad and sets up the rate-this-app prompt, and Back opens a
 * quit dialog that closes itself after seven seconds.
 */
package com.zero.flag.baby.puzzles;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;
import com.zero.flag.baby.puzzles.common.InternetConnectionDetector;
import com.zero.flag.baby.puzzles.common.MusicManager;

import java.util.Timer;
import java.util.TimerTask;

public class MainShadowMenuActivity extends AppCompatActivity{
    private ImageButton soundImageBtn = null;
    /**
     * Mirrors the "transition_sound" preference. It is reloaded in onCreate and onResume and
     * flipped by soundButtonListener, so the icon and the MusicManager call always follow the same
     * value.
     */
    private boolean continueMusic;
    private SharedPreferences sharedPrefs;
    /**
     * Holds the last quit dialog built by openQuitDialog. It stays null until Back is first
     * pressed, and onPause dismisses it only when it is set.
     */
    private Dialog dialog;
    /**
     * Application context set in onCreate; the menu intents and the market_info toast use it
     * instead of the activity.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_shadow_game);

        context = getApplicationContext();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true means music plays on first launch, before the user has touched the
        // sound button.
        continueMusic = sharedPrefs.getBoolean("transition_sound", true);
        soundImageBtn = findViewById(R.id.imageButtonSound);
        soundImageBtn.setOnClickListener(soundButtonListener);
        // Must run after the preference read above, because the icon is chosen from continueMusic.
        configureImageButton();

        ImageButton oButton1 = findViewById(R.id.imageButton1);
        oButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                Intent oNewIntent = new Intent(context,DragDropShadowMultiActivity.class);
                startActivity(oNewIntent);
            }
        });

        ImageButton oButton2 = findViewById(R.id.imageButton2);
        oButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                Intent oNewIntent = new Intent(context,DragDropShadowSingleActivity.class);
                startActivity(oNewIntent);
            }
        });

        ImageButton oButton3 = findViewById(R.id.imageButton3);
        oButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                Intent oNewIntent = new Intent(context,DragDropNormalSingleActivity.class);
                startActivity(oNewIntent);
            }
        });

        ImageButton oButton4 = findViewById(R.id.imageButton4);
        oButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                Intent oNewIntent = new Intent(context,DragDropShadowMultiActivityNew.class);
                startActivity(oNewIntent);
            }
        });

        Button oOtherGames = findViewById(R.id.buttonMoreApps);
        oOtherGames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                moreApps();
            }
        });

        // Only this creation-time check gates the ad and the rating prompt. Without a connection,
        // none of it is set up and nothing reruns it on resume.
        boolean isInternetPresent = new InternetConnectionDetector(getApplicationContext()).isConnectingToInternet();
        if(isInternetPresent) {
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            MobileAds.initialize(this, getString(R.string.app_id));

            RateThisApp.Config config = new RateThisApp.Config();
            config.setTitle(R.string.rate_dialog_title);
            config.setMessage(R.string.rate_dialog_message);
            config.setYesButtonText(R.string.rate_dialog_ok);
            config.setNoButtonText(R.string.rate_dialog_no);
            config.setCancelButtonText(R.string.rate_dialog_cancel);
            // init is called before onCreate and showRateDialogIfNeeded so the prompt uses the
            // texts configured above.
            RateThisApp.init(config);
            RateThisApp.onCreate(this);
            RateThisApp.showRateDialogIfNeeded(this);
        }
    }

    // sound button listener
    private final View.OnClickListener soundButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Turning sound off calls release, which frees every player, so the next start builds
            // a new one; the else branch turns sound back on.
            if (continueMusic) {
                MusicManager.release();
                continueMusic = false;
                editor.putBoolean("transition_sound", false);
                // apply saves the preference asynchronously, and onResume reads it back, so the
                // choice holds after leaving and returning to the menu.
                editor.apply();
                soundImageBtn.setImageResource(R.drawable.ic_sounds_off);
            } else {
                MusicManager.start(getApplicationContext(), MusicManager.MUSIC_MENU);
                continueMusic = true;
                editor.putBoolean("transition_sound", true);
                editor.apply();
                soundImageBtn.setImageResource(R.drawable.ic_sounds_on);
            }
        }
    };

    // for display the current sound state for music
    private void configureImageButton() {
        if (continueMusic) {
            soundImageBtn.setImageResource(R.drawable.ic_sounds_on);
        } else {
            soundImageBtn.setImageResource(R.drawable.ic_sounds_off);
        }
    }

    /**
     * Opens the developer page with an ACTION_VIEW intent. If no activity handles it, it tries
     * once more, and if that also fails it shows the market_info toast.
     */
    private void moreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        if (failedToStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            if(failedToStartActivity(intent))
                Toast.makeText(context, getResources().getString(R.string.market_info), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when no activity can handle the intent and false when it started.
     */
    private boolean failedToStartActivity(Intent intent) {
        try {
            startActivity(intent);
            return false;
        } catch (ActivityNotFoundException anfe) {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read each time the menu comes to the front, so a value written to "transition_sound"
        // elsewhere takes effect. MusicManager.start returns early if music is already playing.
        continueMusic = sharedPrefs.getBoolean("transition_sound", true);
        if (continueMusic) {
            MusicManager.start(this, MusicManager.MUSIC_MENU);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses all players even when sound is off; onResume is the matching place that starts
        // them again.
        MusicManager.pause();
        if(dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the menu directly; only the dialog's Yes button reaches the
        // inherited back handling.
        openQuitDialog();
    }

    private void openQuitDialog() {
        // A new dialog is built on every Back press and replaces the field, so onPause dismisses
        // only the latest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Not cancelable, so Back or a tap outside cannot close it; only the three buttons or the
        // timer do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.adialog_exit);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;

        // Each button cancels this timer so the seven-second auto-close cannot fire after the user
        // has chosen.
        final Timer timer = new Timer();

        Button btnNo = dialog.getWindow().findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                dialog.dismiss();
                timer.cancel();
            }
        });

        Button btnMoreApps = dialog.getWindow().findViewById(R.id.btnMoreApps);
        btnMoreApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                moreApps();
                // The dialog is dismissed after the store intent is fired, whether or not an
                // activity handled it.
                dialog.dismiss();
                timer.cancel();
            }
        });

        Button btnYes = dialog.getWindow().findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View oView) {
                // Runs the AppCompatActivity back handling that this class's onBackPressed
                // override otherwise skips.
                MainShadowMenuActivity.super.onBackPressed();
                timer.cancel();
            }
        });

        dialog.show();

        // Closes the dialog automatically after 7000 ms (7 s) if no button was pressed. The task
        // runs on the Timer's own thread, not the UI thread, and closes only this dialog.
        final Dialog quitDialog = dialog;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                quitDialog.dismiss();
                timer.cancel();
            }
        }, 7000);
    }
}
