/*
 * Hosts the premium purchase screen. It applies the stored theme before inflation, adds
 * BuyPremiumFragment once, and observes BillingViewModel, so each BillingData update hides the
 * toolbar spinner and rebuilds the fragment's product rows. The fragment calls onPurchaseIntent,
 * which passes the chosen SkuDetails to the view model's BillingClient to open the purchase flow.
 * When IS_DEBUG is true, a delayed runnable instead marks the last received data as just purchased
 * and reposts it, and the observer then finishes the activity.
 */
package com.solrerex.inappbilling.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solrerex.inappbilling.R;
import com.solrerex.inappbilling.listener.BillingActivityListener;
import com.solrerex.inappbilling.listener.BuyPremiumActivityCallback;
import com.solrerex.inappbilling.theme.ThemeBuilder;
import com.solrerex.inappbilling.theme.ThemeHelper;
import com.solrerex.inappbilling.viewmodel.BillingData;
import com.solrerex.inappbilling.viewmodel.BillingViewModel;

public class BuyPremiumActivity extends AppCompatActivity implements BillingActivityListener, BuyPremiumActivityCallback {
    private static final String TAG = "TestBillingActivity";

    private static final String FM = "fragment_tag";
    private static final String TAG_FM_LOADING = "progress_bar_tag";

    private ProgressBar toolbarProgressBar;
    private BillingClient billingClient;
    private BuyPremiumFragment buyPremiumFragment;
    private boolean isDarkTheme;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Handler mHandler;
    private BillingData billingData;
    private BillingViewModel billingViewModel;

    private boolean IS_DEBUG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the night mode would
        // not apply to the views inflated here.
        setTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_premium_activity);

        setupToolbar();

        FragmentManager fm = getSupportFragmentManager();


        // After a configuration change the fragment manager restores the fragment under this tag,
        // so reusing it keeps a second copy out of the container.
        buyPremiumFragment = (BuyPremiumFragment) fm.findFragmentByTag(FM);
        if (buyPremiumFragment == null) {
            buyPremiumFragment = new BuyPremiumFragment();
            // commitNow runs the add at once instead of queuing it, so the field and the attached
            // fragment agree before the observer is registered.
            fm.beginTransaction().add(R.id.container, buyPremiumFragment, FM).commitNow();
        }


        initViewModel();

        if (IS_DEBUG) {
            mHandler = new Handler();
            // Debug only: after 5 * 1000 ms, that is five seconds, the runnable simulates a
            // finished purchase.
            mHandler.postDelayed(mRunable, 5 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (IS_DEBUG) {
            try {
                // Removes the pending debug runnable so it does not fire after the activity is
                // destroyed.
                mHandler.removeCallbacks(mRunable);
            } catch (Exception e) {
            }
        }
    }

    private void initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // and billing state survive rotation.
        billingViewModel = ViewModelProviders.of(this).get(BillingViewModel.class);

        // Observables

        billingViewModel.getMediatorLiveData_SKU_DECORATOR().observe(this, new Observer<BillingData>() {
            @Override
            public void onChanged(BillingData billingData) {
                // In debug mode the update is only stored, and the screen closes when the update
                // is flagged as just purchased. The list is not refreshed on this path.
                if (IS_DEBUG) {
                    // Data
                    setBillingData(billingData);
                    if(billingData.isJustPurchased()) {
                        finish();
                    }
                } else {
                    // Hide Progress Bar
                    try {
                        // LiveData delivers only while the activity is started, so the spinner
                        // shown below stays until the first update arrives.
                        hideProgressBar();
                    } catch (Exception e) {
                    }
                    // UI
                    try {
                        // Replaces the fragment's rows with the decorated SKU list carried by this
                        // update.
                        if (buyPremiumFragment != null)
                            buyPremiumFragment.notifyAdapterDataSetChanged_OBSERVER(billingData.getSkuDetailsDecoratorList());
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Show Progress Bar
        showProgressBar();
    }

    /**
     * Reuses the BillingData last stored by the observer and posts it back through the same
     * LiveData, so onChanged runs again with isJustPurchased set to true.
     */
    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            // Debug only: simulates a completed purchase
            if (billingViewModel != null) {
                billingData.setJustPurchased(true);
                billingViewModel.getMediatorLiveData_SKU_DECORATOR().postValue(billingData);
            }
        }
    };

    public void setBillingData(BillingData billingData) {
        this.billingData = billingData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow navigates back the same way as the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void finish() {
        super.finish();
        // The exit slide is set right after super.finish, which is the pending transition that
        // overridePendingTransition affects.
        ActivityAnimation.enterExitAni(this);
    }

    private void setTheme() {
        String theme = ThemeBuilder.getInstance().getTheme();
        // Caches the dark flag so that isDarkTheme can answer without reading ThemeBuilder again.
        isDarkTheme = ThemeHelper.isDarkTheme(theme);

        ThemeHelper.applyTheme(theme);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
        }

        getSupportActionBar().setTitle(getString(R.string.buy_premium));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.buy_premium);
            // Shows the up arrow, which onOptionsItemSelected handles through android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Stays null if the layout has no such view; both progress helpers check for null.
        toolbarProgressBar = findViewById(R.id.toolbar_progress);
    }

    @Override
    public void onPurchaseIntent(SkuDetails skuDetails) {
        try {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            BillingFlowParams build = builder.build();

            // Any exception while building the params or launching the flow is caught and ignored,
            // so a failed tap leaves the screen as it was.
            billingViewModel.getBillingClient().launchBillingFlow(this, build);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    private void showProgressBar() {
        // Switches only from GONE, so a spinner that is INVISIBLE is left unchanged;
        // hideProgressBar likewise switches only from VISIBLE.
        if (toolbarProgressBar != null && toolbarProgressBar.getVisibility() == View.GONE) {
            toolbarProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (toolbarProgressBar != null && toolbarProgressBar.getVisibility() == View.VISIBLE) {
            toolbarProgressBar.setVisibility(View.GONE);
        }
    }

}
