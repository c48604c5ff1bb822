package com.priterix.api;

import java.util.List;

/**
 * response json object to POJO
 */

class StylesResponse {
    @com.google.gson.annotations.SerializedName("styles")
    @com.google.gson.annotations.Expose
    private List<Style> styles;

    public List<Style> getStyles() {
        return styles;
    }
}
