/*
 * Gson model of a filter job reply: the job id used for polling and for the result URL, plus the
 * progress reported when the job starts.
 */
package com.priterix.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class FilterJob {
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("progress")
    @Expose
    int progress;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

}
