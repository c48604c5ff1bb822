package com.priterix;

import dagger.android.DispatchingAndroidInjector;

import android.app.Activity;

/**
 * injects the activity injector into the application
 */
public final class ApplicationMembersInjector implements dagger.MembersInjector<NeuralEffectsApplication> {
    private final javax.inject.Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public ApplicationMembersInjector(javax.inject.Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        assert activityInjectorProvider != null;
        this.activityInjectorProvider = activityInjectorProvider;
    }

    public static dagger.MembersInjector<NeuralEffectsApplication> create(javax.inject.Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        return new ApplicationMembersInjector(activityInjectorProvider);
    }

    @Override
    public void injectMembers(NeuralEffectsApplication instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activityInjector = activityInjectorProvider.get();
    }
}
