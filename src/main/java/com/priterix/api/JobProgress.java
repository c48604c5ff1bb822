package com.priterix.api;

/**
 * job progress read from the server's JSON
 */
class JobProgress {
    @com.google.gson.annotations.SerializedName("progress")
    @com.google.gson.annotations.Expose
    int progress;

    int getProgress() {
        return progress;
    }
}
