/*
 * Builds the app's object graph and injects the application with it. Builder.inject makes one
 * AppComponent, whose constructor creates the FilterApi, BillingManager and ImageLoaderHolder
 * once. inject then fills the application with a dispatching injector keyed by activity class.
 * InAppActivity gets a members injector over the shared BillingManager, and EditActivity gets a
 * fresh EditComponentBuilder whose build makes a new StylesModule over the shared FilterApi. Set
 * both appModule and application on the Builder before inject, because the constructor calls
 * appModule's methods and passes the application to them.
 */
package com.priterix.di;

import android.app.Application;

import com.priterix.ApplicationMembersInjector;
import com.priterix.NeuralEffectsApplication;
import com.priterix.api.FilterApi;
import com.priterix.api.StylesModule;
import com.priterix.edit.EditActivity;
import com.priterix.edit.EditActivity_MembersInjector;
import com.priterix.edit.di.EditComponent;
import com.priterix.inapp.BillingManager;
import com.priterix.inapp.InAppActivity;
import com.priterix.inapp.InAppActivity_MembersInjector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/**
 * The app's object graph, written by hand as the annotation processor would: one FilterApi,
 * BillingManager and ImageLoaderHolder for the app, and an EditComponent for each EditActivity
 * with a StylesModule of its own.
 */
public final class AppComponent {
    private final AppModule appModule;
    private final Application application;
    private final FilterApi filterApi;
    private final BillingManager billingManager;
    private final ImageLoaderHolder imageLoaderHolder;

    /**
     * These three fields live as long as the component; filterApi is kept so that every
     * StylesModule made later by EditComponentBuilder.build reuses this one instance.
     */
    private AppComponent(AppModule appModule, Application application) {
        this.appModule = appModule;
        this.application = application;
        filterApi = appModule.provideFilterApi();
        billingManager = appModule.provideBillingManager(application);
        imageLoaderHolder = appModule.provideImageLoaderHolder(application);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void inject(NeuralEffectsApplication instance) {
        // Maps each activity class to a provider of its injector factory; the map passed beside it
        // is empty, so any other activity class has no factory here.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();
        injectorFactories.put(InAppActivity.class,
                membersInjectorFactory(InAppActivity_MembersInjector.create(() -> billingManager)));
        // Constructor reference: each lookup makes a new EditComponentBuilder, and so a new
        // StylesModule for each EditActivity.
        injectorFactories.put(EditActivity.class, EditComponentBuilder::new);
        ApplicationMembersInjector.create(() -> DispatchingAndroidInjector_Factory.newInstance(
                injectorFactories, Collections.emptyMap())).injectMembers(instance);
    }

    /**
     * For an activity with no component of its own: its members injector does the work.
     */
    private static <T> Provider<AndroidInjector.Factory<?>> membersInjectorFactory(MembersInjector<T> membersInjector) {
        // The factory ignores the instance it is given and returns the members injector's
        // injectMembers; the provider hands back that same factory every time.
        AndroidInjector.Factory<T> factory = instance -> membersInjector::injectMembers;
        return () -> factory;
    }

    private final class EditComponentBuilder extends EditComponent.EditComponentBase {
        @Override
        public void seedInstance(EditActivity instance) {
        }

        /**
         * Each edit session gets a new StylesModule, so its saved job starts cleared.
         */
        @Override
        public EditComponent build() {
            StylesModule stylesModule = appModule.provideStylesModule(application, filterApi);
            return activity -> EditActivity_MembersInjector.create(
                    () -> stylesModule, () -> billingManager, () -> imageLoaderHolder).injectMembers(activity);
        }
    }

    public static final class Builder {
        private AppModule appModule;
        private Application application;

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        /**
         * Each call makes a new component, so each call also makes new shared instances.
         */
        public void inject(NeuralEffectsApplication instance) {
            new AppComponent(appModule, application).inject(instance);
        }
    }
}
