/*
 * Reads the saved theme and applies it before the activity is created. It places SettingsFragment
 * in settings_container only on first creation, and it reports the dark flag through
 * SettingActivityCallback.
 */
package com.galtevio.datecalculator.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.SettingActivityCallback;
import com.galtevio.datecalculator.fragments.SettingsFragment;
import com.galtevio.datecalculator.utils.Constants;
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.solrerex.inappbilling.ui.ActivityAnimation;

/**
 * Hosts the settings under a toolbar; a theme change recreates it with the new theme.
 */
public class SettingsActivity extends AppCompatActivity implements SettingActivityCallback {

    /**
     * Derived from the saved theme in onCreate and returned by isDarkTheme.
     */
    private boolean isDarkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String savedTheme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.sk_theme), Constants.DEFAULT_THEME);
        isDarkTheme = ThemeHelper.isDarkTheme(savedTheme);
        // Applied before super.onCreate so the views created next already use the theme.
        ThemeHelper.applyTheme(savedTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow does the same as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, whether from back, the up arrow or elsewhere, so the exit
        // animation always plays.
        ActivityAnimation.enterExitAni(this);
    }

    @Override
    public boolean isDarkTheme() {
        return isDarkTheme;
    }
}
