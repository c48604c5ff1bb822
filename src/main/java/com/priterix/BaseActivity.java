/*
 * Base for activities whose fields must be injected before the activity is created.
 */
package com.priterix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dagger.android.AndroidInjection;

/**
 * base activity that runs dependency injection before onCreate
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are already set when restored
        // fragments or state reach them.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
    }
}
