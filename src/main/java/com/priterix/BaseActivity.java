package com.priterix;

import android.os.Bundle;
import android.support.v7.app.c_2;

/**
 * base activity that runs dependency injection before onCreate
 */
public abstract class BaseActivity extends c_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        a.a.a_2.a(this);

        super.onCreate(savedInstanceState);
    }
}
