/*
 * Checks the premium screen's list of plans for prices and an offer badge, and checks that a tap
 * on a plan leaves the user unpaid. It also checks that a lifetime purchase, recorded on
 * BillingClient before the screen opens, sets the premium preference and hides the banner view on
 * the main, list and edit screens. The main field holds the started main screen, which openPremium
 * and isPremium work from.
 */
package com.galtevio.datecalculator.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.galtevio.datecalculator.AppDriver;
import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyPremiumActivityTest {

    private Activity main;

    private Activity openPremium() {
        AppDriver.clickMenu(main, R.id.action_buy_premium);
        Activity premium = AppDriver.next();
        RecyclerView plans = premium.findViewById(R.id.rv);
        // the header, five plans and the footer
        AppDriver.idleUntil(() -> plans.getAdapter().getItemCount() == 7);
        return premium;
    }

    /** The row of the plan with the title. */
    private static View plan(Activity premium, String title) {
        // Scrolls to each adapter position in turn and scans the attached children, since only
        // laid-out rows have views. It returns the first child whose tv_title equals the title,
        // and throws AssertionError after the last position. Rows without tv_title, such as the
        // header, are skipped by the null check.
        RecyclerView plans = premium.findViewById(R.id.rv);
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            plans.scrollToPosition(i);
            AppDriver.idle();
            for (int j = 0; j < plans.getChildCount(); j++) {
                TextView tvTitle = plans.getChildAt(j).findViewById(R.id.tv_title);
                if (tvTitle != null && tvTitle.getText().toString().equals(title)) return plans.getChildAt(j);
            }
        }
        throw new AssertionError("no plan " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the IS_PREMIUM_USER flag from the default shared preferences; when the flag is absent
     * it counts as false.
     */
    private boolean isPremium() {
        return PreferenceManager.getDefaultSharedPreferences(main).getBoolean(Constants.IS_PREMIUM_USER, false);
    }

    @Test
    public void plansAreListedWithTheirPricesAndATapLeavesTheUserUnpaid() {
        main = AppDriver.start();
        assertTrue(main.findViewById(R.id.root_ad_view).isShown());
        Activity premium = openPremium();
        RecyclerView plans = premium.findViewById(R.id.rv);
        plans.scrollToPosition(0);
        AppDriver.idle();
        // After scrolling to the top, child 0 is expected to be the header that carries the
        // percent-off badge.
        assertEquals("50% off", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_percent_off)).getText().toString());
        View lifetime = plan(premium, "Lifetime");
        // Lifetime shows $9.99 against an original price of $19.99, matching the header's 50% off.
        assertEquals("$9.99", text(lifetime, R.id.tv_price));
        assertEquals("$19.99", text(lifetime, R.id.tv_original_price));
        assertEquals("$2.99", text(plan(premium, "Monthly"), R.id.tv_price));

        // Tapping a plan alone doesn't make the user premium, and the main screen's banner stays
        // shown.
        lifetime.performClick();
        AppDriver.idle();
        assertFalse(isPremium());
        assertTrue(main.findViewById(R.id.root_ad_view).isShown());
    }

    @Test
    public void aLifetimePurchaseMakesThePremiumStateAndHidesBanners() {
        main = AppDriver.start();
        AppDriver.idleUntil(() -> main.findViewById(R.id.container_results).isShown());
        // A row is saved first, so the list and edit screens below have something to open.
        AppDriver.clickMenu(main, R.id.action_save);
        AppDriver.fillNameDialog("Saved", "");
        // The purchase is recorded before the premium screen opens, so when that screen lists the
        // plans the lifetime row shows tv_state and hides tv_price.
        BillingClient.recordPurchase("lifetime", BillingClient.SkuType.INAPP);
        Activity premium = openPremium();
        View lifetime = plan(premium, "Lifetime");
        assertEquals(View.VISIBLE, lifetime.findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, lifetime.findViewById(R.id.tv_price).getVisibility());
        assertTrue(isPremium());
        assertFalse(main.findViewById(R.id.root_ad_view).isShown());

        AppDriver.clickMenu(main, R.id.action_memory_list);
        Activity list = AppDriver.next();
        assertFalse(list.findViewById(R.id.root_ad_view).isShown());
        RecyclerView rows = list.findViewById(R.id.rv_favor_recipe_list);
        // the saved row and no footer
        AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        AppDriver.clickRow(list, "Saved");
        Activity edit = AppDriver.next();
        assertFalse(edit.findViewById(R.id.root_ad_view).isShown());
    }
}
