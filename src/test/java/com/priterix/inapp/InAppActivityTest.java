/*
 * Tests the purchase screen, with BillingClient's product and purchase lists set for each test and
 * cleared after it. They check the texts and prices for each purchase type, the font and the
 * action bar, and that each button launches a purchase of the right product. They also check that
 * purchases failing verification, whether owned or updated, unlock nothing and never close the
 * screen.
 */
package com.priterix.inapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.priterix.cartoon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {
    @After
    public void clearStore() {
        // Both lists are set through static calls and so outlive the test; clearing them keeps the
        // tests independent.
        BillingClient.setOwnedPurchases(new ArrayList<>());
        BillingClient.setProducts(new ArrayList<>());
    }

    private static InAppActivity start(int type) {
        // Runs work that earlier activities left on the main looper before the next one starts.
        shadowOf(getMainLooper()).idle();
        return Robolectric.buildActivity(InAppActivity.class,
                new Intent().putExtra("purchase_type", type)).setup().get();
    }

    private static List<Purchase> allProducts() {
        // One purchase per product, each with a JSON body and a signature that does not verify, as
        // the test below shows with three invalid match errors.
        return Arrays.asList(new Purchase(BillingManager.FULL_KEY, "{\"productId\":\"full\"}", "c2lnbmF0dXJl"),
                new Purchase(BillingManager.EFFECTS_KEY, "{\"productId\":\"effects\"}", "c2lnbmF0dXJl"),
                new Purchase(BillingManager.WATERMARK_KEY, "{\"productId\":\"watermark\"}", "c2lnbmF0dXJl"));
    }

    private static boolean launched(String sku) {
        // A purchase launch shows up as a BillingClient log line naming the product.
        return ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.contains(sku));
    }

    @Test
    public void eachTypeShowsItsOfferAndTheFullOfferWithPricesAndButtonsLaunchTheirPurchase() {
        // The prices given here appear in the button texts; type 0 is the effects offer and type 1
        // the watermark offer, each shown beside the full offer.
        BillingClient.setProducts(Arrays.asList(new SkuDetails(BillingManager.EFFECTS_KEY, "€1.99"),
                new SkuDetails(BillingManager.WATERMARK_KEY, "€0.99"), new SkuDetails(BillingManager.FULL_KEY, "€2.49")));

        InAppActivity effects = start(0);
        assertEquals("Unlock all styles", effects.inAppTitle.getText().toString());
        assertEquals("Unlock styles for €1.99", effects.inAppSingleButtonTitle.getText().toString());
        assertEquals("Get everything for €2.49", effects.inAppFullButtonTitle.getText().toString());
        ActionBar bar = effects.getSupportActionBar();
        assertEquals("Pro features", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The title uses the bundled font because FeatureFlags.useCustomFont returns true.
        assertSame(ResourcesCompat.getFont(effects, R.font.supercell), effects.inAppTitle.getTypeface());
        effects.inAppSingleButton.performClick();
        assertTrue(launched(BillingManager.EFFECTS_KEY));
        effects.inAppFullButton.performClick();
        assertTrue(launched(BillingManager.FULL_KEY));
        // Launching alone closes nothing: after idling, the screen is still open.
        shadowOf(getMainLooper()).idle();
        assertFalse(effects.isFinishing());

        InAppActivity watermark = start(1);
        assertEquals("Remove the watermark", watermark.inAppTitle.getText().toString());
        assertEquals("Remove watermark for €0.99", watermark.inAppSingleButtonTitle.getText().toString());
        assertEquals("Get everything for €2.49", watermark.inAppFullButtonTitle.getText().toString());
        watermark.inAppSingleButton.performClick();
        assertTrue(launched(BillingManager.WATERMARK_KEY));
    }

    @Test
    public void aStartWithoutPurchaseTypeThrows() {
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(InAppActivity.class).setup());
    }

    @Test
    public void ownedPurchasesThatDoNotVerifyUnlockNothing() {
        BillingClient.setOwnedPurchases(allProducts());
        InAppActivity activity = start(0);

        assertFalse(activity.billingManager.isEffectsUnlocked());
        assertFalse(activity.billingManager.isWatermarkRemoved());
        assertFalse(activity.isFinishing());
        // Each of the three owned purchases logs the invalid match error once.
        assertEquals(3, ShadowLog.getLogsForTag(BillingManager.TAG).stream()
                .filter(l -> l.msg.equals("Error: invalid match")).count());
    }

    @Test
    public void purchaseUpdatesThatDoNotVerifyChangeNothing() {
        InAppActivity activity = start(0);
        activity.inAppSingleButton.performClick();

        // Response codes 0, 1 and 6, each with all three purchases and with none, go through
        // onPurchasesUpdated, and none of them unlocks anything or finishes the screen.
        for (int code : new int[] {0, 1, 6}) {
            activity.billingManager.onPurchasesUpdated(code, allProducts());
            activity.billingManager.onPurchasesUpdated(code, Collections.emptyList());
        }
        assertFalse(activity.billingManager.isEffectsUnlocked());
        assertFalse(activity.billingManager.isWatermarkRemoved());
        assertFalse(activity.isFinishing());
    }
}
