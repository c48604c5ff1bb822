package com.priterix.api;

/**
 * Style POJO fetched by Retrofit
 */
public class Style {
    @com.google.gson.annotations.SerializedName("id")
    @com.google.gson.annotations.Expose
    private int id;

    @com.google.gson.annotations.SerializedName("name")
    @com.google.gson.annotations.Expose
    private String name;

    @com.google.gson.annotations.SerializedName("locked")
    @com.google.gson.annotations.Expose
    private boolean locked;

    @com.google.gson.annotations.SerializedName("thumbVersion")
    @com.google.gson.annotations.Expose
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
        return "https://api.styles-server.example/resources/thumbnails/" + id + "_" + thumbVersion + ".jpg";
    }

}
