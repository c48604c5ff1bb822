/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.priterix.inapp.listener;

/**
 * Told by BillingManager when a purchase has verified.
 */
public interface PurchaseListener {
    void finishWithResult();
}
