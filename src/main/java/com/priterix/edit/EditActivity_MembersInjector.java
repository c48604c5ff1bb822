/*
 * Sets EditActivity's three injected fields from providers. create wraps the constructor;
 * injectMembers rejects null and assigns each field from a fresh get(), so what the activity
 * receives depends on what each provider returns.
 */
package com.priterix.edit;

import com.priterix.api.StylesModule;
import com.priterix.di.ImageLoaderHolder;
import com.priterix.inapp.BillingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills EditActivity's styles source, billing manager and image loader holder from the providers,
 * calling get() on every injection.
 */
public final class EditActivity_MembersInjector implements MembersInjector<EditActivity> {
  private final Provider<StylesModule> stylesSourceProvider;
  private final Provider<BillingManager> billingManagerProvider;
  private final Provider<ImageLoaderHolder> imageLoaderHolderProvider;

  public EditActivity_MembersInjector(
      Provider<StylesModule> stylesSourceProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ImageLoaderHolder> imageLoaderHolderProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert stylesSourceProvider != null;
    this.stylesSourceProvider = stylesSourceProvider;
    assert billingManagerProvider != null;
    this.billingManagerProvider = billingManagerProvider;
    assert imageLoaderHolderProvider != null;
    this.imageLoaderHolderProvider = imageLoaderHolderProvider;
  }

  public static MembersInjector<EditActivity> create(
      Provider<StylesModule> stylesSourceProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ImageLoaderHolder> imageLoaderHolderProvider) {
    return new EditActivity_MembersInjector(stylesSourceProvider, billingManagerProvider, imageLoaderHolderProvider);
  }

  @Override
  public void injectMembers(EditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay visible to this package.
    instance.stylesSource = stylesSourceProvider.get();
    instance.billingManager = billingManagerProvider.get();
    instance.imageLoaderHolder = imageLoaderHolderProvider.get();
  }
}
