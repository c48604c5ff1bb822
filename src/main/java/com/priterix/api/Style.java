/*
 * Gson model of one style in the app reply. The thumbnail URL is not sent by the server but is
 * built from id and thumbVersion.
 */
package com.priterix.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Style POJO fetched by Retrofit
 */
public class Style {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("locked")
    @Expose
    private boolean locked;

    @SerializedName("thumbVersion")
    @Expose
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
        // For id 4 and thumbVersion 2 the name ends in 4_2.jpg, so a new thumbVersion yields a new
        // URL.
        return "https://api.styles-server.example/resources/thumbnails/" + id + "_" + thumbVersion + ".jpg";
    }

}
