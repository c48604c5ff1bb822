package com.priterix.api;

/**
 * job progress read from the server's JSON
 */
class JobProgress {
    @com.google.a.a.c_2(a="progress")
    @com.google.a.a.a_2
    int progress;

    int getProgress() {
        return progress;
    }
}
