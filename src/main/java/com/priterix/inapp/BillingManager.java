/*
 * Holds in-app purchase state for three unlock products. On construction it connects a
 * BillingClient, and once setup reports code 0 it restores owned "inapp" purchases, keeps only
 * those passing an RSA signature check, and then fetches each product's price asynchronously. The
 * purchases list is shared by the restore path, hasPurchase and handlePurchase, so the unlock
 * checks see both restored and newly bought items. launchPurchaseFlow starts a purchase and
 * remembers the listener, and the billing client later calls onPurchasesUpdated, which verifies
 * each result, records it and notifies that listener.
 */
package com.priterix.inapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.util.BillingHelper;

import com.priterix.inapp.listener.PurchaseListener;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    public static final String TAG = "IAH";
    /**
     * In the unlock checks below, owning FULL_KEY counts as owning both the watermark and the
     * effects products.
     */
    public static final String WATERMARK_KEY = "com.priterix.cartoon.unlock_watermark";
    public static final String EFFECTS_KEY = "com.priterix.cartoon.unlock_effects";
    public static final String FULL_KEY = "com.priterix.cartoon.unlock_full";

    private final Context context;
    private BillingClient billingClient;
    /**
     * Holds verified purchases only; the restore path replaces it wholesale and handlePurchase
     * appends to it.
     */
    private List<Purchase> purchases;

    /**
     * Base64 X.509 RSA key read by verifySignature; it is set here before any verification can
     * run.
     */
    private String publicKey;

    /**
     * The three price fields are filled by the SKU-details response, so their getters return null
     * until that response arrives.
     */
    private String watermarkPrice;

    private String effectsPrice;

    private String fullPrice;

    /**
     * Listener from the most recent launchPurchaseFlow call, notified by handlePurchase after each
     * verified purchase.
     */
    private PurchaseListener purchaseListener;

    public BillingManager(Context context) {
        this.context = context;

        initializeBilling();

        // Starts empty, so hasPurchase returns false while no purchases are known.
        purchases = new ArrayList<>();
    }

    private void initializeBilling() {
        Log.d(TAG, "initializeBilling: INITIALIZING");
        publicKey = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
        // Registers this object as the PurchasesUpdatedListener, routing purchase results to
        // onPurchasesUpdated.
        billingClient = new BillingClient.Builder(context)
                .setListener(this)
                .build();
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponse) {
                // response code 0 means success
                if (billingResponse == 0) {
                    // Used only for the price query; restored purchases are fetched separately and
                    // are not filtered by this list.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(EFFECTS_KEY);
                    skuList.add(WATERMARK_KEY);
                    skuList.add(FULL_KEY);
                    // Each owned purchase is checked on its own: one whose signature fails is
                    // dropped and logged, and a null list yields an empty result.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                    List<Purchase> restoredPurchases = purchasesResult.getPurchasesList();
                    List<Purchase> verifiedPurchases = new ArrayList<>();
                    if (restoredPurchases != null) {
                        for (Purchase purchase : restoredPurchases) {
                            if (verifyPurchase(purchase.c(), purchase.d())) {
                                verifiedPurchases.add(purchase);
                            } else {
                                Log.e(TAG, "Error: invalid match");
                            }
                        }
                    }
                    // Replaces the whole list with the verified restored purchases rather than
                    // merging into it.
                    purchases = verifiedPurchases;
                    billingClient.querySkuDetailsAsync(
                            "inapp",
                            skuList,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result) {
                                    // Prices change only on code 0 with a non-null list; otherwise
                                    // the price fields keep their previous values.
                                    if (result.getResponseCode() == 0 && result.getSkuDetailsList() != null) {
                                        for (SkuDetails skuDetails : result.getSkuDetailsList()) {
                                            Log.d(TAG, "onSkuDetailsResponse: " + skuDetails);
                                            // Each detail is matched against the three ids by a(),
                                            // its b() value goes into that product's price field,
                                            // and unknown ids are ignored.
                                            String sku = skuDetails.a();
                                            String price = skuDetails.b();
                                            if (EFFECTS_KEY.equals(sku)) {
                                                effectsPrice = price;
                                            } else if (WATERMARK_KEY.equals(sku)) {
                                                watermarkPrice = price;
                                            } else if (FULL_KEY.equals(sku)) {
                                                fullPrice = price;
                                            }
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    /**
     * True when the full product or the watermark product is among the verified purchases.
     */
    public boolean isWatermarkRemoved() {
        return hasPurchase(FULL_KEY) || hasPurchase(WATERMARK_KEY);
    }

    public boolean isEffectsUnlocked() {
        return hasPurchase(FULL_KEY) ||  hasPurchase(EFFECTS_KEY);
    }

    /**
     * Scans the verified purchases in order and stops at the first whose a() equals key; an empty
     * list gives false.
     */
    private boolean hasPurchase(String key) {
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            Log.d(TAG, "I have: "+purchase);
            if (purchase.a().equals(key)) {
                purchased = true;
                Log.d(TAG, "purchased: "+key);
                break;
            }
        }
        return purchased;
    }

    /**
     * Package-private price getters read by InAppPresenterImpl at attach time.
     */
    String getWatermarkPrice() {
        return watermarkPrice;
    }

    String getEffectsPrice() {
        return effectsPrice;
    }

    String getFullPrice() {
        return fullPrice;
    }

    /**
     * Each launcher passes its product id to launchPurchaseFlow; the outcome arrives later through
     * onPurchasesUpdated, not as a return value.
     */
    void launchWatermarkPurchase(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, WATERMARK_KEY, listener);
    }

    void launchEffectsPurchase(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, EFFECTS_KEY, listener);
    }

    void launchFullPurchase(Activity activity, PurchaseListener listener) {
        launchPurchaseFlow(activity, FULL_KEY, listener);
    }


    /**
     * The listener is stored before launching so handlePurchase can report success; the launch
     * response code is only logged.
     */
    private void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        purchaseListener = listener;
        BillingFlowParams.Builder flowParams =
                new BillingFlowParams.Builder()
                        .a(sku)
                        .b("inapp");
        int responseCode = billingClient.launchBillingFlow(activity, flowParams.build());
        Log.d(TAG, "code: " + responseCode);
    }


    /**
     * The purchases parameter shadows the field, and handlePurchase writes to the field. Only code
     * 0 with a non-null list is processed; code 0 with a null list is logged like any other error
     * code.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // 0: OK, 1: user canceled
        if (purchases != null && responseCode == 0) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            Log.d(TAG, "Canceled");
        } else {
            // Handle any other error codes.
            Log.d(TAG, "Other error");
        }
    }


    /**
     * The purchase is appended before the listener is called, so unlock checks made inside that
     * callback already see it; the listener runs once per verified purchase.
     */
    private void handlePurchase(Purchase purchase) {
        if (verifyPurchase(purchase.c(), purchase.d())) {
            purchases.add(purchase);
            purchaseListener.finishWithResult();
        } else {
            Log.e(TAG, "Error: invalid match");
        }
    }

    /**
     * Turns an IOException from a malformed key into false; RuntimeExceptions still propagate.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        boolean verified = false;
        try {
            verified = verifySignature(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Exception: " + e);
        }
        return verified;
    }


    /**
     * Returns true only when all three strings are non-empty, the key parses as X.509 RSA, the
     * signature is valid Base64 and SHA1withRSA verification over signedData succeeds. A bad key
     * spec throws IOException and a missing algorithm throws RuntimeException; every other failure
     * returns false.
     */
    private boolean verifySignature(String base64PublicKey, String signedData, String signature)
            throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            BillingHelper.b(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey key;
        try {
            byte[] decodeKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodeKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            BillingHelper.b(TAG, msg);
            throw new IOException(msg);
        }
        byte[] signatureByte;
        try {
            signatureByte = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            BillingHelper.b(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes() uses the platform default charset, so signedData must encode to the same
            // bytes that were signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureByte)) {
                BillingHelper.b(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            BillingHelper.b(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            BillingHelper.b(TAG, "Signature exception.");
        }
        return false;
    }
}
