/*
 * The prompt's thresholds are fixed at ten launches and seven days, and Config holds only the
 * dialog texts. The library's Config, by contrast, is built with its own install-day and
 * launch-count criteria.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small working replacement for the rating-prompt library, which no registry here serves,
 * written from the menu's calls. It counts launches and keeps the first launch time in
 * SharedPreferences, and asks for a rating once the app was launched LAUNCH_TIMES times or
 * first launched INSTALL_DAYS days ago. Yes opens this app's store page and stops asking, no
 * stops asking, cancel starts the count again.
 */
public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int LAUNCH_TIMES = 10;
    private static final long INSTALL_DAYS = 7;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long days = (now - prefs.getLong(KEY_FIRST_LAUNCH, now)) / DAY_MILLIS;
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || (prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES && days < INSTALL_DAYS)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.yesButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNegativeButton(config.noButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNeutralButton(config.cancelButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().remove(KEY_FIRST_LAUNCH).remove(KEY_LAUNCH_TIMES).apply();
                    }
                })
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Resource ids of the dialog's texts. */
    public static class Config {
        private int title;
        private int message;
        private int yesButtonText;
        private int noButtonText;
        private int cancelButtonText;

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public void setYesButtonText(int yesButtonText) {
            this.yesButtonText = yesButtonText;
        }

        public void setNoButtonText(int noButtonText) {
            this.noButtonText = noButtonText;
        }

        public void setCancelButtonText(int cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
        }
    }
}
