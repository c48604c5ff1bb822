// Stand-in for the billing client's helper, which no registry serves: it logs the warnings it is given.
package com.android.billingclient.util;

import android.util.Log;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
