/*
 * Creates the app's dependencies from one base address: a Retrofit client for FilterApi with Gson
 * conversion, a BillingManager and an ImageLoaderHolder over the application, and StylesModules
 * that keep their files under the cache directory.
 */
package com.priterix.di;

import android.app.Application;

import com.priterix.api.FilterApi;
import com.priterix.api.StylesModule;
import com.priterix.inapp.BillingManager;

import java.io.File;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app's objects: the styles server's API on the given address, billing, the image loader,
 * and a StylesModule for each edit session.
 */
@Module
public class AppModule {
    private final String baseUrl;

    public AppModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    public FilterApi provideFilterApi() {
        // Builds a new Retrofit client on every call; Retrofit rejects a base address whose path
        // does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FilterApi.class);
    }

    @Provides
    BillingManager provideBillingManager(Application application) {
        return new BillingManager(application);
    }

    @Provides
    ImageLoaderHolder provideImageLoaderHolder(Application application) {
        return new ImageLoaderHolder(new ImageLoader(application));
    }

    @Provides
    public StylesModule provideStylesModule(Application application, FilterApi api) {
        // Every StylesModule gets the same session directory path under the cache directory.
        return new StylesModule(api, new File(application.getCacheDir(), "session"));
    }
}
