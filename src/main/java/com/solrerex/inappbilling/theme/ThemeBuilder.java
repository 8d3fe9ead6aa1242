/*
 * Process-wide holder for the current theme name, reached through the static instance, so a theme
 * set through one getInstance call is seen by later callers.
 */
package com.solrerex.inappbilling.theme;

public class ThemeBuilder {

    private String theme = Constants.DEFAULT_THEME;
    public static ThemeBuilder instance;

    public ThemeBuilder() {

    }

    public ThemeBuilder(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    private void setTheme(String theme) {
        this.theme = theme;
    }


    /**
     * Get the singleton Instance of Object
     */
    public static ThemeBuilder getInstance(String theme) {
        // Creates the instance on first use, then overwrites its theme on every call, so the
        // latest argument wins.
        if (instance == null) {
            instance = new ThemeBuilder(theme);
        }
        instance.setTheme(theme);
        return instance;
    }

    public static ThemeBuilder getInstance() {
        // The first instance created here keeps DEFAULT_THEME, and an existing instance's theme is
        // left unchanged.
        if (instance == null)
            instance = new ThemeBuilder();
        return instance;
    }

}
