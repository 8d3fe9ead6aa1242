/*
 * Stand-in for Firebase Remote Config (see FirebaseRemoteConfig): one value, read as its type.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public boolean asBoolean() {
        // Only "true" is true here; Firebase accepts more forms.
        return Boolean.parseBoolean(value);
    }

    public long asLong() {
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
