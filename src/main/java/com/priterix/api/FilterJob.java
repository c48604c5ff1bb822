package com.priterix.api;

class FilterJob {
    @com.google.a.a.c_2(a="id")
    @com.google.a.a.a_2
    int id;

    @com.google.a.a.c_2(a="progress")
    @com.google.a.a.a_2
    int progress;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

}
