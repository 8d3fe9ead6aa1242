package com.galtevio.datecalculator.database.realtime;

public class FirebaseHelper {

    /**
     * Firebase keys may not hold '.', '$', '#', '[', ']' or '/'; each of them becomes '_', so the
     * same id always gives the same key.
     */
    public static String toFirebaseKey(String key) {
        // For example "a.b/c" becomes "a_b_c". A null key throws.
        return key.replaceAll("[.$#\\[\\]/]", "_");
    }
}
