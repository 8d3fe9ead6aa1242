/*
 * Shows the saved calculations list under a toolbar, with a banner ad for users who are not
 * premium. onCreate applies the stored theme, sets up the toolbar with an up arrow, decides on ads
 * from a stored premium flag and then adds MemoryCalcListFragment unless one is already there. The
 * activity answers the list's callbacks for theme, premium status and toolbar indicator. Back and
 * up both leave the fragment's edit mode first and only close the screen when it is not in edit
 * mode.
 */
package com.galtevio.datecalculator.adapteradv;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtevio.datecalculator.R;
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solrerex.inappbilling.ui.ActivityAnimation;

public class MemoryCalcListActivity extends AppCompatActivity
        implements FavoriteCalcListActivityCallback {

    /**
     * Tag under which the fragment is added and looked up again after the activity is recreated.
     */
    private static final String TAG_FM = "favor_recipe_list_fm";
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isDarkTheme;
    private MemoryCalcListFragment listFragment;
    private boolean isPremiumUser;
    private LinearLayout vAdsContainer;
    private View vRootAdView;
    private AdView fbAdView;
    private boolean IS_DEBUG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is read and applied before super.onCreate and setContentView, so the layout is
        // inflated with it; a missing preference falls back to "light".
        String theme = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(
                        getString(R.string.sk_theme)
                        ,"light");

        isDarkTheme = ThemeHelper.isDarkTheme(theme);
        ThemeHelper.applyTheme(theme);
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.memory_calc_list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (Exception ex) {
        }
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(R.string.calculator_memory_list);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        vRootAdView = findViewById(R.id.root_ad_view);
        vAdsContainer = findViewById(R.id.view_banner_ad_container);
        // The premium flag defaults to false, so a fresh install shows ads; premium users get the
        // ad root hidden and no ad view is made.
        isPremiumUser = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_premium_user",false);
        if(isPremiumUser){
            visibilityAdBanner(false);
        }else{
            initAds();
        }

        FragmentManager fm = this.getSupportFragmentManager();
        listFragment =  (MemoryCalcListFragment) fm.findFragmentByTag(TAG_FM);
        // After recreation the fragment manager restores the fragment under TAG_FM, so a new one
        // is added only on first creation and the list does not appear twice.
        if(listFragment == null){
            listFragment = new MemoryCalcListFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.favor_recipe_list_container,listFragment,TAG_FM);
            ft.commit();
        }
    }

    private void initAds(){
        visibilityAdBanner(true);
        fbAdView = new AdView(
                this
                ,"YOUR_PLACEMENT_ID"
                , AdSize.BANNER_HEIGHT_50
        );

        // The ad view is added only while the container is empty, so it never holds two banners.
        if(vAdsContainer.getChildCount() < 1){
            vAdsContainer.addView(fbAdView);
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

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
        fbAdView.setAdListener(adListener);
        fbAdView.loadAd();
    }

    private void visibilityAdBanner(boolean isVisibility){
        int visibility = isVisibility ? View.VISIBLE : View.GONE;
        vRootAdView.setVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up button is handled like back: it leaves edit mode and restores the arrow
        // icon, or else closes the screen.
        if(id == android.R.id.home) {
            if(listFragment.isEditState()){
                listFragment.removeEditState();
                updateToolbarIndicator();
            }else{
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit transition applies to this activity's closing.
        ActivityAnimation.enterExitAni(this);
    }

    @Override
    public boolean isPremiumUser() {
        return isPremiumUser;
    }

    @Override
    public void onBackPressed() {
        if(listFragment.isEditState()){
            listFragment.removeEditState();
            updateToolbarIndicator();
        }else{
           // Result code 101 is reported to the caller only on a real exit, not when back just
           // leaves edit mode.
           setResult(101);
           super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view exists only for non-premium users.
        if (fbAdView != null) fbAdView.destroy();
    }

    @Override
    public void updateToolbarIndicator(){
        // Shows a cross while the list is in edit mode and a left arrow otherwise; it must be
        // called again whenever edit mode changes, as both back handlers do.
        int id = listFragment.isEditState()
                ? R.drawable.ic_crose_white
                : R.drawable.ic_left_arrow_white;

        getSupportActionBar().setHomeAsUpIndicator(id);
    }
}
