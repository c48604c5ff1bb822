/*
 * Build-time switches; useCustomFont always returns true, so the purchase screen always sets its
 * bundled font.
 */
package com.priterix.config;

/**
 * Build-time switches of the app.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * The purchase screen sets the bundled font on its texts.
     */
    public static boolean useCustomFont() {
        return true;
    }
}
