/*
 * Base fragment that, on each view creation, resolves the theme text colors and clears two
 * click-throttle timestamps. canRunOnClick_LONG and canRunOnClick_SHORT each accept a call only if
 * their own delay has passed since the last accepted one.
 */
package com.galtevio.datecalculator.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.ResourceUtils;

public class BaseFragment extends BusProviderFragment {

    protected int primaryTextColor;
    protected int secondaryTextColor;
    protected int hintTextColor;

    /**
     * The timestamps come from elapsedRealtime, which is unaffected by wall-clock changes;
     * rejected calls leave them unchanged.
     */
    private long mLastClickTime_LONG = 0;
    private long mLastClickTime_SHORT = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLastClickTime_LONG = 0;
        mLastClickTime_SHORT = 0;

        primaryTextColor = ResourceUtils.getAttributePrimaryTextColor(getContext());
        secondaryTextColor = ResourceUtils.getAttributeSecondaryTextColor(getContext());
        hintTextColor = ContextCompat.getColor(getContext(), R.color.m_black_cap_27);
    }

    public boolean canRunOnClick_LONG() {
        // With a delay of D, a click at t passes, one at t+D-1 fails and one at t+D passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime_LONG < Constants.ON_CLICKED_DELAY_LONG) {
            return false;
        }
        mLastClickTime_LONG = SystemClock.elapsedRealtime();
        return true;
    }

    public boolean canRunOnClick_SHORT() {
        if (SystemClock.elapsedRealtime() - mLastClickTime_SHORT < Constants.ON_CLICKED_DELAY_SHORT) {
            return false;
        }
        mLastClickTime_SHORT = SystemClock.elapsedRealtime();
        return true;
    }
}
