/*
 * Entry screen that shows nothing: it starts the main menu and finishes itself, so Back from the
 * menu cannot return here.
 */
package com.zero.flag.baby.puzzles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, MainShadowMenuActivity.class));
        finish();
    }
}
