package com.priterix;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import android.app.Activity;
import android.app.Application;

import com.priterix.di.AppComponent;
import com.priterix.di.AppModule;

public class NeuralEffectsApplication extends Application implements HasActivityInjector {
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();

        b.a.a.a.c_2.a(this, new com.b.a.a_2());

        AppComponent.builder()
                .appModule(new AppModule("https://api.styles-server.example/"))
                .application(this)
                .inject(this);
    }

    @Override
    public dagger.android.AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }
}
