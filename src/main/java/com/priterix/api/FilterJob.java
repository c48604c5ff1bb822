package com.priterix.api;

class FilterJob {
    @com.google.gson.annotations.SerializedName("id")
    @com.google.gson.annotations.Expose
    int id;

    @com.google.gson.annotations.SerializedName("progress")
    @com.google.gson.annotations.Expose
    int progress;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

}
