package com.priterix;

import a.a.c_2;
import a.a.e_2;

import android.app.Activity;
import android.app.Application;

import com.priterix.di.AppComponent;
import com.priterix.di.AppModule;

public class NeuralEffectsApplication extends Application implements e_2 {
    c_2<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();

        b.a.a.a.c_2.a(this, new com.b.a.a_2());

        AppComponent.builder()
                .appModule(new AppModule("http://api.styles-server.example/"))
                .application(this)
                .inject(this);
    }

    @Override
    public a.a.b_2<Activity> a() {
        return activityInjector;
    }
}
