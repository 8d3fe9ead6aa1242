/*
 * Shows the purchasable products as a vertical list: a header row first, one row per
 * SkuDetailsDecorator, then a trailing SkuDetailsDecorator(false, true) row. Each product
 * decorator gets its title and background color from the SKU ids of its items. In the observed
 * path, the header also takes promo text from the first decorator flagged as a promo. Taps flow
 * from SKUAdapter through iProductClickListener to the host's onPurchaseIntent. Rows are built
 * from DynamicBillingData when the view is created, then rebuilt whenever the activity forwards
 * observed data.
 */
package com.solrerex.inappbilling.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.solrerex.inappbilling.DynamicBillingData;
import com.solrerex.inappbilling.R;
import com.solrerex.inappbilling.firebase.FirebaseConstants;
import com.solrerex.inappbilling.listener.BillingActivityListener;
import com.solrerex.inappbilling.listener.IProductClickListener;
import com.solrerex.inappbilling.ui.adapter.BillingVerticalSpacingItemDecorator;
import com.solrerex.inappbilling.ui.adapter.SKUAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyPremiumFragment extends Fragment implements View.OnClickListener {

    private SKUAdapter adapter;
    private RecyclerView rv;
    private BillingActivityListener billingActivityListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time for a host that does not implement
            // BillingActivityListener, and the rethrown ClassCastException names that requirement.
            billingActivityListener = (BillingActivityListener) context;
        } catch (Exception e) {
            throw new ClassCastException(e.getMessage() + " Activity must implement BillingActivityListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.inapp_purchase_fragment, container, false
        );
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);

        // Both gaps come from integer resources and are passed to the item decorator as its x and
        // y spacing.
        int spacingX = getResources().getInteger(R.integer.recycler_view_spacing_item_decorator_billing_x);
        int spacingY = getResources().getInteger(R.integer.recycler_view_spacing_item_decorator_billing_y);

        BillingVerticalSpacingItemDecorator billingVerticalSpacingItemDecorator = new BillingVerticalSpacingItemDecorator(spacingX, spacingY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(billingVerticalSpacingItemDecorator);

        adapter = new SKUAdapter();
        // The first rows come from DynamicBillingData, before any view model update arrives.
        adapter.setList(generateList());
        // Rows pass their clicks to this listener, which forwards them to purchase.
        adapter.setIProductClickListener(iProductClickListener);
        rv.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
    }

    private IProductClickListener iProductClickListener = new IProductClickListener() {
        @Override
        public void onProductClicked(View v, SkuDetails skuDetails) {
            purchase(skuDetails);
        }
    };

    private void purchase(SkuDetails skuDetails) {
        // The cast in onAttach throws for any host that is not a listener, so once attached this
        // field is set.
        if (billingActivityListener != null) {
            billingActivityListener.onPurchaseIntent(skuDetails);
        }
    }

    private List<SkuDetailsDecorator> generateList() {
        List<SkuDetailsDecorator> list = new ArrayList<>();
        // The header row is always first, even when there are no products.
        list.add(new SkuDetailsDecorator(true, false));

        // With no products the result is only the header and the trailing row, so an empty source
        // gives two rows.
        if (DynamicBillingData.newInstance().getSkuDetailsPlusList().isEmpty()) {
            list.add(new SkuDetailsDecorator(false, true));
            return list;
        }

        for (SkuDetailsDecorator skuDetailsDecorator : DynamicBillingData.newInstance().getSkuDetailsPlusList()) {
            // The SKU id of each item decides the title and color. If a decorator holds several
            // known ids, the last match wins, and unknown ids leave it unchanged.
            for (ISkuDetails iSkuDetails : skuDetailsDecorator.getList()) {
                if (iSkuDetails.getSkuDetails().getSku().equals("lifetime")) {
                    skuDetailsDecorator.setTitle(getString(R.string.lifetime_title));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.lifetime_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_weekly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.weekly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.weekly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_monthly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.monthly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.monthly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_half_yearly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.half_yearly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.half_yearly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_yearly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.annually_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.yearly_plan_color));
                }
            }

            // The decorator is changed in place and then added, so the objects held by
            // DynamicBillingData also carry the new title and color.
            list.add(skuDetailsDecorator);
        }

        // The trailing row closes the list, so three products give five rows.
        list.add(new SkuDetailsDecorator(false, true));
        return list;
    }

    public void notifyAdapterDataSetChanged() {
        // Needs onViewCreated to have run, since adapter is created there; every row is then
        // rebound.
        adapter.setList(generateList());
        adapter.notifyDataSetChanged();
    }


    public void notifyAdapterDataSetChanged_OBSERVER(List<SkuDetailsDecorator> skuDetailsPlusList) {
        // The activity calls this for each observed BillingData, so the rows follow the view model
        // rather than DynamicBillingData.
        adapter.setList(generateList(skuDetailsPlusList));
        adapter.notifyDataSetChanged();
    }

    private List<SkuDetailsDecorator> generateList(final List<SkuDetailsDecorator> skuDetailsPlusList) {
        List<SkuDetailsDecorator> list = new ArrayList<>();
        SkuDetailsDecorator header = new SkuDetailsDecorator(true, false);

        // Promo Type
        if (!skuDetailsPlusList.isEmpty()) {
            for (SkuDetailsDecorator skuDetailsDecorator : skuDetailsPlusList) {
                if (skuDetailsDecorator.isPromo()) {
                    String percentageOffText = "";

                    FirebaseConstants.PromoType promoType = skuDetailsDecorator.getPromoType();
                    // A promo decorator needs a non-null promoType, since a switch on a null enum
                    // throws NullPointerException.
                    switch (promoType) {

                        case OFF_PERCENT_30:
                            percentageOffText = getString(R.string.percent_off_30);
                            break;
                        case OFF_PERCENT_50:
                            percentageOffText = getString(R.string.percent_off_50);
                            break;
                        case OFF_PERCENT_70:
                            percentageOffText = getString(R.string.percent_off_70);
                            break;
                    }

                    // For example, OFF_PERCENT_50 gives the header the percent_off_50 text, a true
                    // promo flag, and that type for the adapter.
                    header.setPercentOff(percentageOffText);
                    header.setPromo(true);
                    header.setPromoType(promoType);

                    break;
                }
            }
        }


        list.add(header);

        // An empty observed list still yields the header and the trailing row, so the list always
        // has two rows.
        if (skuDetailsPlusList.isEmpty()) {
            list.add(new SkuDetailsDecorator(false, true));
            return list;
        }

        // Uses the same SKU id to title and color mapping as the no-argument generateList, applied
        // to the observed decorators.
        for (SkuDetailsDecorator skuDetailsDecorator : skuDetailsPlusList) {
            for (ISkuDetails iSkuDetails : skuDetailsDecorator.getList()) {
                if (iSkuDetails.getSkuDetails().getSku().equals("lifetime")) {
                    skuDetailsDecorator.setTitle(getString(R.string.lifetime_title));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.lifetime_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_weekly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.weekly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.weekly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_monthly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.monthly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.monthly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_half_yearly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.half_yearly_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.half_yearly_plan_color));
                } else if (iSkuDetails.getSkuDetails().getSku().equals("gold_yearly")) {
                    skuDetailsDecorator.setTitle(getString(R.string.annually_plan));
                    skuDetailsDecorator.setBgColor(ContextCompat.getColor(getContext(), R.color.yearly_plan_color));
                }
            }

            list.add(skuDetailsDecorator);
        }

        list.add(new SkuDetailsDecorator(false, true));
        return list;
    }

}
