/*
 * Dagger members injector that fills InAppActivity's billingManager field from a Provider, asking
 * the provider for a value on every injectMembers call.
 */
package com.priterix.inapp;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppActivity_MembersInjector implements MembersInjector<InAppActivity> {
  private final Provider<BillingManager> billingManagerProvider;

  public InAppActivity_MembersInjector(
      Provider<BillingManager> billingManagerProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert billingManagerProvider != null;
    this.billingManagerProvider = billingManagerProvider;
  }

  public static MembersInjector<InAppActivity> create(
      Provider<BillingManager> billingManagerProvider) {
    return new InAppActivity_MembersInjector(billingManagerProvider);
  }

  @Override
  public void injectMembers(InAppActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.billingManager = billingManagerProvider.get();
  }
}
