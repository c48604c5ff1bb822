package com.priterix.api;

import java.util.List;

/**
 * response json object to POJO
 */

class StylesResponse {
    @com.google.a.a.c_2(a = "styles")
    @com.google.a.a.a_2
    private List<Style> styles;

    public List<Style> getStyles() {
        return styles;
    }
}
