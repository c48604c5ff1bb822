package com.priterix;

import a.a.c_2;

import android.app.Activity;

/**
 * injects the activity injector into the application
 */
public final class ApplicationMembersInjector implements a.a_2<NeuralEffectsApplication> {
    private final javax.a.a_2<c_2<Activity>> activityInjectorProvider;

    public ApplicationMembersInjector(javax.a.a_2<c_2<Activity>> activityInjectorProvider) {
        assert activityInjectorProvider != null;
        this.activityInjectorProvider = activityInjectorProvider;
    }

    public static a.a_2<NeuralEffectsApplication> create(javax.a.a_2<c_2<Activity>> activityInjectorProvider) {
        return new ApplicationMembersInjector(activityInjectorProvider);
    }

    @Override
    public void a(NeuralEffectsApplication instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activityInjector = activityInjectorProvider.b();
    }
}
