package com.galtevio.datecalculator.totobus;

/**
 * Posted by the settings when a preference changed, with its key.
 */
public class OnChangedSpSetting {

    /**
     * Final, so the key of a posted event cannot change while subscribers read it.
     */
    private final String key;

    public OnChangedSpSetting(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
