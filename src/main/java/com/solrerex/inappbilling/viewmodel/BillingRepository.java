/*
 * Loads products and purchases from Google Play Billing and publishes them, grouped by plan,
 * through one LiveData. Control runs as a chain of callbacks: load stores the context and fetches
 * Remote Config; when that fetch completes, promo values are read on success and the billing
 * client is built either way; a successful connection queries in-app product details, then
 * subscription details, then current purchases, and updateSkuList rebuilds the groups and posts a
 * BillingData. Purchase updates re-run the purchase query and acknowledge each purchase. The maps,
 * lists and settings are shared state that is rewritten on each pass.
 */
package com.solrerex.inappbilling.viewmodel;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MediatorLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.solrerex.inappbilling.BillingConstants;
import com.solrerex.inappbilling.R;
import com.solrerex.inappbilling.firebase.FirebaseConstants;
import com.solrerex.inappbilling.ui.ISkuDetails;
import com.solrerex.inappbilling.ui.SkuDetailsDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class BillingRepository {

    private final static String TAG = BillingRepository.class.getSimpleName();
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * client, maps, settings and LiveData.
     */
    private static BillingRepository instance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set by load and used for the billing client, string lookups and toasts, so load must run
     * before any of those.
     */
    private Context context;
    /**
     * Stays null until the Remote Config fetch completes and setupBillingClient runs, so
     * getBillingClient returns null before that.
     */
    private BillingClient billingClient;
    private String strAcknowledged;

    /**
     * Receives a new BillingData at the end of each updateSkuList pass; observers see the latest
     * snapshot.
     */
    private MediatorLiveData<BillingData> mediatorLiveData_SKU_DECORATOR = new MediatorLiveData<>();


    /**
     * Starts loading the SKU details once the billing client is connected.
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            try {
                int responseCode = billingResult.getResponseCode();
                // Any other response code ends the chain here, so no products or purchases are
                // loaded for this connection.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                        loadSku_INAPP();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    /**
     * Listener to the updates that happen when purchases list was updated or consumed promptly.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            int responseCode = billingResult.getResponseCode();
            // Only an OK result with a non-null purchase list triggers work; other results change
            // nothing here.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases != null) {
                    // Runs synchronously before the acknowledgements are sent, so the groups are
                    // rebuilt from a fresh purchase query straight after the update.
                    queryAllPurchase();
                    try {
                        for (Purchase purchase : purchases) {
                            String sku = purchase.getSku();

                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            // Sends one acknowledgement per purchase in the update; each result
                            // arrives in acknowledgePurchaseResponseListener.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

                        }
                    }
                    catch (Exception ex)
                    {

                    }
                }
            }
        }

    };

    /**
     * Shows a toast for each acknowledgement response, using the context stored by load.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            try {
                Toast.makeText(context, "Purchase acknowledged", Toast.LENGTH_LONG).show();
            }
            catch (Exception e) {
            }
        }
    };


    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            try {
                Toast.makeText(context, "Purchase acknowledged", Toast.LENGTH_LONG).show();
            }
            catch (Exception e) {
            }
        }
    };



    /**
     * Latest product details per SKU type key, INAPP or SUBS; each successful query replaces the
     * whole list for its key.
     */
    private LinkedHashMap<String, List<SkuDetails>> mSkuDetailsHashMap = new LinkedHashMap<>();
    /**
     * Latest purchases per SKU type; an entry is replaced only when its query returns OK, so a
     * failed query keeps the earlier list.
     */
    private LinkedHashMap<String, List<Purchase>> mPurchaseHashMap = new LinkedHashMap<>();

    /**
     * Flat lists rebuilt from the maps on each updateSkuList pass; mPurchaseList must be filled
     * before toSkuDetailsPlus reads it.
     */
    private List<SkuDetails> mSkuDetailsList = new ArrayList<>();
    private List<Purchase> mPurchaseList = new ArrayList<>();

    /**
     * The one mutable settings object: promo fields come from updatePromo and ownership flags from
     * updateSkuList, while observers only get copies made by cloneSettings.
     */
    private Settings settings = new Settings();


    public static BillingRepository getInstance() {

        if(instance == null) {
            instance = new BillingRepository();
        }
        return instance;
    }


    public MediatorLiveData<BillingData> getMediatorLiveData_SKU_DECORATOR()
    {
        return mediatorLiveData_SKU_DECORATOR;
    }

    /**
     * Starts the whole chain; calling it again stores the new context and repeats the fetch and
     * the client setup, which builds a new billing client.
     */
    public void load(Context context)
    {
        this.context = context;
        initFirebaseRemoteConfig();
    }


    private void initFirebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Create a Remote Config Setting to set the fetch time
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30) // fetch time in seconds
                .build();

        // Set the Remote Config Settings
        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // Set default Remote Config parameter values. An app uses the in-app default values, and
        // when you need to adjust those defaults, you set an updated value for only the values you
        // want to change in the Firebase console.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);

        // fetch the remote config to get the values (values from Firebase console show up here)
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        try {
                            // Promo values are read only when the fetch succeeds; otherwise
                            // settings keep their defaults or earlier values.
                            if (task.isSuccessful()) {
                                updateValueFromFirebaseConfig();
                            }
                        }catch (Exception ex){
                        }
                        // Kept in its own try block after the promo read, so billing setup runs
                        // whether or not the fetch or the read failed.
                        try {
                            setupBillingClient();
                        }
                        catch (Exception ex){
                        }
                    }
                });
    }

    /**
     * Purchase updates go to mPurchasesUpdatedListener and connection results to
     * mBillingClientStateListener; enablePendingPurchases allows the client to report pending
     * purchases.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(
                                    context
                                    )
                            .enablePendingPurchases()
                            .setListener(mPurchasesUpdatedListener)
                            .build();
        // The connection is asynchronous; product loading starts from onBillingSetupFinished, not
        // from here.
        billingClient.startConnection(mBillingClientStateListener);
    }



    /**
     * Second query in the chain, reached from the in-app details callback.
     */
    private void loadSku_SUBS() {

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(
                        BillingConstants.getSkuList(BillingClient.SkuType.SUBS)
                )
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                try {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // On a non-OK result the earlier SUBS list, if any, stays in the map.
                        mSkuDetailsHashMap.put(BillingClient.SkuType.SUBS, skuDetailsList);
                    }
                }catch (Exception ex){}
                try {
                    // Runs even when the details query failed, so purchases are still loaded and a
                    // BillingData is still posted.
                    queryAllPurchase();
                }catch (Exception ex){ex.printStackTrace();}
            }
        });
    }

    /**
     * queryPurchases returns its result directly, so both types are read before updateSkuList runs
     * in the same call.
     */
    private void queryAllPurchase()
    {
        Purchase.PurchasesResult purchasesResult1 =
                billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (purchasesResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult1.getPurchasesList();
            mPurchaseHashMap.put(BillingClient.SkuType.INAPP, purchases);
        }
        Purchase.PurchasesResult purchasesResult2 =
                billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult2.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult2.getPurchasesList();
            mPurchaseHashMap.put(BillingClient.SkuType.SUBS, purchases);
        }
        // Runs even when both queries failed, republishing from whatever the maps already hold.
        updateSkuList();
    }


    private void updateSkuList() {

        // Subscription details are added first, then in-app ones; this order only affects items
        // before each group is sorted.
        mSkuDetailsList.clear();

        if (mSkuDetailsHashMap.get(BillingClient.SkuType.SUBS) != null) {
            for (SkuDetails skuDetails : mSkuDetailsHashMap.get(BillingClient.SkuType.SUBS)) {
                mSkuDetailsList.add(skuDetails);
            }
        }
        if (mSkuDetailsHashMap.get(BillingClient.SkuType.INAPP) != null) {
            for (SkuDetails skuDetails : mSkuDetailsHashMap.get(BillingClient.SkuType.INAPP)) {
                mSkuDetailsList.add(skuDetails);
            }
        }

        // Must be rebuilt before the grouping loops below, since toSkuDetailsPlus matches each
        // product against this list.
        mPurchaseList.clear();
        if (mPurchaseHashMap.get(BillingClient.SkuType.SUBS) != null) {
            for (Purchase purchase : mPurchaseHashMap.get(BillingClient.SkuType.SUBS)) {
                mPurchaseList.add(purchase);
            }
        }

        if (mPurchaseHashMap.get(BillingClient.SkuType.INAPP) != null) {
            for (Purchase purchase : mPurchaseHashMap.get(BillingClient.SkuType.INAPP)) {
                mPurchaseList.add(purchase);
            }
        }

        // Products are grouped by SKU prefix; a SKU that matches none of the five prefixes is left
        // out of the published data.
        final List<ISkuDetails> iSkuDetailWeeklies = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            String sku = skuDetails.getSku();
            if (sku.startsWith("gold_weekly")) {
                iSkuDetailWeeklies.add(toSkuDetailsPlus(skuDetails));
            }
        }
        // Sorts by plain string order of the SKU, so for example gold_weekly_10 comes before
        // gold_weekly_2.
        Collections.sort(iSkuDetailWeeklies, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });
        final List<ISkuDetails> iSkuDetailMonthlies = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            String sku = skuDetails.getSku();
            if (sku.startsWith("gold_monthly")) {
                iSkuDetailMonthlies.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(iSkuDetailMonthlies, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });
        final List<ISkuDetails> iSkuDetailHalfYearlies = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            String sku = skuDetails.getSku();
            if (sku.startsWith("gold_half_yearly")) {
                iSkuDetailHalfYearlies.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(iSkuDetailHalfYearlies, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });


        final List<ISkuDetails> iSkuDetailYearlies = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            String sku = skuDetails.getSku();
            if (sku.startsWith("gold_yearly")) {
                iSkuDetailYearlies.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(iSkuDetailYearlies, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });


        final List<ISkuDetails> iSkuDetailPremiums = new ArrayList<>();
        for (SkuDetails skuDetails : mSkuDetailsList) {
            String sku = skuDetails.getSku();
            if (sku.startsWith("lifetime")) {
                iSkuDetailPremiums.add(toSkuDetailsPlus(skuDetails));
            }
        }
        Collections.sort(iSkuDetailPremiums, new Comparator<ISkuDetails>() {
            @Override
            public int compare(ISkuDetails o1, ISkuDetails o2) {
                return o1.getSkuDetails().getSku().compareTo(o2.getSkuDetails().getSku());
            }
        });

        // Read once here, so every decorator in this pass carries the same promo values.
        boolean isPromo = settings.isPromo();
        FirebaseConstants.PromoType promoType = settings.getPromoType();

        // Groups are added in the fixed order weekly, monthly, half-yearly, yearly, lifetime, and
        // an empty group adds nothing, so the list holds zero to five decorators.
        List<SkuDetailsDecorator> skuDetailsDecoratorList = new ArrayList<>();

        if(!iSkuDetailWeeklies.isEmpty()) {
            boolean isOwned = false;
            // A group counts as owned if any one of its products is owned; the first owned product
            // ends the scan.
            for (ISkuDetails iSkuDetail : iSkuDetailWeeklies) {
                if (iSkuDetail.isOwned()) {
                    isOwned = true;
                    // This method only ever sets the subscribed flag to true, so once set it stays
                    // set across later passes.
                    settings.setSubscribed(true);
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: weeklyList: " + isOwned);

            skuDetailsDecoratorList.add(
                    new SkuDetailsDecorator(
                            iSkuDetailWeeklies,
                            isOwned,
                            isPromo,
                            promoType
                    )
            );
        }
        if(!iSkuDetailMonthlies.isEmpty()) {
            boolean isOwned = false;
            for (ISkuDetails iSkuDetail : iSkuDetailMonthlies) {
                if (iSkuDetail.isOwned()) {
                    isOwned = true;
                    settings.setSubscribed(true);
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: monthlyList: " + isOwned);

            skuDetailsDecoratorList.add(
                    new SkuDetailsDecorator(
                            iSkuDetailMonthlies,
                            isOwned,
                            isPromo,
                            promoType
                    )
            );
        }
        if(!iSkuDetailHalfYearlies.isEmpty()) {
            boolean isOwned = false;
            for (ISkuDetails iSkuDetail : iSkuDetailHalfYearlies) {
                if (iSkuDetail.isOwned()) {
                    isOwned = true;
                    settings.setSubscribed(true);
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: halfYearlyList: " + isOwned);

            skuDetailsDecoratorList.add(
                    new SkuDetailsDecorator(
                            iSkuDetailHalfYearlies,
                            isOwned,
                            isPromo,
                            promoType
                    )
            );
        }
        if(!iSkuDetailYearlies.isEmpty()) {
            boolean isOwned = false;
            for (ISkuDetails iSkuDetail : iSkuDetailYearlies) {
                if (iSkuDetail.isOwned()) {
                    isOwned = true;
                    settings.setSubscribed(true);
                    break;
                }
            }
            Log.d(TAG, "updateSkuList: yearlyList: " + isOwned);

            Log.d(TAG, "updateSkuList: promoType: " + promoType.getType());

            SkuDetailsDecorator decorator = new SkuDetailsDecorator(
                    iSkuDetailYearlies,
                    isOwned,
                    isPromo,
                    promoType
            );
            decorator.getISKUDetails();
            skuDetailsDecoratorList.add(decorator);
        }
        if(!iSkuDetailPremiums.isEmpty()) {
            boolean isOwned = false;
            for (ISkuDetails iSkuDetail : iSkuDetailPremiums) {
                if (iSkuDetail.isOwned()) {
                    isOwned = true;
                    break;
                }
            }
            // Unlike the subscribed flag, the lifetime flag is overwritten each pass, so it
            // returns to false when no lifetime product is owned; it is left unchanged when no
            // lifetime product was returned.
            settings.setLifeTime(isOwned);

            Log.d(TAG, "updateSkuList: premiumList: " + isOwned);


            skuDetailsDecoratorList.add(
                    new SkuDetailsDecorator(
                            iSkuDetailPremiums,
                            isOwned,
                            isPromo,
                            promoType
                    )
            );
        }

        BillingData billingData = new BillingData();
        // A copy is stored so that later changes to settings do not alter a snapshot that
        // observers already hold.
        billingData.setSettings(cloneSettings());
        billingData.setSkuDetailsDecoratorList(skuDetailsDecoratorList);

        // postValue can be called from any thread; if several posts happen before the main thread
        // handles them, observers receive only the last one.
        mediatorLiveData_SKU_DECORATOR.postValue(billingData);
    }


    /**
     * Copies each of the five fields into a new Settings; a field added to Settings must also be
     * copied here, or snapshots will carry its default.
     */
    private Settings cloneSettings()
    {

        Settings partSettings = new Settings();
        partSettings.setLifeTime(settings.isLifeTime());
        partSettings.setSubscribed(settings.isSubscribed());
        partSettings.setPercentOff(settings.getPercentOff());
        partSettings.setPromo(settings.isPromo());
        partSettings.setPromoType(settings.getPromoType());

        return partSettings;
    }

    private ISkuDetails toSkuDetailsPlus(SkuDetails skuDetails) {
        // the SKU counts as owned when a matching completed purchase exists
        boolean isOwned = false;
        Purchase purchaseTemp = null;
        String sku = skuDetails.getSku();
        // Scans every purchase, and purchaseTemp ends as the last purchase with this SKU in any
        // state; for example, a purchased entry followed by a pending one for the same SKU gives
        // owned true but keeps the pending purchase.
        for (Purchase purchase : mPurchaseList) {
            if(sku.equals(purchase.getSku()))
            {
                purchaseTemp = purchase;
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isOwned = true;
                }
            }
        }

        // Promo values are copied into each product when it is created, so a later updatePromo
        // shows only after the next updateSkuList pass.
        boolean isPromo = settings.isPromo();
        FirebaseConstants.PromoType promoType = settings.getPromoType();
        return new ISkuDetails(skuDetails, isOwned, purchaseTemp, isPromo, promoType);
    }

    /**
     * First query in the chain, called from the setup callback; when the client is not ready
     * nothing is queried and no data is posted.
     */
    public void  loadSku_INAPP() {

        if(billingClient.isReady())
        {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(BillingConstants.getSkuList(BillingClient.SkuType.INAPP))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();

                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        try {
                            int responseCode = billingResult.getResponseCode();
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                List<String> skuNames = new ArrayList<>();

                                for(SkuDetails skuDetails: skuDetailsList)
                                {
                                    skuNames.add(skuDetails.getSku());
                                }

                                // Stored only on OK; a failed query keeps any earlier INAPP list.
                                mSkuDetailsHashMap.put(BillingClient.SkuType.INAPP, skuDetailsList);
                            }
                        }catch (Exception ex){}
                        try {
                            // Runs whatever the result, so subscription details and purchases
                            // still load.
                            loadSku_SUBS();
                        }catch (Exception ex){}
                    }
                });
            }
    }

    /**
     * Reads the promo settings from Remote Config.
     */
    private void updateValueFromFirebaseConfig() {
        boolean isPromo = mFirebaseRemoteConfig.getValue(
                "datecalculator_is_promo").asBoolean();

        // Defaults used when promo is off: OFF_PERCENT_30 with an empty percentOff string.
        FirebaseConstants.PromoType promoTypeEnum =
                FirebaseConstants.PromoType.OFF_PERCENT_30;

        String percentOff = "";
        if(isPromo)
        {
            // The promo type arrives as a long and is narrowed to int for the switch.
            int promoType = Long.valueOf(mFirebaseRemoteConfig.getValue(
                    "datecalculator_promo_type").asLong()
            ).intValue();
            // The value 50 selects OFF_PERCENT_50 and 70 selects OFF_PERCENT_70; any other value,
            // for example 40, falls through to OFF_PERCENT_30, each with its matching percent_off
            // string.
            switch (promoType)
            {
                case 50:
                    promoTypeEnum =
                            FirebaseConstants.PromoType.OFF_PERCENT_50;
                    percentOff = context.getString(R.string.percent_off_50);
                    break;
                case 70:
                    promoTypeEnum =
                            FirebaseConstants.PromoType.OFF_PERCENT_70;
                    percentOff = context.getString(R.string.percent_off_70);
                    break;
                default:
                    promoTypeEnum =
                            FirebaseConstants.PromoType.OFF_PERCENT_30;
                    percentOff = context.getString(R.string.percent_off_30);
                    break;
            }
        }
        // In the load chain this runs before the billing client is built, so the first posted
        // BillingData already carries these values.
        updatePromo(isPromo, promoTypeEnum, percentOff);
    }

    /**
     * Overwrites the three promo fields of the shared settings and posts nothing, so observers see
     * the change only after the next updateSkuList pass.
     */
    public void updatePromo(boolean isPromo,
                            FirebaseConstants.PromoType promoType, String percentOff)
    {
        this.settings.setPromo(isPromo);
        this.settings.setPromoType(promoType);
        this.settings.setPercentOff(percentOff);
    }

    public BillingClient getBillingClient() {
        return  this.billingClient;
    }
}
