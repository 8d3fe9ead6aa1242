/*
 * Builds the main screen around one calculator fragment that is swapped in and out of
 * main_container under the tag TAG_FM. The field calcType is the shared state: the toolbar
 * spinner, showCalculator, the share and save bus events and the saved instance state all follow
 * it. Fragments report back through ActivityCallback, and the dialog results are forwarded to
 * whichever fragment holds the tag. Premium status arrives from the billing live data and is
 * stored in a preference, which checkAd reads to hide the banner or create it once. Sign-in makes
 * an AuthUser the default user, and remote writes happen only while one is set.
 */
package com.galtevio.datecalculator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.adapteradv.MemoryCalcListActivity;
import com.galtevio.datecalculator.auth.AuthProvider;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.callbacks.UpdateCalendarInterface;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.realtime.FirebaseHelper;
import com.galtevio.datecalculator.fragments.AddSubtractDaysCalculatorFragment;
import com.galtevio.datecalculator.fragments.AgeCalculatorFragment;
import com.galtevio.datecalculator.fragments.AgeDifferenceFragment;
import com.galtevio.datecalculator.fragments.CountdownTimeFragment;
import com.galtevio.datecalculator.fragments.DateToDateCalculatorFragment;
import com.galtevio.datecalculator.fragments.WorkingDaysCalculatorFragment;
import com.galtevio.datecalculator.models.BusProvider;
import com.galtevio.datecalculator.totobus.AddAgeCalculator;
import com.galtevio.datecalculator.totobus.AddAgeDiff;
import com.galtevio.datecalculator.totobus.AddCountdownDateAndTime;
import com.galtevio.datecalculator.totobus.AddDateToDateCal;
import com.galtevio.datecalculator.totobus.AddWithAddSubtractCal;
import com.galtevio.datecalculator.totobus.AddWorkingDaysCal;
import com.galtevio.datecalculator.totobus.OnChangedSpSetting;
import com.galtevio.datecalculator.totobus.ShareAddSubtractCal;
import com.galtevio.datecalculator.totobus.ShareAgeCalculator;
import com.galtevio.datecalculator.totobus.ShareAgeDiff;
import com.galtevio.datecalculator.totobus.ShareCountdownDateAndTime;
import com.galtevio.datecalculator.totobus.ShareDateToDateCal;
import com.galtevio.datecalculator.totobus.ShareWorkingDaysCal;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.solrerex.inappbilling.theme.ThemeBuilder;
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.solrerex.inappbilling.ui.ActivityAnimation;
import com.solrerex.inappbilling.ui.BuyPremiumActivity;
import com.solrerex.inappbilling.viewmodel.BillingData;
import com.solrerex.inappbilling.viewmodel.BillingRepository;
import com.solrerex.inappbilling.viewmodel.Settings;
import com.squareup.otto.Subscribe;

/**
 * The main screen: hosts one calculator at a time, chosen in the toolbar's selector; the first is
 * the default calculator of the settings.
 */
public class MainActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Tag of the single calculator fragment. onCreate uses it to avoid adding a second fragment
     * after recreation, and the dialog callbacks use it to find the fragment to forward to.
     */
    private static final String TAG_FM = "main_calculator_fm";
    /**
     * Bundle key under which calcType survives recreation.
     */
    private static final String KEY_CALC_TYPE = "calc_type";
    private static final String FIRE_KEY_USERS = "users";
    private static final String FIRE_KEY_FAVORITECALCS = "memorycalcs";
    private static final String FIRE_KEY_ROOT = "datecalculator";

    /**
     * Read once in onCreate. getMyTheme returns it, and goPremium hands it to ThemeBuilder.
     */
    private String savedTheme;
    private boolean isDarkTheme;
    private AuthUser authUser;
    /**
     * The calculator type on screen. It changes only in showCalculator or when restored in
     * onCreate, and getShareEvent and getAddEvent switch on it.
     */
    private CalcType calcType;
    private AppCompatSpinner spCalculators;
    /**
     * Created at most once, by checkAd, and destroyed in onDestroy.
     */
    private AdView fbAdView;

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
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Null when no account is signed in; onCreateOptionsMenu uses this to choose between the
        // sign-in and sign-out items.
        authUser = DbAdapter.getSingleInstance().getDefaultUser();

        if (savedInstanceState != null) {
            // After recreation the type that was on screen wins over the default from the
            // settings.
            calcType = (CalcType) savedInstanceState.getSerializable(KEY_CALC_TYPE);
        } else {
            String defCalculator = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.sk_def_calculator), "0");
            // The preference holds an ordinal as a decimal string, and "0" selects the first
            // CalcType. For example, "2" gives CalcType.values()[2]; the value must parse as an
            // int and be a valid ordinal.
            calcType = CalcType.values()[Integer.parseInt(defCalculator)];
        }
        spCalculators = findViewById(R.id.sp_calculators);
        // The toolbar's context is used so the spinner's text takes the toolbar's theme.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(toolbar.getContext(), R.array.calculators, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCalculators.setAdapter(adapter);
        // The selection is set before the listener is attached and without animation, so the
        // spinner starts on the current type.
        spCalculators.setSelection(calcType.ordinal(), false);
        spCalculators.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner may report the position that is already shown, for example on first
                // layout. Without this check the fragment would be replaced with a fresh one and
                // its inputs would be lost.
                if (position != calcType.ordinal()) {
                    showCalculator(CalcType.values()[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none holds the tag.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FM) == null) {
            showCalculator(calcType);
        }
        // Registration lets onChangedSpSetting receive settings events; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        // The store's answer tells whether the user is premium (lifetime or subscribed).
        BillingRepository.getInstance().getMediatorLiveData_SKU_DECORATOR().observe(this, new Observer<BillingData>() {
            @Override
            public void onChanged(BillingData billingData) {
                // A user counts as premium if either the lifetime flag or the subscription flag is
                // set. The result is stored where isPremiumUser reads it.
                Settings settings = billingData.getSettings();
                android.preference.PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                        .putBoolean(Constants.IS_PREMIUM_USER, settings.isLifeTime() || settings.isSubscribed()).apply();
                // Each new billing answer can switch the banner on or off.
                checkAd();
            }
        });
        // Until the billing answer arrives, the flag stored last time decides.
        checkAd();
    }

    /**
     * Free users see a banner under the calculator; premium users none.
     */
    private void checkAd() {
        // If a premium user becomes free again, the container is shown again with the ad view that
        // was already loaded, because it is never created twice.
        View vRootAdView = findViewById(R.id.root_ad_view);
        if (isPremiumUser()) {
            vRootAdView.setVisibility(View.GONE);
            return;
        }
        vRootAdView.setVisibility(View.VISIBLE);
        // Lazy creation: the ad is built and loaded only the first time a free user reaches this
        // point.
        if (fbAdView == null) {
            fbAdView = new AdView(this, Constants.FB_PLACEMENT_ID_BANNER_HOME_PAGE, AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.view_banner_ad_container)).addView(fbAdView);
            fbAdView.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        BusProvider.getInstance().unregister(this);
        if (fbAdView != null) fbAdView.destroy();
        super.onDestroy();
    }

    /**
     * A new default calculator chosen in the settings is shown at once.
     */
    @Subscribe
    public void onChangedSpSetting(OnChangedSpSetting event) {
        // Events for other preference keys are ignored.
        if (getString(R.string.sk_def_calculator).equals(event.getKey())) {
            String defCalculator = PreferenceManager.getDefaultSharedPreferences(this).getString(event.getKey(), "0");
            // Changing the spinner position fires its listener, and the listener calls
            // showCalculator only if the position differs from calcType. For example, a new
            // default of "3" shows the fourth type unless it is already on screen.
            spCalculators.setSelection(Integer.parseInt(defCalculator));
        }
    }

    /**
     * Replaces the shown calculator, as EditFavoriteCalActivity picks its fragment by type.
     */
    private void showCalculator(CalcType type) {
        // Set before the fragment is replaced, so the share and save events and the saved state
        // already match the new fragment.
        calcType = type;
        Fragment f;
        switch (type) {
            case WORKING_DATE:
                f = new WorkingDaysCalculatorFragment();
                break;
            case ADD_SUB_DATE:
                f = new AddSubtractDaysCalculatorFragment();
                break;
            case AGE:
                f = new AgeCalculatorFragment();
                break;
            case AGE_DIFF:
                f = new AgeDifferenceFragment();
                break;
            case COUNTDOWN_DATE_AND_TIME:
                f = new CountdownTimeFragment();
                break;
            // Date-to-date is used for that type and for any other type not listed above.
            default:
                f = new DateToDateCalculatorFragment();
                break;
        }
        // the settings may change the calculator while this screen is stopped
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, f, TAG_FM).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        // Exactly one of sign in and sign out is visible; invalidateOptionsMenu reruns this after
        // either action.
        menu.findItem(R.id.action_sign_in).setVisible(authUser == null);
        menu.findItem(R.id.action_sign_out).setVisible(authUser != null);
        return true;
    }

    /**
     * Share and save go to the shown calculator as its bus events; each calculator subscribes to
     * its own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // The event class matches calcType, so only the fragment on screen, which
                // subscribes to that class, reacts.
                BusProvider.getInstance().post(getShareEvent());
                return true;
            case R.id.action_save:
                BusProvider.getInstance().post(getAddEvent());
                return true;
            case R.id.action_memory_list:
                startActivity(new Intent(this, MemoryCalcListActivity.class));
                ActivityAnimation.enterStartAni(this);
                return true;
            case R.id.action_buy_premium:
                goPremium();
                return true;
            case R.id.action_sign_in:
                showSignInDialog();
                return true;
            case R.id.action_sign_out:
                FirebaseAuth.getInstance().signOut();
                // Clears the local default flag, so getDefaultUser finds no user on the next
                // start.
                DbAdapter.getSingleInstance().remove_IS_DEFAULT_VALUE();
                authUser = null;
                // Rebuilds the menu so sign in replaces sign out.
                invalidateOptionsMenu();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                ActivityAnimation.enterStartAni(this);
                return true;
        }
        // Item ids not handled here are passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for an email address in a single text field; Cancel does nothing.
     */
    private void showSignInDialog() {
        final EditText etEmail = new EditText(this);
        etEmail.setHint(R.string.email);
        new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in)
                .setView(etEmail)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = etEmail.getText().toString().trim();
                        // Input that is empty after trimming is ignored.
                        if (email.length() > 0) signIn(email);
                    }
                })
                .show();
    }

    /**
     * Stores the signed-in account as the default user, the one whose calculations are synced.
     */
    private void signIn(String email) {
        FirebaseUser user = FirebaseAuth.getInstance().signInWithEmail(email);
        DbAdapter dbAdapter = DbAdapter.getSingleInstance();
        AuthUser signedIn = new AuthUser();
        signedIn.setUid(user.getUid());
        signedIn.setProviderType(AuthProvider.EMAIL_PROVIDER_ID);
        signedIn.setEmail(user.getEmail());
        signedIn.setDisplayName(user.getEmail());
        signedIn.setIsDefault(1);
        signedIn.setLastUpdated(System.currentTimeMillis());
        // Updates the row if one exists for this uid and inserts one otherwise, so a uid never
        // gets two rows.
        if (dbAdapter.isExistUser(user.getUid())) {
            signedIn.update();
        } else {
            signedIn.insert();
        }
        // After this call only this uid keeps the default flag.
        dbAdapter.remove_IS_DEFAULT_VALUE_EXCEPT_UID(user.getUid());
        // Reread from the database, so authUser is the same user that getDefaultUser returns on
        // later starts.
        authUser = dbAdapter.getDefaultUser();
        invalidateOptionsMenu();
    }

    /**
     * Must list the same types as showCalculator, including the date-to-date default, or the event
     * would reach no fragment.
     */
    private Object getShareEvent() {
        switch (calcType) {
            case WORKING_DATE:
                return new ShareWorkingDaysCal();
            case ADD_SUB_DATE:
                return new ShareAddSubtractCal();
            case AGE:
                return new ShareAgeCalculator();
            case AGE_DIFF:
                return new ShareAgeDiff();
            case COUNTDOWN_DATE_AND_TIME:
                return new ShareCountdownDateAndTime();
            default:
                return new ShareDateToDateCal();
        }
    }

    /**
     * Save counterpart of getShareEvent, with the same case order and the same default.
     */
    private Object getAddEvent() {
        switch (calcType) {
            case WORKING_DATE:
                return new AddWorkingDaysCal();
            case ADD_SUB_DATE:
                return new AddWithAddSubtractCal();
            case AGE:
                return new AddAgeCalculator();
            case AGE_DIFF:
                return new AddAgeDiff();
            case COUNTDOWN_DATE_AND_TIME:
                return new AddCountdownDateAndTime();
            default:
                return new AddDateToDateCal();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the calculator on screen instead of the default from the settings.
        outState.putSerializable(KEY_CALC_TYPE, calcType);
    }

    @Override
    public void goPremium() {
        // Sets up the theme and loads billing before the purchase screen starts.
        ThemeBuilder.getInstance(getMyTheme());
        BillingRepository.getInstance().load(getApplicationContext());
        startActivity(new Intent(this, BuyPremiumActivity.class));
        ActivityAnimation.enterStartAni(this);
    }

    /**
     * The title stays empty here because onCreate turns off the toolbar's title display.
     */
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
        // Returns false until the billing observer has written the flag at least once.
        SharedPreferences pref = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean(Constants.IS_PREMIUM_USER, false);
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void addCalcDialogCallback(String title, String notes, CalcType calcType) {
        // The cast requires the fragment under TAG_FM to implement UpdateCalendarInterface. When
        // no fragment holds the tag, the result is dropped.
        UpdateCalendarInterface fragment = (UpdateCalendarInterface) getSupportFragmentManager().findFragmentByTag(TAG_FM);
        if (fragment != null) {
            fragment.addCalendar(title, notes);
        }
    }

    @Override
    public void editCalcDialogCallback(String title, String notes, CalcType calcType) {
        // Same lookup as addCalcDialogCallback; the type is passed through for the update.
        UpdateCalendarInterface fragment = (UpdateCalendarInterface) getSupportFragmentManager().findFragmentByTag(TAG_FM);
        if (fragment != null) {
            fragment.updateCalendar(title, notes, calcType);
        }
    }

    /**
     * Writes the calculation under datecalculator/users/<uid>/memorycalcs/<key>, or removes it for
     * null, as EditFavoriteCalActivity does.
     */
    @Override
    public void setValue_FIREBASE_DB(String savedId, MemoryCalc memoryCalc) {
        // Without an account only a warning is shown and nothing is written.
        if (authUser == null) {
            ToastUtils.show_SHORT(this, getString(R.string.warning_without_login_account));
            return;
        }
        // The id is made key-safe first; for example, "a.b" becomes "a_b". Writing a null
        // MemoryCalc deletes the node.
        FirebaseDatabase.getInstance().getReference(FIRE_KEY_ROOT).child(FIRE_KEY_USERS).child(authUser.getUid())
                .child(FIRE_KEY_FAVORITECALCS).child(FirebaseHelper.toFirebaseKey(savedId)).setValue(memoryCalc);
    }
}
