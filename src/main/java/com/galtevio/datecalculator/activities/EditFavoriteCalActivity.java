/*
 * Hosts one saved date calculation for editing. onCreate reads the item's uuid, owner uid,
 * calculation type, title and notes from the launching intent's extras, shows the title in the
 * toolbar, and places the fragment that matches the calculation type into the edit container,
 * giving it the same extras. The activity then acts as that fragment's ActivityCallback: it writes
 * saved values under the signed-in user's node in Firebase Realtime Database, forwards edit-dialog
 * results to the fragment through UpdateCalendarInterface, and reports theme and premium state.
 * Non-premium users get a banner ad, while premium users have the ad area hidden.
 */
package com.galtevio.datecalculator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.galtevio.datecalculator.R;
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
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.solrerex.inappbilling.ui.ActivityAnimation;

public class EditFavoriteCalActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * The launching intent must supply these extra keys. The whole extras bundle also becomes the
     * fragment's arguments, so the fragment reads the same keys.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_NOTES = "notes";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_CAL_TYPE = "calc_type";
    public static final String KEY_IS_UPDATE = "is_update";
    public static final String KEY_USER_UID = "user_uid";
    /**
     * Path segments that setupFirebase joins into datecalculator/users/<uid>/memorycalcs.
     */
    private static final String FIRE_KEY_USERS = "users";
    private static final String FIRE_KEY_FAVORITECALCS = "memorycalcs";
    private static final String FIRE_KEY_ROOT = "datecalculator";
    /**
     * The single tag under which the hosted fragment is added. onCreate and editCalcDialogCallback
     * use it to find the fragment again, including after the activity is recreated.
     */
    private static final String TAG_FM = "edit_favorite_fm";
    private View vRootAdView;
    private LinearLayout vBannerAdContainer;
    private boolean isPremiumUser;
    /**
     * Holds the hosted calculator fragment, whether newly created or restored. cancelAudio
     * inspects it.
     */
    private Fragment f = null;

    private AuthUser authUser;
    private FirebaseDatabase fbDatabase;
    private DatabaseReference refDatabaseRoot;
    private DatabaseReference refUserReference;
    private DatabaseReference refFavoriteCalcs;
    private String uuid,
            title,
            notes,
            userUid;
    private CalcType calType;
    private boolean isDarkTheme;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the content view inflates with it. When no
        // preference is stored, "light" is used.
        String savedTheme = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.sk_theme), "light");
        isDarkTheme = ThemeHelper.isDarkTheme(savedTheme);
        ThemeHelper.applyTheme(savedTheme);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.edit_favourite_cal_activity);
        // Cached once here; checkAd later branches on this value.
        isPremiumUser = isPremiumUser();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Any exception from installing the toolbar is swallowed and setup continues.
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
        }
        // calType from these extras chooses which fragment the switch below creates.
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        uuid = extras.getString(KEY_UUID);
        userUid = extras.getString(KEY_USER_UID);
        calType = (CalcType) extras.getSerializable(KEY_CAL_TYPE);
        title = extras.getString(KEY_TITLE);
        notes = extras.getString(KEY_NOTES);
        getSupportActionBar().setTitle(title);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Each case follows the same pattern. It first looks up a fragment under TAG_FM, which is
        // present when the fragment manager restored it on recreation. Only if none exists does it
        // create the matching fragment, give it the extras and replace the container's content. A
        // type with no case, such as COUNTDOWN_DATE_AND_TIME_IN_APP, leaves f null.
        FragmentManager fm = getSupportFragmentManager();
        switch (calType) {
            case DATE_T_DATE:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new DateToDateCalculatorFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
            case WORKING_DATE:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new WorkingDaysCalculatorFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
            case ADD_SUB_DATE:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new AddSubtractDaysCalculatorFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
            case AGE:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new AgeCalculatorFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
            case AGE_DIFF:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new AgeDifferenceFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
            case COUNTDOWN_DATE_AND_TIME:
                f = fm.findFragmentByTag(TAG_FM);
                if (f == null) {
                    f = new CountdownTimeFragment();
                    f.setArguments(extras);
                    fm.beginTransaction().replace(R.id.edit_container, f, TAG_FM).commit();
                }
                break;
        }
        // The order matters: setupFirebase needs authUser from initUserProfile to build the user
        // path, and checkAd relies on isPremiumUser set above.
        initUserProfile();
        setupFirebase();
        checkAd();
    }

    private void checkAd() {
        vRootAdView = findViewById(R.id.root_ad_view);
        vBannerAdContainer = findViewById(R.id.view_banner_ad_container);
        if (isPremiumUser) {
            visibilityAdBanner(false);
        } else {
            initAds();
        }
    }

    /**
     * Takes the default user from the local database. A null result leaves the Firebase user
     * references unset in setupFirebase.
     */
    private void initUserProfile() {
        authUser = DbAdapter.getSingleInstance().getDefaultUser();
    }

    private AdView fbAdView;

    /**
     * Shows the ad area, creates a 50dp-high banner and adds it only while the container is still
     * empty, so repeated calls do not stack banners. It then attaches adListener before loading.
     */
    private void initAds() {
        visibilityAdBanner(true);
        fbAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        fbAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        if (vBannerAdContainer.getChildCount() < 1) {
            vBannerAdContainer.addView(fbAdView);
        }
        fbAdView.setAdListener(adListener);
        fbAdView.loadAd();
    }

    /**
     * Only errors are handled: the error code and message are concatenated and printed to standard
     * output. The other callbacks do nothing.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                String msg = adError.getErrorCode() + adError.getErrorMessage();
                System.out.println(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * Toggles the outer ad root. GONE also removes it from layout so it takes no space.
     */
    private void visibilityAdBanner(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        vRootAdView.setVisibility(visibility);
    }

    /**
     * The root reference is always set. The user and favorites references stay null without a
     * signed-in user, and setValue_FIREBASE_DB checks for that.
     */
    private void setupFirebase() {
        this.fbDatabase = FirebaseDatabase.getInstance();
        this.refDatabaseRoot = fbDatabase.getReference(FIRE_KEY_ROOT);
        if (authUser == null) return;
        this.refUserReference = refDatabaseRoot.child(FIRE_KEY_USERS).child(authUser.getUid());
        this.refFavoriteCalcs = refUserReference.child(FIRE_KEY_FAVORITECALCS);
    }

    /**
     * The Up button stops countdown audio and navigates back, and the item is still passed on to
     * the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                cancelAudio();
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Countdown audio is stopped after the superclass has handled back navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAudio();
    }

    /**
     * Only the countdown fragment has audio to stop; for every other type this does nothing.
     */
    private void cancelAudio() {
        if (f instanceof CountdownTimeFragment) {
            ((CountdownTimeFragment) f).onEditActivityDestroy();
        }
    }

    /**
     * The transition animation runs after finish, so every exit path that calls finish gets it.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityAnimation.enterExitAni(this);
    }

    @Override
    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    /**
     * Writes a calculation under the user's favorites node, keyed by noparse_key after
     * FirebaseHelper.toFirebaseKey converts it. Writing to an existing key replaces its value.
     * Without a user or reference, it shows a warning toast and writes nothing.
     */
    @Override
    public void setValue_FIREBASE_DB(String noparse_key, MemoryCalc value) {
        if (authUser == null || refFavoriteCalcs == null) {
            ToastUtils.show_SHORT(this, getString(R.string.warning_without_login_account));
            return;
        }
        String firebaseKey_FAVORITE_CALCULATOR = FirebaseHelper.toFirebaseKey(noparse_key);
        this.refFavoriteCalcs.child(firebaseKey_FAVORITE_CALCULATOR).setValue(value);
    }

    /**
     * Left empty, so fragment requests do not change the toolbar title set in onCreate.
     */
    @Override
    public void setTitle(String title) {
    }

    @Override
    public AuthUser getAuthUser() {
        return authUser;
    }

    @Override
    public void showInterstitial() {
    }

    /**
     * Passes the dialog's new title, notes and type to the tagged fragment. The cast requires that
     * fragment to implement UpdateCalendarInterface. If no fragment is found, nothing happens.
     */
    @Override
    public void editCalcDialogCallback(String title, String notes, CalcType calType) {
        UpdateCalendarInterface fragment = (UpdateCalendarInterface) getSupportFragmentManager().findFragmentByTag(TAG_FM);
        if (fragment != null) {
            fragment.updateCalendar(title, notes, calType);
        }
    }

    @Override
    public void addCalcDialogCallback(String title, String notes, CalcType calType) {
    }

    /**
     * Reads the premium flag from default shared preferences; it is false when never stored.
     */
    @Override
    public boolean isPremiumUser() {
        SharedPreferences pref = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean("is_premium_user", false);
    }

    @Override
    public void goPremium() {
    }

    /**
     * Releases the banner only if one was created. Premium users never create one, hence the null
     * check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fbAdView != null) fbAdView.destroy();
    }

    @Override
    public String getMyTheme() {
        return null;
    }
}
