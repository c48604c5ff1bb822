package com.priterix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * base activity that runs dependency injection before onCreate
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
    }
}
