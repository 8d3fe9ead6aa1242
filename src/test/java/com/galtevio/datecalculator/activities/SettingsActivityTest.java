/*
 * Opens the settings screen from the main screen's menu, picks list preferences through their
 * dialogs, and checks the stored preference, AppCompat's night mode and what a fresh start shows.
 * It also checks the intent sent by the privacy policy item. main and settings are replaced by
 * every openSettings call, made through setUp and again whenever a test needs fresh screens.
 */
package com.galtevio.datecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.fragments.AgeCalculatorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Activity main;
    private Activity settings;

    @Before
    public void setUp() {
        openSettings();
    }

    /** A start, then the settings from the main screen's menu. */
    private void openSettings() {
        main = AppDriver.start();
        AppDriver.clickMenu(main, R.id.action_settings);
        settings = AppDriver.next();
    }

    /**
     * Finds the PreferenceFragmentCompat hosted in settings_container and looks the preference up
     * by the string resource holding its key. It reads the current settings field, so it follows
     * the latest openSettings.
     */
    private Preference preference(int keyId) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return fragment.findPreference(settings.getString(keyId));
    }

    /** Opens a list preference's dialog and picks the entry. */
    private void pick(int keyId, int position) {
        preference(keyId).performClick();
        AppDriver.idle();
        // The dialog is the androidx AlertDialog; performItemClick picks the entry at that
        // position, counted from 0.
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(position);
        AppDriver.idle();
    }

    /**
     * Masking uiMode with UI_MODE_NIGHT_MASK leaves only the night bits, so other uiMode flags
     * can't affect the comparison.
     */
    private static boolean isNight(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void themeIsAppliedAndKeptForTheNextStart() {
        // picking a theme recreates the screens with it
        pick(R.string.sk_theme, 1);
        // Entry 1 stores "dark" and sets MODE_NIGHT_YES; entries 2 and 0 below give
        // MODE_NIGHT_FOLLOW_SYSTEM and MODE_NIGHT_NO.
        assertEquals("dark", PreferenceManager.getDefaultSharedPreferences(main).getString(main.getString(R.string.sk_theme), null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A new start reads the kept setting, so it comes up in night mode and reports a dark
        // theme.
        Activity again = AppDriver.start();
        assertTrue(isNight(again) && ((MainActivity) again).isDarkTheme());

        // Fresh main and settings screens are opened before each further pick, instead of reusing
        // those from before the theme change.
        openSettings();
        pick(R.string.sk_theme, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        openSettings();
        pick(R.string.sk_theme, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The last pick leaves day mode in effect at the next start.
        assertTrue(!isNight(AppDriver.start()));
    }

    @Test
    public void defaultCalculatorIsShownNowAndAtTheNextStart() {
        // Entry 3 is the age calculator, whose summary reads "Age". The main screen already open
        // swaps its main_container fragment, and a fresh start shows the same fragment.
        pick(R.string.sk_def_calculator, 3);
        assertEquals("Age", preference(R.string.sk_def_calculator).getSummary().toString());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AgeCalculatorFragment);
        Activity again = AppDriver.start();
        assertTrue(((FragmentActivity) again).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AgeCalculatorFragment);
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        // the device has a browser and no other app that opens the page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric starts only intents that a registered activity
        // resolves, so the browser must be declared with a filter for ACTION_VIEW, the default
        // category and the https scheme.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(browser, filter);
        preference(R.string.sk_privacy_policy).performClick();
        // The started intent is taken from the application shadow; it must be a view of the
        // policy's https address.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://appmaker.example/privacy-policy", view.getDataString());
    }
}
