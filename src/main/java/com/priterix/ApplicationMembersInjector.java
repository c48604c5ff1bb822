/*
 * Fills the activity injector field of NeuralEffectsApplication from a provider, so the
 * application can hand activity injectors to its activities. The provider is stored at
 * construction and queried only when injectMembers runs, so each injection takes whatever instance
 * the provider yields at that moment.
 */
package com.priterix;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import android.app.Activity;

/**
 * injects the activity injector into the application
 */
public final class ApplicationMembersInjector implements MembersInjector<NeuralEffectsApplication> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public ApplicationMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        assert activityInjectorProvider != null;
        this.activityInjectorProvider = activityInjectorProvider;
    }

    public static MembersInjector<NeuralEffectsApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider) {
        return new ApplicationMembersInjector(activityInjectorProvider);
    }

    @Override
    public void injectMembers(NeuralEffectsApplication instance) {
        // A null instance fails at once with a clear message, before the field assignment is
        // attempted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activityInjector = activityInjectorProvider.get();
    }
}
