package com.galtevio.datecalculator.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.fragments.DateToDateCalculatorFragment;
import com.galtevio.datecalculator.utils.Constants;
import com.solrerex.inappbilling.theme.ThemeHelper;

/**
 * The main screen: hosts one calculator at a time under its toolbar.
 */
public class MainActivity extends AppCompatActivity implements ActivityCallback {

    private static final String TAG_FM = "main_calculator_fm";

    private String savedTheme;
    private boolean isDarkTheme;
    private AuthUser authUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in EditFavoriteCalActivity, the theme is applied before super.onCreate.
        savedTheme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.sk_theme), Constants.DEFAULT_THEME);
        isDarkTheme = ThemeHelper.isDarkTheme(savedTheme);
        ThemeHelper.applyTheme(savedTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        authUser = DbAdapter.getSingleInstance().getDefaultUser();
        if (getSupportFragmentManager().findFragmentByTag(TAG_FM) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new DateToDateCalculatorFragment(), TAG_FM).commit();
        }
    }

    @Override
    public void goPremium() {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public AuthUser getAuthUser() {
        return authUser;
    }

    @Override
    public String getMyTheme() {
        return savedTheme;
    }

    @Override
    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    @Override
    public boolean isPremiumUser() {
        SharedPreferences pref = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean(Constants.IS_PREMIUM_USER, false);
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void addCalcDialogCallback(String title, String notes, CalcType calcType) {
    }

    @Override
    public void editCalcDialogCallback(String title, String notes, CalcType calcType) {
    }

    @Override
    public void setValue_FIREBASE_DB(String savedId, MemoryCalc memoryCalc) {
    }
}
