/*
 * Builds the settings screen from the settings XML and reacts to it. It sets theme-dependent icons
 * and keeps the default-calculator summary in step with the stored value. When that value changes,
 * it posts an OnChangedSpSetting event on the shared bus. A theme change recreates the activity.
 * Clicks open the privacy page or a child dialog for copying favourites. The shared-preference
 * listener and the bus are registered in onCreatePreferences and released in onDestroy.
 */
package com.galtevio.datecalculator.fragments;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.SettingActivityCallback;
import com.galtevio.datecalculator.models.BusProvider;
import com.galtevio.datecalculator.totobus.OnChangedSpSetting;

public class SettingsFragment extends PreferenceFragmentCompat
     implements SharedPreferences.OnSharedPreferenceChangeListener,
                Preference.OnPreferenceClickListener{

    /**
     * Filled from string resources in onCreatePreferences; until then no key can match them in
     * onSharedPreferenceChanged.
     */
    private String sk_def_calculator = "";
    private String sk_theme = "";

    private SharedPreferences sp;
    private ListPreference defCal;
    private ListPreference themePreference;
    private Preference pCopyFavoriteCals;
    private SettingActivityCallback activityCallback;
    private BusProvider mProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            activityCallback = (SettingActivityCallback) context;
        } catch (Exception e) {
            // Any failure of the cast is rethrown as a ClassCastException carrying the requirement
            // in its message.
            throw new ClassCastException(e.getMessage() + " Activity must implement SettingActivityCallback");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);

        // These resource strings must equal the keys used in the settings XML, or findPreference
        // returns null.
        sk_def_calculator = getString(R.string.sk_def_calculator);
        sk_theme = getString(R.string.sk_theme);

        mProvider = BusProvider.getInstance();
        mProvider.register(this);

        sp = getPreferenceScreen().getSharedPreferences();
        defCal = findPreference(sk_def_calculator);
        themePreference = findPreference(sk_theme);

        // The summary is set once from the stored value; later changes update it through
        // onSharedPreferenceChanged.
        refreshFavorCalendarSummary();

        Preference pPrivacyPolicy = findPreference(getString(R.string.sk_privacy_policy));
        pPrivacyPolicy.setOnPreferenceClickListener(this);

        pCopyFavoriteCals = findPreference(getString(R.string.sk_copy_favor_recipes));
        pCopyFavoriteCals.setOnPreferenceClickListener(this);

        // The host activity decides which icon set is used; the copy entry gets the same icon in
        // both themes.
        boolean ifDarkTheme = activityCallback.isDarkTheme();
        if (ifDarkTheme) {
            defCal.setIcon(R.drawable.ic_set_def_cal_dark);
            pCopyFavoriteCals.setIcon(R.drawable.ic_copy_list);
            themePreference.setIcon(R.drawable.ic_brush_dark);
            pPrivacyPolicy.setIcon(R.drawable.ic_security_dark);

        } else {
            defCal.setIcon(R.drawable.ic_set_def_cal_light);
            pCopyFavoriteCals.setIcon(R.drawable.ic_copy_list);
            themePreference.setIcon(R.drawable.ic_brush_light);
            pPrivacyPolicy.setIcon(R.drawable.ic_security_light);
        }

        // Registered last, so change callbacks only arrive once every field they use is set.
        sp.registerOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (sk_def_calculator.equals(key)) {
            refreshFavorCalendarSummary();
            // Subscribers on the bus receive the changed key.
            mProvider.post(new OnChangedSpSetting(key));
        } else if (sk_theme.equals(key)) {
            sharedPreferences.getString(sk_theme, "light");
            // Recreating the activity rebuilds the screen so the newly stored theme takes effect.
            getActivity().recreate();
        }
    }

    /**
     * The stored value must be a numeric string that is a valid index into the entries. For
     * example, value "2" shows the third entry as the summary.
     */
    private void refreshFavorCalendarSummary() {
        String val = defCal.getValue();
        defCal.setSummary(defCal.getEntries()[Integer.valueOf(val)]);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreatePreferences, so no callbacks reach a destroyed
        // fragment.
        sp.unregisterOnSharedPreferenceChangeListener(this);
        mProvider.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        /* privacy policy click listener */
        if (getString(R.string.sk_privacy_policy).equals(key)) {
            goPrivacyPolicyPage();
        /* copy list click listener */
        } else if (getString(R.string.sk_copy_favor_recipes).equals(key)) {
            copyFavoriteCals();
        }

        // Returning false leaves the click unconsumed, so the preference's own default handling
        // still runs.
        return false;
    }

    private void copyFavoriteCals() {
        CopyFavoriteCalsDialogFragment listFavorCalsDialogFragment
                = new CopyFavoriteCalsDialogFragment();
        // The child fragment manager ties the dialog's lifecycle to this fragment.
        listFavorCalsDialogFragment.show(getChildFragmentManager(), "copy_favor_recipes_fm");
    }

    /**
     * It first launches one specific browser activity by component name. If that app is absent,
     * the ActivityNotFoundException falls back to a plain ACTION_VIEW intent for the same address.
     */
    private void goPrivacyPolicyPage(){
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setData(Uri.parse("https://appmaker.example/privacy-policy"));
            startActivity(i);

        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/privacy-policy"));
            startActivity(i);

        }
    }
}
