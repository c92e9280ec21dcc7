/*
 * Entry screen with no layout: it styles the window, activates the API session, then forwards to
 * onboarding or the main screen and finishes.
 */
package com.belnotix.myviapresse.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.prefs.Session;

import app.api.AppSession;

public final class SplashActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window appWindow = getWindow();
        appWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The white status bar is applied only from API 23 (M), so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.md_white_1000));
        }

        AppSession.companion.activate("RDH", "YOUR_APP_ID", "readerhub", getApplicationContext());

        Intent transitionIntent;
        // The flag is cleared before leaving, so onboarding is shown once and every later launch
        // goes straight to MainActivity.
        if (Session.Companion.getShowOnboarding()) {
            Session.Companion.setShowOnboarding(false);
            transitionIntent = new Intent(SplashActivity.this, OnboardingActivity.class);
        } else {
            transitionIntent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(transitionIntent);
        // Finishing keeps the splash off the back stack.
        finish();
    }
}
