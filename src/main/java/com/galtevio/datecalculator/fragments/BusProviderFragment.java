/*
 * Registers each fragment on the BusProvider instance from onCreate until onDestroy, so subscriber
 * methods in subclasses receive events only in that window; post() sends events to the same bus.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galtevio.datecalculator.models.BusProvider;

public class BusProviderFragment extends Fragment {

    private BusProvider mProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProvider = BusProvider.getInstance();
        mProvider.register(this);

    }

    @Override
    public void onDestroy() {
        mProvider.unregister(this);

        super.onDestroy();
    }

    protected void post(final Object event) {
        mProvider.post(event);
    }
}
