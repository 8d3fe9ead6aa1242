/*
 * Theme name used by ThemeBuilder when no theme is given.
 */
package com.solrerex.inappbilling.theme;

public class Constants {
    public static final String DEFAULT_THEME = "light";
}
