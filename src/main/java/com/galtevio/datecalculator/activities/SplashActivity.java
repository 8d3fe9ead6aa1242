/*
 * Shows a splash screen for a fixed delay, then opens the main activity and finishes itself, so
 * Back does not return to the splash.
 */
package com.galtevio.datecalculator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.utils.Constants;
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String settingKey = getString(R.string.sk_theme);
        // The stored theme, defaulting to "light", is applied before super.onCreate so the splash
        // layout inflates with it.
        String settingValue = preferences.getString(settingKey, "light");
        ThemeHelper.applyTheme(settingValue);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.splash_activity);
        startTimerThread();
    }

    /**
     * The delay runs on a background thread so the UI thread stays free. The main activity is
     * started from that thread once Constants.SPLASH_TIME_SHORT has elapsed. If the thread is
     * interrupted, the stack trace is printed and the main activity is never opened.
     */
    private void startTimerThread(){
        Thread timerThread = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(Constants.SPLASH_TIME_SHORT);
                    goStartupActivity();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }

    public void goStartupActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
