/*
 * Gson model of a polled job; only progress is read, and other fields in the reply are ignored.
 */
package com.priterix.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * job progress read from the server's JSON
 */
class JobProgress {
    @SerializedName("progress")
    @Expose
    int progress;

    int getProgress() {
        return progress;
    }
}
