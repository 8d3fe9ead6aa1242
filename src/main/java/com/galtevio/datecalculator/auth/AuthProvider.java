/*
 * Holds the string identifiers of four sign-in providers, one constant for each.
 */
package com.galtevio.datecalculator.auth;

public class AuthProvider {

    public final static String EMAIL_PROVIDER_ID = "password";
    public final static String GOOGLE_PROVIDER_ID = "google.com";
    public final static String TWITTER_PROVIDER_ID = "twitter.com";
    public final static String PHONE_PROVIDER_ID = "phone";
}
