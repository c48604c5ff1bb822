package com.priterix.api;

/**
 * Style POJO fetched by Retrofit
 */
public class Style {
    @com.google.a.a.c_2(a = "id")
    @com.google.a.a.a_2
    private int id;

    @com.google.a.a.c_2(a = "name")
    @com.google.a.a.a_2
    private String name;

    @com.google.a.a.c_2(a = "locked")
    @com.google.a.a.a_2
    private boolean locked;

    @com.google.a.a.c_2(a = "thumbVersion")
    @com.google.a.a.a_2
    private int thumbVersion;

    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }


    public String getThumbnailUrl() {
        return "http://api.styles-server.example/resources/thumbnails/" + id + "_" + thumbVersion + ".jpg";
    }

}
