/*
 * Starts crash reporting and dependency injection when the process starts, then serves the
 * activity injector that activities look up through HasActivityInjector.
 */
package com.priterix;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;

import com.priterix.di.AppComponent;
import com.priterix.di.AppModule;

import io.fabric.sdk.android.Fabric;

public class NeuralEffectsApplication extends Application implements HasActivityInjector {
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first, so it is already active while the component is built.
        Fabric.with(this, new Crashlytics());

        AppComponent.builder()
                .appModule(new AppModule("https://api.styles-server.example/"))
                .application(this)
                .inject(this);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Returns whatever the injection left in the field; it stays null if onCreate has not
        // injected it yet.
        return activityInjector;
    }
}
