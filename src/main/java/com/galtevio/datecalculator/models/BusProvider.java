package com.galtevio.datecalculator.models;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app. Otto finds the @Subscribe methods of the registered object's own
 * class only, not those it inherits.
 */
public class BusProvider extends Bus {

    /**
     * Created when the class loads, so every caller shares this one bus.
     */
    private static final BusProvider BUS = new BusProvider();

    public static BusProvider getInstance() {
        return BUS;
    }
}
