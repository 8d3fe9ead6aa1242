/*
 * Gives UI code access to the shared billing repository. Each instance wraps the same singleton,
 * so every view model returns the same LiveData and billing client, and load must be called with a
 * context before any BillingData is posted.
 */
package com.solrerex.inappbilling.viewmodel;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingClient;

public class BillingViewModel extends ViewModel {

    private BillingRepository billingRepository;

    public BillingViewModel() {
        billingRepository = BillingRepository.getInstance();
    }

    public MediatorLiveData<BillingData> getMediatorLiveData_SKU_DECORATOR()
    {
        return billingRepository.getMediatorLiveData_SKU_DECORATOR();
    }

    public BillingClient getBillingClient() {
        return billingRepository.getBillingClient();
    }

    public void load(Context context)
    {
        billingRepository.load(context);
    }

}
