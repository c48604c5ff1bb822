/*
 * Gson wrapper for the app reply that exposes its styles array; getStyles returns null if the
 * reply has no styles key.
 */
package com.priterix.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * response json object to POJO
 */

class StylesResponse {
    @SerializedName("styles")
    @Expose
    private List<Style> styles;

    public List<Style> getStyles() {
        return styles;
    }
}
